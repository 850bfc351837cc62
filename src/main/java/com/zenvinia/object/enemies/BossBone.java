/*
 * Defines a spinning projectile enemy. Once started, it turns -30 degrees every 0.1 s and shifts
 * 10 pixels left every 0.03 s. Each frame it syncs its uncoupled circular body to the sprite and
 * calls Collided. A hit clears all motion, takes a life and drops the sprite 800 pixels. Once it
 * is left of the camera center and culled, it stops updating.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.engine.handler.timer.TimerHandler;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsFactory;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;

public abstract class BossBone extends EnemyBase {
	private BoundCamera camera;
	private boolean startedMovement = false;
	private PhysicsWorld physicsWorld;

	public BossBone(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life,
			PhysicsWorld physicsWorld, BodyType type, FixtureDef def,
			BoundCamera camera) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager, life,
				physicsWorld, type, def, camera);
		this.camera = camera;
		this.physicsWorld = physicsWorld;
		// Sets the inherited distanceStart to 1200 and turns playSound off for this enemy.
		this.distanceStart = 1200f;
		this.playSound = false;

	}

	@Override
	public abstract void Collided();

	@Override
	public void FinishCollidedFromDestroyableBlock(int i) {
		super.FinishCollidedFromDestroyableBlock(i);

		// Stops the spin and the leftward timer before the drop is registered.
		this.clearEntityModifiers();
		this.clearUpdateHandlers();

		decreaseLife(1);

		// Moves Y down by 800 pixels over 1.5 seconds.
		registerEntityModifier(new MoveYModifier(1.5f, this.getY(), this
				.getY() - 800));

		FinishCollided();
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();

		// A nonzero isKilledByBullet plays the bullet sound, otherwise the hit sound plays; each
		// is played only if loaded.
		if (isKilledByBullet != 0) {
			if (ResourcesManager.getInstance().killed_by_bullet_sound != null)
				ResourcesManager.getInstance().killed_by_bullet_sound.play();
		} else {
			if (ResourcesManager.getInstance().hit_sound != null)
				ResourcesManager.getInstance().hit_sound.play();
		}

		this.clearEntityModifiers();
		this.clearUpdateHandlers();

		decreaseLife(1);

		registerEntityModifier(new MoveYModifier(1.5f, this.getY(), this
				.getY() - 800));

		FinishCollided();

	}

	@Override
	public void createPhysicsBody(PhysicsWorld pPhysicsWorld, FixtureDef def) {
		// The radius is 0.45 of the width. No physics connector is registered, so the body moves
		// only through the manual sync in onManagedUpdate.
		body = PhysicsFactory.createCircleBody(pPhysicsWorld, this.getX(), this.getY(),
				this.getWidth() / 2 * 4.5f / 5.0f, 0, BodyType.StaticBody, def);
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Shifts the body half a sprite width to the left of the sprite's X; for example, X 500
		// and width 64 give (500 - 32) / 32 = 14.625 meters.
		body.setTransform((this.getX() - this.getWidth() / 2) / 32,
				this.getY() / 32, 0);
		// Called on every frame, including after a hit.
		Collided();

		// stop updating once it has left the screen on the left
		if ((this.getX()) < camera.getCenterX() && this.isCulled(camera)) {

			this.clearEntityModifiers();
			this.clearUpdateHandlers();

			// After this the entity no longer runs its update, so the sync and Collided stop as
			// well.
			this.setIgnoreUpdate(true);

		}

	}

	@Override
	public void startMovement() {
		// -30 degrees every 0.1 s is -300 degrees per second.
		registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.1f, -30)));
		// The repeating timer moves 10 pixels per 0.03 s, about 333 pixels per second to the left.
		registerUpdateHandler(new TimerHandler(0.03f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				BossBone.this.setX(BossBone.this.getX() - 10);
			}
		}));
	}

}
