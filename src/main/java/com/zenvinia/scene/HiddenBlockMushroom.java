/*
 * Turns a Mushroom that came out of a HiddenBlockItem into a one-time power-up. When Collided
 * runs, it checks overlap with the scene's player, then raises the player's state by 1 and adds to
 * the score.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Mushroom;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Mushroom bonus. The flag limits the state increase and the 100 points to one touch by a living
 * player.
 */
class HiddenBlockMushroom extends Mushroom {
		/**
		 * Owning block, used only to reach gameScene and, through it, the player and the score.
		 */
		final HiddenBlockItem block;
		boolean collided = false;
		public HiddenBlockMushroom(HiddenBlockItem block, float pX, float pY, ITextureRegion pTextureRegion,
				VertexBufferObjectManager vbo, PhysicsWorld pPhysicsWorld, FixtureDef fixtureDef) {
			super(pX, pY, pTextureRegion, vbo, pPhysicsWorld, fixtureDef);
			this.block = block;
		}
		@Override
		public void Collided() {
			// All three tests must pass. A dead player touching it leaves collided false, so a
			// later touch by a living player still pays.
			if (collided == false && block.gameScene.player.collidesWith(this) && block.gameScene.player.dead == false) {
			collidedStart();
			collided = true;	
			block.gameScene.player.increasePlayerState(1);
			block.gameScene.addToScore(100);
			}
		}

		
}
