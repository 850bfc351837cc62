/*
 * Listener for the flag-pole slide that ends a level. When the slide finishes, it restarts the
 * player's animation and plays the level-complete sound. It then starts a one-second horizontal
 * walk whose listener, LevelFinishSlideModifier, uses this object's player and gameScene to fade
 * the player out and finish the level.
 */
package com.zenvinia.object;

import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.GameScene;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

import org.andengine.entity.IEntity;

import org.andengine.util.modifier.IModifier;
import org.andengine.entity.modifier.MoveXModifier;

class LevelFinishModifier implements IEntityModifierListener
{
	
final Player player;

final GameScene gameScene;

	public LevelFinishModifier(Player player, GameScene gameScene)
	{
	this.player=player;
	this.gameScene=gameScene;	
	}
	

	@Override
	public void onModifierStarted(IModifier pModifier, IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier pModifier, IEntity pItem) {
		
		// Forced to 1 so startAnimation's ground check passes; because levelFinished is already
		// set, the slow run frames are chosen.
		player.footContacts=1;
		 
		 
		 
		player.startAnimation();

		float xMove;
		
		if(player.playerState<1)
		{	
			xMove=423;
		}
		else
		{
			xMove=431;
		}
		
		if(ResourcesManager.getInstance().levelcomplete_sound!=null)
			ResourcesManager.getInstance().levelcomplete_sound.play();
		
		 
				player.registerEntityModifier(new MoveXModifier(1F
			    		, player.getX(), player.getX()+  xMove , new LevelFinishSlideModifier(this)));
		
	}



}
