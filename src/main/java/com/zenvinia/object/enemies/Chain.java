/*
 * Defines a plain sprite that is not a physics body. It starts rotating in a loop once it is
 * within 704 pixels to the right of the camera center, and it calls Collided on every frame. The
 * direction flag picks a random angle and sign, or a fixed 11 degrees.
 */
package com.zenvinia.object.enemies;

import java.util.Random;

import org.andengine.entity.modifier.RotationByModifier;

import org.andengine.entity.sprite.Sprite;

import org.andengine.opengl.texture.region.ITextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;

public abstract class Chain extends Sprite {
	private BoundCamera camera;
	/**
	 * Ensures the rotation is set up only once, on the first frame that meets the distance check.
	 */
	private boolean startedMovement = false;
	boolean direction;

	public Chain(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, BoundCamera camera,
			boolean direction) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.setCullingEnabled(true);
		this.direction = direction;
		this.camera = camera;
		// Moves the sprite up by half its height from the given Y.
		this.setY(pY - getHeight() / 2);
	}

	public abstract void Collided();

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (!startedMovement) {

			// swing once when it comes close to the camera
			if (this.getX() - camera.getCenterX() < 704) {
				startedMovement = true;
				this.setRotationCenterY(1);
				int angle = 0;
				int sign = 1;

				Random random = new Random();
				// This draw is discarded; only the next calls decide the sign and angle.
				random.nextInt(2);

				if (direction) {
					if (random.nextInt(2) == 1)
						sign = -1;

					// The angle is between 12 and 19 degrees, with a random sign.
					angle = random.nextInt(8) + 12;

					// RotationByModifier adds the amount every 0.2 s and the loop repeats it. With
					// rotation 0, angle 15 and sign -1, that is -15 degrees per step, or -75
					// degrees per second.
					registerEntityModifier(new LoopEntityModifier(
							new RotationByModifier(0.2f, this.getRotation() + angle
									* sign)));
				} else {

					// The sign stays 1 here, so the rotation is always +11 degrees per 0.2 s step
					// when rotation starts at 0.
					angle = 11;
					registerEntityModifier(new LoopEntityModifier(
							new RotationByModifier(0.2f, this.getRotation() + angle
									* sign)));

				}

			}

		}

		Collided();

	}

}
