package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;

import oc.h_2;
import oc.n_2;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import xd.c_2;

import zd.d_2;

public abstract class SeaBomb extends EnemyBase {
	float vel = 3.5f;

	public SeaBomb(float pX, float pY, c_2 pTextureRegion,
				   d_2 textureRegionSource, int frameCount,
				   PhysicsWorld pPhysicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,
				   hc.a_2 la) {
		super(pX, pY, pTextureRegion,textureRegionSource, frameCount, pPhysicsWorld,
				bodyType, fixtureDef, la);
		playSound = false;
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		// The bomb explodes on every collision, whatever life is left.
		decreaseLife(1);


		// play the explosion once, then remove the bomb
		long[] frames = { 0, 100, 100, 100, 100 };
		if (ResourcesManager.getInstance().expolosion_sound != null)
			ResourcesManager.getInstance().expolosion_sound.h();

		// Frame 0 lasts 0 ms, then four 100 ms frames play once, about 400 ms. FinishCollided
		// waits for the end of the animation.
		this.animate(frames, false, new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
					int pNewFrameIndex) {
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// Hidden before FinishCollided, so the sprite is gone once the explosion ends.
				SeaBomb.this.setVisible(false);
				FinishCollided();
			}
		});

	}

	@Override
	public void createPhysicsBody(PhysicsWorld pPhysicsWorld,
			FixtureDef fixtureDef) {

		// No PhysicsConnector, so the bobbing from startMovement moves only the sprite and not
		// this body.
		body =PhysicsFactory.createBoxBody(pPhysicsWorld, this, BodyDef.BodyType.KinematicBody,
				fixtureDef);
	}

	@Override
	public void startMovement() {
		// bob 20px down and back up, forever
		final oc.a_2 m = new oc.a_2(
				2,
				1f, this.getY(), this.getY() + 20);
		final oc.a_2 m2 = new oc.a_2(
				2,
				1f, this.getY() + 20, this.getY());
		final n_2 pathModifier = new n_2(null, null, m, m2);

		this.registerEntityModifier(new h_2(pathModifier));
	}

}
