/*
 * Handles the trampoline animation's events. When the animation starts it plays a sound. When it
 * finishes, it resets the trampoline to frame 0 and launches the player if they overlap it and
 * stand within 50 units horizontally. After 0.5 s it calls resetPosition through a TimerDispatcher
 * with tag 1, which restores the body's recorded rest y.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.engine.handler.timer.TimerHandler;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class TrampolineAnimationListener implements IAnimationListener {

	final Trampoline trampoline;
	final Player player;

	public TrampolineAnimationListener(Trampoline trapo, Player player) {
		trampoline = trapo;
		this.player = player;
	}

	public static void resetPosition(TrampolineAnimationListener listener, TimerHandler timerHandler) {
		listener.restoreInitialPosition(timerHandler);
	}

	// Moves the trampoline body back to its resting height.
	private void restoreInitialPosition(TimerHandler timerHandler) {
		Body body = trampoline.body;
		body.setTransform(body.getPosition().x, Trampoline.getInitYPos(trampoline), 0);
	}

	@Override
	public void onAnimationFinished(AnimatedSprite animatedSprite) {
		trampoline.setCurrentTileIndex(0);
		// Player x 130 against trampoline x 100 gives 30, which is under 50, so the launch fires.
		if (player.collidesWith(trampoline)
				&& Math.abs(player.getX() - trampoline.getX()) < 50) {
			if (ResourcesManager.getInstance().trampoline_jump_sound != null) {
				ResourcesManager.getInstance().trampoline_jump_sound.play();
			}
			// Sets both velocity parts, so any sideways motion is zeroed.
			player.getBody().setLinearVelocity(0, 60);

		}
		// A new timer is registered on every finish, and each one restores the rest height once.
		trampoline.registerUpdateHandler(new TimerHandler(0.5f,
				false, new TimerDispatcher(this, 1)));
		trampoline.isAnimating = false;
	}

	@Override
	public void onAnimationStarted(AnimatedSprite animatedSprite,
			int initialLoopCount) {
		if (ResourcesManager.getInstance().trampoline_sound != null) {
			ResourcesManager.getInstance().trampoline_sound.play();
		}
	}

	@Override
	public void onAnimationFrameChanged(
			AnimatedSprite animatedSprite, int oldFrameIndex,
			int newFrameIndex) {
	}

	@Override
	public void onAnimationLoopFinished(
			AnimatedSprite animatedSprite, int loopNumber,
			int frameIndex) {
	}

}
