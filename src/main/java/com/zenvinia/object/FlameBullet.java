package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.sprite.a_2;
import org.andengine.entity.sprite.b_2;
import org.andengine.extension.physics.box2d.e_2;

import xd.c_2;

public abstract class FlameBullet extends b_2 {
	private boolean canUpdate = true;

	public Body body;
	public float initVelocity;

	public FlameBullet(float pX, float pY, c_2 pTextureRegion, zd.d_2 vertexBufferObjectManager, e_2 physicsWorld,
			FixtureDef FIXTURE_DEF) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		setCullingEnabled(true);
		// Starts hidden with an inactive body; nothing in this class turns either one on.
		setVisible(false);

		this.body = org.andengine.extension.physics.box2d.d_2.c(physicsWorld, this, BodyDef.BodyType.DynamicBody,
				FIXTURE_DEF);

		body.setUserData("bullet");
		body.setActive(false);

		physicsWorld.f(new org.andengine.extension.physics.box2d.b_2(this, body, true, false));
	}

	public abstract void update();

	public boolean canUpdate() {
		return canUpdate;
	}

	public void startRotation(float i) {

	}

	public void deactivateBullet() {

		// Frame 0 lasts 0 ms, so the visible burst is frames 1 to 3 at 100 ms each, 300 ms in all.
		long[] frameDuration = { 0, 100, 100, 100 };
		// The body is switched off first, so the bullet stops colliding while the burst plays.
		body.setActive(false);

		// Running modifiers are cleared so nothing moves the sprite during the burst.
		this.clearEntityModifiers();
		this.animate(frameDuration, new a_2() {

			@Override
			public void onAnimationStarted(b_2 pAnimatedSprite, int pInitialLoopCount) {
				// canUpdate stays false for the whole burst and returns to true only when the loop
				// ends.
				FlameBullet.this.applyCanUpdate(FlameBullet.this, false);
				FlameBullet.this.setScale(2f);
			}

			@Override
			public void onAnimationFrameChanged(b_2 pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

			}

			@Override
			public void onAnimationLoopFinished(b_2 pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {
				FlameBullet.this.stopAnimation();
				// Restores tile 0, hidden and scale 1 before canUpdate turns true again, so the
				// bullet is back in its starting state.
				FlameBullet.this.setCurrentTileIndex(0);
				FlameBullet.this.setVisible(false);
				FlameBullet.this.setScale(1.0f);
				FlameBullet.this.applyCanUpdate(FlameBullet.this, true);

			}

			@Override
			public void onAnimationFinished(b_2 pAnimatedSprite) {

			}
		});
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Subclass update runs before the velocity change below.
		update();

		// NEGATIVE ON Y AXIS
		if (this.body.getLinearVelocity().b < 0) {
			// Adds -1.5 every frame and ignores pSecondsElapsed; at 60 frames per second that is
			// -90 per second.
			this.body.setLinearVelocity(this.body.getLinearVelocity().a, this.body.getLinearVelocity().b - 1.5f);
		}

	}

	public static void applyCanUpdate(FlameBullet bullet, boolean can) {
		bullet.canUpdate = can;
	}

	public void setCanUpdate() {
		this.canUpdate = true;
	}

}
