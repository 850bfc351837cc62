package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Diamond;

import xd.c_2;

/**
 * Diamond released from a bonus block, worth 350 points once to a living player.
 */
class GameScene$10$2 extends Diamond {
		final GameScene$10 block;
	//checks if the item is collided
		boolean collided = false;
		public GameScene$10$2(GameScene$10 block, float pX, float pY, c_2 pTextureRegion,
	zd.d_2 vbo, org.andengine.extension.physics.box2d.e_2 pPhysicsWorld, FixtureDef fixtureDef) {
			super(pX, pY, pTextureRegion, vbo, pPhysicsWorld, fixtureDef);
			this.block = block;
		}
		@Override
		public void Collided() {
		//collision
			if (collided == false && block.gameScene.player.collidesWith(this) && block.gameScene.player.dead == false) {
				collidedStart();
			collided = true;	
			// A missing bonus sound only skips playback; scoring still happens.
			if (block.gameScene.resourcesManager.bonus_sound != null){
				block.gameScene.resourcesManager.bonus_sound.h();
			}
			block.gameScene.addToScore(350);			
			}
		}

		
	}
