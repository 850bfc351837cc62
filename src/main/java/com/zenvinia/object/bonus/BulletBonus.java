/*
 * A falling, spinning pickup. The constructor creates a dynamic box body and connects it so the
 * sprite follows the body's position but not its rotation. It gives the body an upward velocity of
 * 15 and turns the sprite 30 degrees every 0.03 s without end. After 5 s it removes itself through
 * collidedStart, the same path a collision uses. Collided, supplied by subclasses, runs every
 * frame until then.
 */
package com.zenvinia.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.opengl.util.GLState;

public abstract class BulletBonus extends AnimatedSprite {

	private Body body;

	public BulletBonus(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld,
			FixtureDef fix1) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setCullingEnabled(true);
		body = PhysicsFactory
				.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fix1);
		// Rotation is not copied from the body, so only the spin modifier sets the sprite's angle.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this, body, true, false));
		body.setLinearVelocity(new Vector2(0, 15));
		this.registerEntityModifier(new LoopEntityModifier(
				new RotationByModifier(0.03f, 30)));
		this.registerUpdateHandler(new TimerHandler(5, false,
				new ITimerCallback()
						{
		
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								collidedStart();
							}
						}));
	}

	/**
	 * Clearing handlers also cancels the 5 s timer. Ignoring updates stops the per-frame Collided
	 * calls.
	 */
	public void collidedStart() {
		this.setVisible(false);
		body.setActive(false);
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		this.setIgnoreUpdate(true);
	}

	public abstract void Collided();

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}

	@Override
	public void preDraw(GLState pGLState, Camera pCamera) {
		super.preDraw(pGLState, pCamera);
		// Turns on dithering in the GL state each time this sprite is drawn.
		pGLState.enableDither();
	}
}
