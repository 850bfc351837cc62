package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Mushroom;

/**
 * Mushroom that the bonus block releases only while player state is 0.
 */
class GameScene$10$3 extends Mushroom {
		final GameScene$10 block;
		//check if mushroom is collided
		boolean collided = false;
		public GameScene$10$3(GameScene$10 block, float pX, float pY, xd.b_2 pTextureRegion,
				zd.d_2 vbo, org.andengine.extension.physics.box2d.e_2 pPhysicsWorld, FixtureDef fixtureDef) {
			super(pX, pY, pTextureRegion, vbo, pPhysicsWorld, fixtureDef);
			this.block = block;
		}
		@Override
		public void Collided() {
			//when the mushroom is collided with player
			if (collided == false && block.gameScene.player.collidesWith(this) && block.gameScene.player.dead == false) {
			//changes the state of the plyer
			collidedStart();
			// The flag limits the state increase and the 100 points to one touch.
			collided = true;	
			block.gameScene.player.increasePlayerState(1);
			block.gameScene.addToScore(100);
			}
		}

		
}
