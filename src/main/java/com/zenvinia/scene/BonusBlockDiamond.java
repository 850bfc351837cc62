/*
 * A diamond released by a bonus block. Collided checks for a living player overlapping it and, on
 * the first overlap only, runs collidedStart, plays the sound and adds the points. The flag then
 * stays set, so later calls do nothing.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Diamond;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Diamond released from a bonus block, worth 350 points once to a living player.
 */
class BonusBlockDiamond extends Diamond {
		/**
		 * Route to the scene's player, sounds and score.
		 */
		final BonusBlockItem block;
	//checks if the item is collided
		boolean collided = false;
		public BonusBlockDiamond(BonusBlockItem block, float pX, float pY, ITiledTextureRegion pTextureRegion,
	VertexBufferObjectManager vbo, PhysicsWorld pPhysicsWorld, FixtureDef fixtureDef) {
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
				block.gameScene.resourcesManager.bonus_sound.play();
			}
			block.gameScene.addToScore(350);			
			}
		}

		
	}
