/*
 * Platform sprite whose Box2D body stays idle until the game has started and the platform is
 * inside a window around the camera; after that it moves by velocity. startMovement picks a speed
 * from 6 up to 8 and registers a per-frame handler that reverses the platform at its travel
 * limits, tracked by direction (1 forward, -1 back). Type 0 shuttles horizontally from x_init to
 * x_init + moveX. Type 1 moves vertically between y_init and moveX, carrying a touching player.
 * Type 2 never moves. Subclasses implement Collided, which runs every frame.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;

import java.util.Random;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import app.scene.UpdateHandler;
import com.badlogic.gdx.math.Vector2;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class MovingPlatform extends AnimatedSprite {

	private BodyDef.BodyType bodyType;

	private boolean startedMovement;
	private int lvl;

	public boolean started;

	private int direction;

	private float x_init, y_init;

	public float vel;

	private int type;

	private float moveX;

	public Body body;

	private BoundCamera camera;

	private Player player;

	public MovingPlatform(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, int id,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE_DEF, BoundCamera camera, int typeOfMovement,
			Player p, float MOVE_Y, int lvl) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		this.type = typeOfMovement;
		this.camera = camera;
		this.bodyType = bodyType;
		this.lvl = lvl;

		// Only positive levels set a tile: 3 on underground levels, otherwise 4 whatever lvl % 10
		// is.
		if (lvl > 0) {
			if (ResourcesManager.getInstance().gameScene.underground_level) {
				this.setCurrentTileIndex(3);
			} else {
				if (lvl % 10 == 0) {
					this.setCurrentTileIndex(4);

				} else {
					this.setCurrentTileIndex(4);
				}
			}
		}

		startedMovement = false;
		this.started = false;
		this.direction = 1;
		this.stopAnimation();

		this.x_init = pX;
		this.y_init = pY;
		this.body = PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, FIXTURE_DEF);
		this.setCullingEnabled(true);

		// The sprite follows both the body's position and its rotation.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));

		this.body.setUserData("ground");

		this.player = p;

		// Travel distance in pixels is MOVE_Y times 32; for example, 3 gives 96.
		this.moveX = MOVE_Y * 32;
	}

	public abstract void Collided();

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {

		super.onManagedUpdate(pSecondsElapsed);

		float init_x = getX();

		// start moving once the platform comes near the camera
		if (ResourcesManager.getInstance().gameScene.gameStarted) {
			if (!startedMovement) {
				// Starts once init_x - camera.getCenterX() lies strictly between -600 and
				// 704 (640 + 64); startedMovement makes this happen only once.
				if (init_x - camera.getCenterX() < 640 + 64) {
					if (init_x - camera.getCenterX() > -600) {

						startedMovement = true;
						body.setType(bodyType);

						this.startMovement();
					}
				}

			}
		}

		this.Collided();
	}

	public static float getXInit(MovingPlatform platform) {
		return platform.x_init;
	}

	public static float getYInit(MovingPlatform platform) {
		return platform.y_init;
	}

	public static int getType(MovingPlatform platform) {
		return platform.type;
	}

	public static float getMoveX(MovingPlatform platform) {
		return platform.moveX;
	}

	public static Player getPlayer(MovingPlatform platform) {
		return platform.player;
	}

	public static int getDirection(MovingPlatform platform) {
		return platform.direction;
	}

	public static void setDirection(MovingPlatform platform, int direction) {
		platform.direction = direction;
	}

	public void startMovement() {
		if (ResourcesManager.getInstance().gameScene.underground_level)
			this.setCurrentTileIndex(3);

		// started is set even for type 2, so it marks activation rather than motion.
		started = true;

		// type 2 stays still, 1 moves vertically, 0 moves horizontally
		if (this.type == 2)
			return;
		// vel lies in [6, 8), since nextFloat returns values in [0, 1).
		vel = 6 + new Random().nextFloat() * 2f;

		// Type 1 starts moving along +y and type 0 along +x, matching direction 1.
		if (this.type == 1)
			this.body.setLinearVelocity(new Vector2(0, vel));

		else if (this.type == 0)
			this.body.setLinearVelocity(new Vector2(vel, 0));

		this.registerUpdateHandler(new UpdateHandler() {

			// Allows the stop at the upper limit once per trip; it is set back to true when the
			// platform returns under y_init.
			boolean can = true;

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (MovingPlatform.getType(MovingPlatform.this) == 1) {

					// Compares y with moveX itself, not with y_init + moveX the way the horizontal
					// branch uses x_init.
					if (MovingPlatform.this.getY() >= MovingPlatform.getMoveX(MovingPlatform.this)) {

						if (MovingPlatform.getDirection(MovingPlatform.this) == 1) {

							if (can) {
								// Stops the platform at the limit and zeroes the vertical speed of
								// a touching player, so the player halts with it.
								MovingPlatform.this.body.setLinearVelocity(0, 0);

								if (getPlayer(MovingPlatform.this).collidesWith(MovingPlatform.this))
									MovingPlatform.getPlayer(MovingPlatform.this).getBody()
											.setLinearVelocity(getPlayer(MovingPlatform.this).getBody()
													.getLinearVelocity().x, 0);

								can = false;
							}

							// After 0.02 s the platform heads back at -vel and a touching player
							// gets the same vertical speed; the timer unregisters itself once it
							// fires.
							MovingPlatform.this.registerUpdateHandler(new TimerHandler(0.02f, false, new ITimerCallback() {

								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {

									MovingPlatform.this.unregisterUpdateHandler(pTimerHandler);
									MovingPlatform.this.body.setLinearVelocity(new Vector2(0, -vel));

									if (getPlayer(MovingPlatform.this).collidesWith(MovingPlatform.this)) {
										getPlayer(MovingPlatform.this).getBody()
												.setLinearVelocity(getPlayer(MovingPlatform.this).getBody()
														.getLinearVelocity().x, -vel);
									}

								}
							}));

							// Flipping direction before returning means this branch, and its
							// timer, run only once per trip.
							MovingPlatform.setDirection(MovingPlatform.this, -1);
							return;

						}
					}

					/* in initial position */
					if (MovingPlatform.this.getY() < MovingPlatform.getYInit(MovingPlatform.this)) {
						// Forward motion resumes only after the platform, while moving back,
						// reaches a y less than y_init.
						if (MovingPlatform.getDirection(MovingPlatform.this) == -1) {

							can = true;
							MovingPlatform.this.body.setLinearVelocity(new Vector2(0, vel));
							MovingPlatform.setDirection(MovingPlatform.this, 1);

						}

					}
				} /* HORIZONTAL MOVEMENT */
				else {
					// Example: with x_init 100 and moveX 96, the platform turns back at x 196 or
					// more and turns forward again once x falls under 100.
					if (MovingPlatform.this.getX() < MovingPlatform.getXInit(MovingPlatform.this)) {
						if (MovingPlatform.getDirection(MovingPlatform.this) == -1) {

							MovingPlatform.this.body.setLinearVelocity(new Vector2(vel, 0));

							MovingPlatform.setDirection(MovingPlatform.this, 1);
							return;

						}
					}
					if (MovingPlatform.this.getX() >= MovingPlatform.getXInit(MovingPlatform.this)
							+ MovingPlatform.getMoveX(MovingPlatform.this)) {
						if (MovingPlatform.getDirection(MovingPlatform.this) == 1) {
							MovingPlatform.this.body.setLinearVelocity(new Vector2(-vel, 0));
							MovingPlatform.setDirection(MovingPlatform.this, -1);

						}
					}
				}

			}

			@Override
			public void reset() {

			}
		});
	}

}
