package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.GameScene;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import te.f_2;

import xd.c_2;

import zd.d_2;

/**
 * Moves itself by setting its Y, so its static body is made to follow the sprite instead of being
 * moved by physics.
 */
public abstract class Bee extends EnemyBase {
	private boolean canKill = false;
	public boolean started = false;
	boolean startedAttack = false;
	public GameScene gameScene;

	public Bee(float pX, float pY, c_2 pTextureRegion,
			d_2 pVertexBufferObjectManager, int life,
			PhysicsWorld pPhysicsWorld, BodyType type, FixtureDef def,
			hc.a_2 camera, GameScene gameScene) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager, life,
				pPhysicsWorld, type, def, camera);
		this.gameScene = gameScene;
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		// Fixtures become sensors so the dying bee stops blocking contacts, and the body becomes
		// dynamic so physics moves it from here on.
		this.decreaseLife(1);

		for (int i = 0; i < body.getFixtureList().size(); i++)
			body.getFixtureList().get(i).setSensor(true);

		body.setType(BodyType.DynamicBody);

	    // A nonzero isKilledByBullet picks the destroyable-block finish and passes that value on.
	    if (isKilledByBullet != 0) {
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		} else {
			FinishCollided();
		}

	}

	@Override
	public void createPhysicsBody(PhysicsWorld pPhysicsWorld, FixtureDef def) {
		// Radius is 0.7 of half the width; a 100 px wide sprite gives 35.
		body = PhysicsFactory.createCircleBody(pPhysicsWorld, this.getX(), this.getY(),
				this.getWidth() / 2 * 3.5f / 5.0f, 0, BodyType.StaticBody, def);
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Keeps the body on the sprite every frame; positions are divided by 32 to go from pixels
		// to physics units.
		body.setTransform(this.getX() / 32, this.getY() / 32, 0);
	}

	@Override
	public void startMovement() {
		canKill = true;
		started = true;

		// Six frames of 120 ms, then a final 0.
		animate(new long[] { 120, 120, 120, 120, 120, 120, 0 });

		if (!isDead()) {
			registerUpdateHandler(new lc.b_2(.5f, false,
					new lc.a_2() {

						@Override
						public void onTimePassed(lc.b_2 pTimerHandler) {

							// rise until the player is below, then fly off to the left
							registerUpdateHandler(new jc.d_2() {

								@Override
								public void onUpdate(final float pSecondsElapsed) {
									// Once the attack has started, Y stepping stops, but the body
									// still tracks the sprite.
									if (!startedAttack)
										Bee.this.setY(Bee.this.getY() - 10);
									Bee.this.body.setTransform(
											Bee.this.getX() / 32,
											Bee.this.getY() / 32, 0);
									if (Bee.this.getY() < gameScene.player
											.getY()
											&& gameScene.player.getBody()
													.getLinearVelocity().y >= 0) {
										// The condition stays true on later updates, so this flag
										// makes sure only one delayed attack is registered.
										if (!startedAttack) {
											
										
											if (!isDead()) {
												registerUpdateHandler(new lc.b_2(
														.5f, false,
														new lc.a_2() {

															@Override
															public void onTimePassed(
																	lc.b_2 pTimerHandler) {
																if (!isDead()) {
																	// Registers a modifier from the current X to 2000
																	// pixels less.
																	registerEntityModifier(new oc.a_2(
																			4,
																			Bee.this
																					.getX(),
																			Bee.this
																					.getX() - 2000,
																			new oc.e_2() {

																				@Override
																				public void onModifierFinished(
																						f_2 pModifier,
																						org.andengine.entity.b_2 pItem) {

																					// When the modifier finishes, the body is snapped to
																					// the sprite's final position.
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
																						f_2 pModifier,
																						org.andengine.entity.b_2 pItem) {

																					// The sound may be null and is skipped then.
																					if (ResourcesManager
																							.getInstance().ghost_sound != null)
																						ResourcesManager
																								.getInstance().ghost_sound
																								.h();
																				}
																			}, 1));
																}

															}
														}));
											}
										
										
											// Set even when the bee is dead, so the Y stepping
											// also stops for a dead bee.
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
