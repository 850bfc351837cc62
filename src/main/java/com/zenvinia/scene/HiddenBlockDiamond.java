/*
 * Diamond reward created by a HiddenBlockItem whose property is "diamond", reaching the player,
 * sound and score through block.gameScene. Collided checks the flag, a real overlap and a living
 * player, then marks itself collided so repeat callbacks add nothing.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Diamond;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Diamond released from a bonus block, worth 350 points once.
 */
class HiddenBlockDiamond extends Diamond {
		final HiddenBlockItem block;
		/**
		 * Never reset in this class, which limits the payout to one per diamond.
		 */
		boolean collided = false;
		public HiddenBlockDiamond(HiddenBlockItem block, float pX, float pY, ITiledTextureRegion pTextureRegion,
	VertexBufferObjectManager vbo, PhysicsWorld pPhysicsWorld, FixtureDef fixtureDef) {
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
				block.gameScene.resourcesManager.bonus_sound.play();
			}
			block.gameScene.addToScore(350);			
			}
		}

		
	}
