/*
 * Defines a bee enemy whose circular body starts static and is pushed to the sprite's position
 * every frame. startMovement starts the wing animation. Half a second later it starts an update
 * handler that shifts the bee 10 pixels in Y per update until the bee's Y passes the player's Y;
 * half a second after that, the bee slides 2000 pixels to the left. ManageCollision turns every
 * fixture into a sensor and makes the body dynamic, then hands off to one of the two finish paths.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.GameScene;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.modifier.MoveXModifier;
import app.scene.UpdateHandler;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

public abstract class Bee extends EnemyBase {
	private boolean canKill = false;
	public boolean started = false;
	/**
	 * Once true, the Y climb stops and the attack timer is never registered again. It is set on
	 * the first update that meets the player condition, even if the bee is already dead and no
	 * timer was registered.
	 */
	boolean startedAttack = false;
	public GameScene gameScene;

	public Bee(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life,
			PhysicsWorld pPhysicsWorld, BodyType type, FixtureDef def,
			BoundCamera camera, GameScene gameScene) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager, life,
				pPhysicsWorld, type, def, camera);
		this.gameScene = gameScene;
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		this.decreaseLife(1);

		// Sensor fixtures still report contacts but produce no collision response, so the dying
		// bee no longer pushes other bodies.
		for (int i = 0; i < body.getFixtureList().size; i++)
			body.getFixtureList().get(i).setSensor(true);

		// A dynamic body is moved by the physics world, including gravity, unlike the static body
		// it was created as.
		body.setType(BodyType.DynamicBody);

	    // A nonzero isKilledByBullet selects the destroyable-block finish and is passed on as its
	    // argument; zero takes the plain FinishCollided path.
	    if (isKilledByBullet != 0) {
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		} else {
			FinishCollided();
		}

	}

	@Override
	public void createPhysicsBody(PhysicsWorld pPhysicsWorld, FixtureDef def) {
		// The radius is 0.35 of the sprite width; for example, a 64-pixel-wide sprite gets a
		// 22.4-pixel circle.
		body = PhysicsFactory.createCircleBody(pPhysicsWorld, this.getX(), this.getY(),
				this.getWidth() / 2 * 3.5f / 5.0f, 0, BodyType.StaticBody, def);
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Divides by 32, AndEngine's default pixel-to-meter ratio, so Y shifts and MoveXModifier
		// moves made on the sprite carry over to the body each frame.
		body.setTransform(this.getX() / 32, this.getY() / 32, 0);
	}

	@Override
	public void startMovement() {
		canKill = true;
		started = true;

		// Six 120 ms frames followed by a final frame with a 0 ms duration.
		animate(new long[] { 120, 120, 120, 120, 120, 120, 0 });

		if (!isDead()) {
			// The handler is one-shot, so the climb handler below is registered only once per
			// startMovement call.
			registerUpdateHandler(new TimerHandler(.5f, false,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {

							// rise until the player is below, then fly off to the left
							registerUpdateHandler(new UpdateHandler() {

								@Override
								public void onUpdate(final float pSecondsElapsed) {
									// The step is a fixed 10 pixels per update and ignores
									// pSecondsElapsed, so the climb speed depends on the frame
									// rate.
									if (!startedAttack)
										Bee.this.setY(Bee.this.getY() - 10);
									Bee.this.body.setTransform(
											Bee.this.getX() / 32,
											Bee.this.getY() / 32, 0);
									// The trigger needs both the bee's Y below the player's Y and
									// a non-negative vertical velocity on the player's body; until
									// then the climb continues.
									if (Bee.this.getY() < gameScene.player
											.getY()
											&& gameScene.player.getBody()
													.getLinearVelocity().y >= 0) {
										if (!startedAttack) {
											
										
											if (!isDead()) {
												registerUpdateHandler(new TimerHandler(
														.5f, false,
														new ITimerCallback() {

															@Override
															public void onTimePassed(
																	TimerHandler pTimerHandler) {
																// Checked again because the bee may have died during
																// the half-second wait.
																if (!isDead()) {
																	// Moves X from its current value to 2000 pixels less
																	// over 4 seconds, which is 500 pixels per second;
																	// for example, 1200 goes to -800.
																	registerEntityModifier(new MoveXModifier(
																			4,
																			Bee.this
																					.getX(),
																			Bee.this
																					.getX() - 2000,
																			new IEntityModifierListener() {

																				@Override
																				public void onModifierFinished(
																						IModifier pModifier,
																						IEntity pItem) {

																					// A final sync puts the body at the sprite's resting
																					// spot once the slide ends.
																					Bee.this.body
																							.setTransform(
																									Bee.this
																											.getX()
																											/ 32,
																									Bee.this
																											.getY()
																											/ 32,
																									0);

																				}

																				@Override
																				public void onModifierStarted(
																						IModifier pModifier,
																						IEntity pItem) {

																					// The sound is played only when the resource manager
																					// has it loaded.
																					if (ResourcesManager
																							.getInstance().ghost_sound != null)
																						ResourcesManager
																								.getInstance().ghost_sound
																								.play();
																				}
																			}));
																}

															}
														}));
											}
										
										
											startedAttack = true;
										}

									}

								}

								@Override
								public void reset() {

								}
							});
						}
					}));
		}
	}

}
