/*
 * Flower reward that a HiddenBlockItem spawns instead of a mushroom when the player's state is not
 * 0. Collided requires overlap, a living player and a position test. It then raises the player's
 * state, restarts the animation and adds 100 points, and the collided flag keeps this to one
 * payout.
 */
package com.zenvinia.scene;

import com.zenvinia.object.bonus.Flower_shot;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class HiddenBlockFlower extends Flower_shot {
		final HiddenBlockItem block;
		boolean collided = false;
		public HiddenBlockFlower(HiddenBlockItem block, float pX, float pY, ITiledTextureRegion pTextureRegion,
				VertexBufferObjectManager vbo) {
			super(pX, pY, pTextureRegion, vbo);
			this.block = block;
		}
		@Override
		public void Collided() {
			if (collided == false && block.gameScene.player.collidesWith(this) && block.gameScene.player.dead == false) {
				// Needs the player's Y at or above the flower's and X within half-width plus 10;
				// e.g. width 32 at X 100 accepts 74 < X < 126.
				if((block.gameScene.player.getY() >= getY() && (block.gameScene.player.getX()+10) > (getX()-(getWidth()/2)) && (block.gameScene.player.getX()-10) < (getX()+(getWidth()/2)))){
				collidedStart();
			// A touch that fails the position test leaves collided false, so a later touch from
			// the right place still counts.
			collided = true;	
			// Negative states get no increase.
			if (block.gameScene.player.playerState == 0){
			block.gameScene.player.increasePlayerState(1);
			} else if (block.gameScene.player.playerState > 0) {
				block.gameScene.player.increasePlayerState(2);
			}			
			block.gameScene.player.startAnimation();
			block.gameScene.addToScore(100);
			}
			}
		}

}
