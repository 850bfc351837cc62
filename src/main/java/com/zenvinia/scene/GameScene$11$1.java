package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Star;

import xd.c_2;

/**
 * Star released from a bonus block. It pays out once, and only to a living player.
 */
class GameScene$11$1 extends Star {
		final GameScene$11 block;
		boolean collided = false;
		public GameScene$11$1(GameScene$11 block, float pX, float pY, c_2 pTextureRegion,
				zd.d_2 vbo, org.andengine.extension.physics.box2d.e_2 pPhysicsWorld, FixtureDef fixtureDef) {
			super(pX, pY, pTextureRegion, vbo, pPhysicsWorld, fixtureDef);
			this.block = block;
		}
		@Override
		public void Collided() {
			if (collided == false && block.gameScene.player.collidesWith(this) && block.gameScene.player.dead == false) {
			collidedStart();
			// Set here so that repeated overlap cannot add the 250 points again.
			collided = true;	
			block.gameScene.addToScore(250);
			block.gameScene.player.setProtectedByStar();
			}
		}

		
	}
