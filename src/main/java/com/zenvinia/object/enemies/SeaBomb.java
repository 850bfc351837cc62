/*
 * An abstract mine that bobs on the spot and explodes when hit. startMovement loops a 1 s move 20
 * px away from the start height and a 1 s move back. A collision lowers life, plays the explosion
 * sound if it is loaded, and runs the explosion frames once. Only when that animation ends is the
 * sprite hidden and FinishCollided called, so removal comes about 400 ms after the hit. The
 * kinematic box body has no connector, so the bobbing moves only the sprite.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.engine.camera.BoundCamera;

public abstract class SeaBomb extends EnemyBase {
	float vel = 3.5f;

	public SeaBomb(float pX, float pY, ITiledTextureRegion pTextureRegion,
				   VertexBufferObjectManager pVertexBufferObjectManager, int life,
				   PhysicsWorld pPhysicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,
				   BoundCamera camera) {
		super(pX, pY, pTextureRegion,pVertexBufferObjectManager, life, pPhysicsWorld,
				bodyType, fixtureDef, camera);
		playSound = false;
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		decreaseLife(1);


		// play the explosion once, then remove the bomb
		long[] frames = { 0, 100, 100, 100, 100 };
		if (ResourcesManager.getInstance().expolosion_sound != null)
			ResourcesManager.getInstance().expolosion_sound.play();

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
				SeaBomb.this.setVisible(false);
				FinishCollided();
			}
		});

	}

	@Override
	public void createPhysicsBody(PhysicsWorld pPhysicsWorld,
			FixtureDef fixtureDef) {

		// There is no PhysicsConnector, so the body stays at the sprite's creation position.
		body =PhysicsFactory.createBoxBody(pPhysicsWorld, this, BodyDef.BodyType.KinematicBody,
				fixtureDef);
	}

	@Override
	public void startMovement() {
		// bob 20px down and back up, forever
		final MoveYModifier m = new MoveYModifier(
				1f, this.getY(), this.getY() + 20);
		final MoveYModifier m2 = new MoveYModifier(
				1f, this.getY() + 20, this.getY());
		// The two null listeners mean no callbacks fire on the sequence itself.
		final SequenceEntityModifier pathModifier = new SequenceEntityModifier(null, null, m, m2);

		this.registerEntityModifier(new LoopEntityModifier(pathModifier));
	}

}
