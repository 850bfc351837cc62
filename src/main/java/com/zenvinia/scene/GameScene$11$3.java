package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Mushroom;

/**
 * Mushroom bonus. The flag limits the state increase and the 100 points to one touch by a living
 * player.
 */
class GameScene$11$3 extends Mushroom {
		final GameScene$11 block;
		boolean collided = false;
		public GameScene$11$3(GameScene$11 block, float pX, float pY, xd.b_2 pTextureRegion,
				zd.d_2 vbo, org.andengine.extension.physics.box2d.e_2 pPhysicsWorld, FixtureDef fixtureDef) {
			super(pX, pY, pTextureRegion, vbo, pPhysicsWorld, fixtureDef);
			this.block = block;
		}
		@Override
		public void Collided() {
			if (collided == false && block.gameScene.player.collidesWith(this) && block.gameScene.player.dead == false) {
			collidedStart();
			collided = true;	
			block.gameScene.player.increasePlayerState(1);
			block.gameScene.addToScore(100);
			}
		}

		
}
