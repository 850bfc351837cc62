/*
 * An abstract enemy that leaps from its spawn height up to y = 650, pauses, sinks back, and then
 * waits before the next cycle. startMovement chains the whole cycle as nested callbacks: a rising
 * MoveYModifier, a 0.5 s DelayModifier, a 3.5 s return to y_init, and a one-shot 1 s timer that
 * calls resetStarted. Because modifiers move the sprite and not the body, onManagedUpdate copies
 * the sprite's y into the kinematic body every frame once started, so its collision shape follows
 * the jump. Every collision costs one life and ends through either the bullet path or the plain
 * finish path.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

public abstract class FlyingFish extends EnemyBase {
	/**
	 * Spawn height, captured in the constructor before any movement. Every descent returns to this
	 * value, whatever height the fish reached.
	 */
	private float y_init;
	short MASKBITS_ENEMY_SLIDING;
	short CATEGORYBIT_ENEMY_SLIDING;

	public FlyingFish(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life,
			PhysicsWorld pPhysicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,
			BoundCamera camera, short MASKBITS_ENEMY_SLIDING, short CATEGORYBIT_ENEMY_SLIDING) {
		super(pX, pY, pTextureRegion,pVertexBufferObjectManager, life,
				pPhysicsWorld, bodyType, fixtureDef, camera);
		this.MASKBITS_ENEMY_SLIDING= MASKBITS_ENEMY_SLIDING;
		this.CATEGORYBIT_ENEMY_SLIDING = CATEGORYBIT_ENEMY_SLIDING;
		startDelayed = true;
		y_init=pY;
		setScale(0.85f); //namniejszenie skali
		// AndEngine's animate(long) gives every frame the same duration, here 120 ms, looping.
		animate(120);
	}

	@Override
	public void FinishCollidedFromDestroyableBlock(int extraDir) {
		super.FinishCollidedFromDestroyableBlock(extraDir);
	}
	@Override
	public void ManageCollision() {
		super.ManageCollision();
		// Both branches take one life. A non-zero isKilledByBullet is passed on as extraDir.
		if(isKilledByBullet!=0){
			decreaseLife(1);
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		}else{
			decreaseLife(1);
			FinishCollided();
		}
	}

	@Override
	public void createPhysicsBody(PhysicsWorld pPhysicsWorld,
			FixtureDef fixtureDef) {
		
		// The radius is 70% of the half-width: a 64 px wide sprite gives 32 * 3.5 / 5 = 22.4 px. A
		// kinematic body ignores gravity, so only the code here and in onManagedUpdate moves it.
		body =PhysicsFactory.createCircleBody(pPhysicsWorld, getX()
				, getY()
				,
				(getWidth()/2*3.5f/5),
				0,
				BodyDef.BodyType.KinematicBody, fixtureDef);
		// The connector carries the body's x and rotation onto the sprite. The sprite's y is
		// written back into the body by onManagedUpdate instead.
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true,
				true));
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Before start, the body is left where it was created.
		if (!isStarted())
			return;
		if (!isDead()) {
			// keep the kinematic body in sync with the sprite moved by modifiers
			body.setTransform(body.getPosition().x, getY() / 32.0f, 0);
		}
	}

	@Override
	public void startMovement() {
		// duration scales with the distance to the jump target at y = 650
		float duration = (650 - this.getY()) / 600 * 1.5f;

		// For example, a fish at y = 50 rises for (650 - 50) / 600 * 1.5 = 1.5 s, and one at y =
		// 350 rises for 0.75 s, so the climbing speed is the same from any height.
		final MoveYModifier m = new MoveYModifier(duration, this.getY(),
				650,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier pModifier, IEntity pItem) {
						// The null check means a sound that was not loaded only skips playback.
						if (ResourcesManager.getInstance().flying_fish_sound != null)
							ResourcesManager.getInstance().flying_fish_sound.play();

					}

					@Override
					public void onModifierFinished(IModifier pModifier,
												   IEntity pItem) {

						{
							// short pause, then fall back to the starting height
							registerEntityModifier(new DelayModifier(0.5f, new IEntityModifierListener() {

								@Override
								public void onModifierFinished(IModifier pModifier, IEntity pItem) {
									// The fall starts from the current y, which is 650 after the
									// rise. It always takes a fixed 3.5 s, however far away y_init
									// is.
									FlyingFish.this.registerEntityModifier(new MoveYModifier(3.5f
											,
																		   FlyingFish.this.getY(),
																		   FlyingFish.getYInit(FlyingFish.this)
																		   ,
																		   new IEntityModifierListener() {

										@Override
										public void onModifierStarted(
												IModifier pModifier,
												IEntity pItem) {

										}

										@Override
										public void onModifierFinished(
												IModifier pModifier,
												IEntity pItem) {
											// The non-repeating 1 s timer means resetStarted runs
											// exactly once per cycle, a second after the fish is
											// back at its spawn height.
											registerUpdateHandler(new TimerHandler(1f, false, new ITimerCallback() {

												@Override
												public void onTimePassed(TimerHandler pTimerHandler) {
													FlyingFish.this.resetStarted();
												}
											}));
										}
									}));
								}

								@Override
								public void onModifierStarted(IModifier pModifier, IEntity pItem) {
								}
							}));
						}
					}

				});
		this.registerEntityModifier(m);
	}

	/**
	 * A static accessor, so the anonymous listeners can read the private spawn height of the fish
	 * they belong to.
	 */
	public static float getYInit(FlyingFish fish){
		return fish.y_init;
	}
}
