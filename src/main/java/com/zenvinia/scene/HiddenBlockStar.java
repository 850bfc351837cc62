/*
 * Makes a Star spawned by a HiddenBlockItem pay 250 points and grant star protection the first
 * time a living player overlaps it. It reaches the player and the score through the block's
 * gameScene.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Star;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Star released from a bonus block. It pays out once, and only to a living player.
 */
class HiddenBlockStar extends Star {
		final HiddenBlockItem block;
		/**
		 * Starts false for each star; once it is set, every later Collided call on this instance
		 * does nothing.
		 */
		boolean collided = false;
		public HiddenBlockStar(HiddenBlockItem block, float pX, float pY, ITiledTextureRegion pTextureRegion,
				VertexBufferObjectManager vbo, PhysicsWorld pPhysicsWorld, FixtureDef fixtureDef) {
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
			// Protection is granted in the same one-time branch as the score, so a star never
			// gives one without the other.
			block.gameScene.player.setProtectedByStar();
			}
		}

		
	}
