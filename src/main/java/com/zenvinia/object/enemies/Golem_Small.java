/*
 * An abstract, stationary enemy that acts as ground the player can stand on and throws bones
 * through the subclass's throwBone. The constructor marks it not killable, sets distanceStart to
 * 800 and lifts the sprite 4 px. startMovement tags the static body as "ground", activates it and
 * starts the throw timers. A collision plays a sound when it came from a bullet and lowers life.
 * The golem is only finished once life is at most zero, so it can take more than one hit.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.object.Player;
import com.zenvinia.scene.GameScene;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import com.badlogic.gdx.math.Vector2;
import org.andengine.engine.camera.BoundCamera;

public abstract class Golem_Small extends EnemyBase {
	Random rand = new Random();
	int dir = 1;
	private GameScene gameScene;
	private Player player;
	boolean isPaused = false;

	public Golem_Small(float pX, float pY, ITiledTextureRegion pTextureRegion,
					   VertexBufferObjectManager pVertexBufferObjectManager, int life,
					   PhysicsWorld pPhysicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,
					   BoundCamera camera, int mode, Player player,
					   GameScene gameScene) {
		super(pX, pY, pTextureRegion,pVertexBufferObjectManager, life, pPhysicsWorld,
				bodyType, fixtureDef, camera);

		this.gameScene = gameScene;
		this.player = player;
		this.isKillable = false;
		this.distanceStart = 800.0f;
		setY(getY() - 4);
	}

	long[] dur;
	long[] dur2;
	private int type;

	// first throw after 1 second, then every 4 seconds
	private void startAttack() {
		// A one-shot timer for the first throw at 1 s.
		this
				.registerUpdateHandler(new TimerHandler(1f, false,
						new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								throwBone();
							}
						}));

		// This timer starts counting together with the one-shot, so throws happen at 1, 4, 8, 12 s
		// and so on.
		this
				.registerUpdateHandler(new TimerHandler(4f, true,
						new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								throwBone();
							}
						}));
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		// The sound needs both a bullet kill and a loaded sound.
		if (isKilledByBullet != 0)
			if (ResourcesManager.getInstance().killed_by_bullet_sound != null)
				ResourcesManager.getInstance().killed_by_bullet_sound.play();

		decreaseLife(1);

		// A collision that leaves life above zero does nothing more, so the golem stays in place.
		if (life <= 0) {
			FinishCollided();
		}
	}

	@Override
	public void createPhysicsBody(PhysicsWorld pPhysicsWorld,
			FixtureDef fixtureDef) {

		// For a 64 x 64 sprite: half sizes are 1.0, top = 0.8, and bottom = -0.88, which the next
		// step scales by 1.08 to -0.9504. The box therefore reaches slightly further below the
		// centre than above it.
		float halfWidth = this.getWidth() * 0.5f / 32.0f;
		float halfHeight = this.getHeight() * 0.5f / 32.0f;

		float left = -halfWidth;
		float right = halfWidth;
		float top = halfHeight * 4f / 5.0f;
		float bottom = -halfHeight * 4.4f / 5.0f;

		bottom = bottom * 5.4f / 5.0f;

		final Vector2[] golemBody = { new Vector2(right, bottom),
				new Vector2(right, top), new Vector2(left, top),
				new Vector2(left, bottom) };
		// No PhysicsConnector is registered, so the static body stays at its creation point and is
		// not linked to the sprite.
		body = PhysicsFactory.createPolygonBody(
				pPhysicsWorld, this, golemBody, BodyDef.BodyType.StaticBody, fixtureDef);

	}

	@Override
	public void startMovement() {
		// the golem can be stood on like ground
		this.body.setUserData("ground");
		this.body.setActive(true);

		startAttack();
	}

	/**
	 * Provided by the subclass. Both attack timers call it.
	 */
	public abstract void throwBone();

}
