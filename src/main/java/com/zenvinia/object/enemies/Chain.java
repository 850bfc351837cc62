package com.zenvinia.object.enemies;

import java.util.Random;

import oc.m_2;

import org.andengine.entity.sprite.h_2;

import xd.b_2;

import zd.d_2;

/**
 * A plain sprite with no physics body; its hits are decided in Collided.
 */
public abstract class Chain extends h_2 {
	private hc.a_2 camera;
	private boolean startedMovement = false;
	boolean direction;

	public Chain(float pX, float pY, b_2 pTextureRegion,
			d_2 pVertexBufferObjectManager, hc.a_2 camera,
			boolean direction) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.setCullingEnabled(true);
		this.direction = direction;
		this.camera = camera;
		// Shifts the sprite down by half its height from the given Y.
		this.setY(pY - getHeight() / 2);
	}

	public abstract void Collided();

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (!startedMovement) {

			// swing once when it comes close to the camera
			if (this.getX() - camera.d() < 704) {
				startedMovement = true;
				this.setRotationCenterY(1);
				int angle = 0;
				int sign = 1;

				Random random = new Random();
				// This first draw is discarded.
				random.nextInt(2);

				// When direction is true, the angle is 12 to 19 degrees with a random sign.
				// Otherwise it is always +11, because sign stays 1.
				if (direction) {
					if (random.nextInt(2) == 1)
						sign = -1;

					angle = random.nextInt(8) + 12;

					registerEntityModifier(new oc.h_2(
							new m_2(0.2f, this.getRotation() + angle
									* sign)));
				} else {

					angle = 11;
					registerEntityModifier(new oc.h_2(
							new m_2(0.2f, this.getRotation() + angle
									* sign)));

				}

			}

		}

		// Runs every frame, before and after the swing.
		Collided();

	}

}
