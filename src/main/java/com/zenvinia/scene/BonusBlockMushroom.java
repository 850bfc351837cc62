/*
 * Mushroom pickup that a bonus block spawns. Collided pays out on the first frame a living player
 * overlaps it: it runs collidedStart, raises the player state by 1 and adds 100 points, all
 * through the spawning block's gameScene.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Mushroom;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Mushroom that the bonus block releases only while player state is 0.
 */
class BonusBlockMushroom extends Mushroom {
		/**
		 * Spawning block, whose gameScene supplies the player and the score.
		 */
		final BonusBlockItem block;
		//check if mushroom is collided
		boolean collided = false;
		public BonusBlockMushroom(BonusBlockItem block, float pX, float pY, ITextureRegion pTextureRegion,
				VertexBufferObjectManager vbo, PhysicsWorld pPhysicsWorld, FixtureDef fixtureDef) {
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
