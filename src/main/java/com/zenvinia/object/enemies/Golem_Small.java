package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.object.Player;
import com.zenvinia.scene.GameScene;

import java.util.Random;

import lc.a_2;
import lc.b_2;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import xd.c_2;

import zd.d_2;

/**
 * Static, unkillable enemy that throws bones. The concrete subclass supplies throwBone.
 */
public abstract class Golem_Small extends EnemyBase {
	Random rand = new Random();
	int dir = 1;
	private GameScene gameScene;
	private Player player;
	boolean isPaused = false;

	public Golem_Small(float pX, float pY, c_2 pTextureRegion,
					   d_2 textureRegionSource, int frameCount,
					   PhysicsWorld pPhysicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,
					   hc.a_2 la, int frameTypeCount, Player player,
					   GameScene gameScene) {
		super(pX, pY, pTextureRegion,textureRegionSource, frameCount, pPhysicsWorld,
				bodyType, fixtureDef, la);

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
		// Both handlers are registered at once, so throws come at 1 s, 4 s, 8 s and so on. Calling
		// this twice registers both again.
		this
				.registerUpdateHandler(new b_2(1f, false,
						new a_2() {
							@Override
							public void onTimePassed(b_2 pTimerHandler) {
								throwBone();
							}
						}));

		this
				.registerUpdateHandler(new b_2(4f, true,
						new a_2() {
							@Override
							public void onTimePassed(b_2 pTimerHandler) {
								throwBone();
							}
						}));
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		// The sound plays only for bullet hits. Life drops on every collision, and the golem
		// finishes only once life reaches zero or less.
		if (isKilledByBullet != 0)
			if (ResourcesManager.getInstance().killed_by_bullet_sound != null)
				ResourcesManager.getInstance().killed_by_bullet_sound.h();

		decreaseLife(1);

		if (life <= 0) {
			FinishCollided();
		}
	}

	@Override
	public void createPhysicsBody(PhysicsWorld pPhysicsWorld,
			FixtureDef fixtureDef) {

		// In metres. bottom ends at -halfHeight * 4.4/5 * 5.4/5, about -0.95 halfHeight. Example:
		// 64 px tall gives top 0.8 and bottom about -0.95.
		float halfWidth = this.getWidth() * 0.5f / 32.0f;
		float halfHeight = this.getHeight() * 0.5f / 32.0f;

		float left = -halfWidth;
		float right = halfWidth;
		float top = halfHeight * 4f / 5.0f;
		float bottom = -halfHeight * 4.4f / 5.0f;

		bottom = bottom * 5.4f / 5.0f;

		final m2.a_2[] golemBody = { new m2.a_2(right, bottom),
				new m2.a_2(right, top), new m2.a_2(left, top),
				new m2.a_2(left, bottom) };
		// No PhysicsConnector is registered, so body and sprite are not linked.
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
	 * Called by both attack handlers.
	 */
	public abstract void throwBone();

}
