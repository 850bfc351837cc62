package com.zenvinia.object;

import lc.b_2;

import oc.e_2;

import org.andengine.entity.IEntity;

import te.f_2;

/**
 * Runs after the finish slide. It shows idle and after 1.5 s hands over to levelFinishPlayer.
 */
class LevelFinishSlideModifier implements e_2 {

	final LevelFinishModifier outer;
	
	public LevelFinishSlideModifier(LevelFinishModifier levelFinishModifier) 
	{
		outer=levelFinishModifier;
	}

	@Override
	public void onModifierStarted(f_2 pModifier, IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(f_2 pModifier, IEntity pItem) {
		

		outer.player.registerEntityModifier((new oc.a_2(0
	    		, 1.5F, 1 , 0)));
		outer.player.stopAnimation();
		outer.player.setIdleTileIndex();
	  
	  outer.player.registerUpdateHandler(new b_2 (1.5f, false, timer -> outer.gameScene.levelFinishPlayer()));
		
	}

}
