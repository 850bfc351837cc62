/*
 * An abstract enemy with a dynamic polygon body that hops toward the player on a timer and settles
 * when it lands. startMovement registers a repeating timer that first fires after 0.5 s. Each
 * firing runs applyJump, which changes that same timer's period to 2 s, plays the jump frames
 * once, and launches the body toward whichever side the player is on. onManagedUpdate treats zero
 * vertical speed with no animation running as landed. It then clears isJumpingEnemy, leaves the
 * body barely moving, and loops the idle frames. Each collision lowers life and finishes the
 * enemy.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.scene.GameScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import com.badlogic.gdx.math.Vector2;
import org.andengine.engine.camera.BoundCamera;

public abstract class Frog extends EnemyBase {
	GameScene gameScene;
	/**
	 * The horizontal sign of the next launch: 1 means toward larger x, -1 toward smaller x. It
	 * starts at -1.
	 */
	int direction = -1;

	public Frog(float pX, float pY, ITiledTextureRegion pTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager, int life,
				PhysicsWorld pPhysicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,
				BoundCamera camera, GameScene gameScene) {
		super(pX, pY, pTextureRegion,pVertexBufferObjectManager, life, pPhysicsWorld,
				bodyType, fixtureDef, camera);
		setScale(0.9f);
		setVelocity(10.0f);
		this.gameScene = gameScene;
	}

	/**
	 * Receives the timer that fired, so it can retune that timer's own period. Calling
	 * setTimerSeconds on every firing keeps the period at 2 s.
	 */
	static void applyJump(Frog frog, TimerHandler timer){
		// after the first jump, jump every 2 seconds
		timer.setTimerSeconds(2f);
		if (!frog.isDead()) {
			// These are per-frame durations for the four tiles, played once because looping is
			// false. Tiles 0 and 1 last 0 ms, so only tiles 2 and 3 show, 200 ms each, for a 400
			// ms jump pose.
			long[] frames = { 0, 0 , 200, 200 };

			frog.isJumpingEnemy = true;
			frog.animate(frames, false);
			// jump towards the player
			if (frog.getX() < frog.gameScene.player.getX())
				frog.direction = 1;
			else
				frog.direction = -1;
			frog.setVelocity(10.0f);
			// The launch is always (±10, 10) in physics units. For example, a player to the right
			// gives (10, 10), a 45 degree leap.
			frog.body.setLinearVelocity(new Vector2(frog.direction * 10, 10.0f));
		}
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		// Life is lowered twice per collision: once here and once in whichever branch runs.
		decreaseLife(1);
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

		// Pixels are divided by 32 to get physics units. A 64 x 64 sprite gives half sizes of 1.0,
		// so left = -0.6, right = 0.7, top = 0.7 and bottom = -0.74.
		float halfWidth = this.getWidth() * 0.5f / 32.0f;
		float halfHeight = this.getHeight() * 0.5f / 32.0f;

		float left = -halfWidth * 3.0f / 5.0f;
		float right = halfWidth * 3.5f / 5.0f;
		float top = halfHeight * 3.5f / 5.0f;
		float bottom = -halfHeight * 3.7f / 5.0f;

		// The five vertices run anticlockwise from the bottom right: sides up to top * 0.3 and a
		// centre peak at top * 0.4. With the numbers above, that is 0.21 and 0.28, giving a low,
		// squat outline.
		final Vector2[] frogBody = {
				new Vector2(right, bottom),
				new Vector2(right, top * 1.5f / 5.0f),
				new Vector2(0, top * 2.0f / 5.0f),
				new Vector2(left, top * 1.5f / 5.0f), new Vector2(left, bottom) };
		body = PhysicsFactory.createPolygonBody(
				pPhysicsWorld, this, frogBody, BodyDef.BodyType.DynamicBody, fixtureDef);
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true,
				true));
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!isDead()) {
			// landed: stop and go back to the idle animation
			if (body.getLinearVelocity().y == 0 && !isAnimationRunning()) {
				isJumpingEnemy = false;
				// The velocity field and the body's horizontal speed are set to 0.001, not 0. The
				// sign follows the flip state: flipped gives +0.001, unflipped -0.001.
				setVelocity(0.001f);
				if (this.isFlippedHorizontal())
					body.setLinearVelocity(0.001f, 0);
				else
					body.setLinearVelocity(-0.001f, 0);
				// Two frames of 150 ms each. No loop flag is passed, so the idle animation
				// repeats.
				animate(new long[] { 150, 150 });
			}
		}
	}

	@Override
	public void startMovement() {
		// The first jump comes 0.5 s after start. applyJump then stretches this repeating timer to
		// 2 s.
		registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				applyJump(Frog.this, pTimerHandler);
			}
		}));
	}
}
