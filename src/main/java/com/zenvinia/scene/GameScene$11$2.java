package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Diamond;

import xd.c_2;

/**
 * Diamond released from a bonus block, worth 350 points once.
 */
class GameScene$11$2 extends Diamond {
		final GameScene$11 block;
		boolean collided = false;
		public GameScene$11$2(GameScene$11 block, float pX, float pY, c_2 pTextureRegion,
	zd.d_2 vbo, org.andengine.extension.physics.box2d.e_2 pPhysicsWorld, FixtureDef fixtureDef) {
			super(pX, pY, pTextureRegion, vbo, pPhysicsWorld, fixtureDef);
			this.block = block;
		}
		@Override
		public void Collided() {
			if (collided == false && block.gameScene.player.collidesWith(this) && block.gameScene.player.dead == false) {
				collidedStart();
			collided = true;	
			// A missing bonus sound only skips playback; the 350 points are still added.
			if (block.gameScene.resourcesManager.bonus_sound != null){
				block.gameScene.resourcesManager.bonus_sound.h();
			}
			block.gameScene.addToScore(350);			
			}
		}

		
	}
