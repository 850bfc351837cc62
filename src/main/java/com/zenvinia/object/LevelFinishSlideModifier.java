/*
 * Listener for the end-of-level walk. When the walk ends, it fades the player out over 1.5 seconds
 * and leaves it on the idle frame, then calls the scene's levelFinishPlayer after another 1.5
 * seconds.
 */
package com.zenvinia.object;

import org.andengine.engine.handler.timer.TimerHandler;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

import org.andengine.entity.IEntity;

import org.andengine.util.modifier.IModifier;
import org.andengine.entity.modifier.AlphaModifier;

class LevelFinishSlideModifier implements IEntityModifierListener {

	final LevelFinishModifier outer;
	
	public LevelFinishSlideModifier(LevelFinishModifier levelFinishModifier) 
	{
		outer=levelFinishModifier;
	}

	@Override
	public void onModifierStarted(IModifier pModifier, IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier pModifier, IEntity pItem) {
		

		outer.player.registerEntityModifier((new AlphaModifier(1.5F, 1 , 0)));
		outer.player.stopAnimation();
		outer.player.setIdleTileIndex();
	  
	  // The 1.5-second timer matches the fade length, so levelFinishPlayer runs once the player is
	  // fully transparent.
	  outer.player.registerUpdateHandler(new TimerHandler (1.5f, false, timer -> outer.gameScene.levelFinishPlayer()));
		
	}

}
