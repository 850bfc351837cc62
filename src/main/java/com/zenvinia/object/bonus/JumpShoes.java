/*
 * A pickup with a dynamic box body launched upward at 15. The sprite follows the body's position
 * and its rotation. After 7 s it disappears through collidedStart, which a collision also uses to
 * hide it, deactivate the body and stop modifiers, handlers and updates. Collided, supplied by
 * subclasses, runs every frame until then.
 */
package com.zenvinia.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import com.badlogic.gdx.math.Vector2;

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

public abstract class JumpShoes extends AnimatedSprite {
	private Body body;

	public JumpShoes(float pX, float pY, ITiledTextureRegion pTexturedSprite,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld,
			FixtureDef fix) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		setCullingEnabled(true);
		body = PhysicsFactory
				.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fix);
		// The final true makes the sprite take the body's angle, so it turns as the body rotates.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this, body, true, true));
		body.setLinearVelocity(new Vector2(0, 15));
		this.registerUpdateHandler(new TimerHandler(7, false,
				new ITimerCallback()
						{
		
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								collidedStart();
							}
						}));
	}

	/**
	 * Clearing handlers cancels the 7 s timer. Ignoring updates stops later Collided calls.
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
		pGLState.enableDither();
	}
}
