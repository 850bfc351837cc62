/*
 * Projectile sprite with a dynamic Box2D body that starts hidden and inactive. Subclasses
 * implement update, which onManagedUpdate calls every frame before making any negative vertical
 * velocity steeper. deactivateBullet turns off the body and plays one loop of a hit animation at
 * double scale; during the loop canUpdate reads false. When the loop ends, the sprite is hidden
 * and reset, and canUpdate is set back to true.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class FlameBullet extends AnimatedSprite {
	private boolean canUpdate = true;

	public Body body;
	public float initVelocity;

	public FlameBullet(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld physicsWorld,
			FixtureDef FIXTURE_DEF) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		setCullingEnabled(true);
		setVisible(false);

		this.body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody,
				FIXTURE_DEF);

		body.setUserData("bullet");
		body.setActive(false);

		// The connector copies the body's position to the sprite but not its rotation.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
	}

	public abstract void update();

	public boolean canUpdate() {
		return canUpdate;
	}

	public void startRotation(float i) {

	}

	public void deactivateBullet() {

		// Four frames, the first shown for 0 ms. animate with a listener loops, so
		// onAnimationLoopFinished stops it after the first 300 ms pass.
		long[] frameDuration = { 0, 100, 100, 100 };
		body.setActive(false);

		this.clearEntityModifiers();
		this.animate(frameDuration, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				FlameBullet.this.applyCanUpdate(FlameBullet.this, false);
				FlameBullet.this.setScale(2f);
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {
				FlameBullet.this.stopAnimation();
				FlameBullet.this.setCurrentTileIndex(0);
				FlameBullet.this.setVisible(false);
				FlameBullet.this.setScale(1.0f);
				FlameBullet.this.applyCanUpdate(FlameBullet.this, true);

			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

			}
		});
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		update();

		// NEGATIVE ON Y AXIS
		if (this.body.getLinearVelocity().y < 0) {
			// Each frame that vertical velocity is negative, it drops by another 1.5, with no cap:
			// for example -2 becomes -3.5, then -5. Zero or positive velocity is left alone.
			this.body.setLinearVelocity(this.body.getLinearVelocity().x, this.body.getLinearVelocity().y - 1.5f);
		}

	}

	public static void applyCanUpdate(FlameBullet bullet, boolean can) {
		bullet.canUpdate = can;
	}

	public void setCanUpdate() {
		this.canUpdate = true;
	}

}
