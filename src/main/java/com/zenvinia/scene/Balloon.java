/*
 * A bonus-block balloon that starts at y 800 and reacts only to the first touch by a living
 * player. The collided flag is never cleared, so each balloon lifts the player at most once.
 */
package com.zenvinia.scene;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;

/**
 * Balloon released from a block. The player who touches it is carried up with it to 900 and into
 * the cloud area, at its clouds_enter point.
 */
class Balloon extends Sprite {
		final GameScene gameScene;
		boolean collided = false;

		public Balloon(GameScene gameScene, float pX) {
			super(pX, 800, gameScene.resourcesManager.balloon_region, gameScene.vbom);
			this.gameScene = gameScene;
		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			if (collided == false && gameScene.player.collidesWith(this) && gameScene.player.dead == false) {
				collided = true;
				// Starts from the current y, which the block's own rise modifier may still be
				// changing.
				registerEntityModifier(new MoveYModifier(2, getY(), 900));
				gameScene.player.animateBaloon(this, 2, gameScene.cloudsEnterX, gameScene.cloudsEnterY, GameScene.getMaxXBounds(gameScene), GameScene.getMaxXBounds2(gameScene));
			}
		}
	}
