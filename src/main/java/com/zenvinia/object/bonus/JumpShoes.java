package com.zenvinia.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import m2.a_2;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import xd.c_2;

import zd.d_2;

public abstract class JumpShoes extends AnimatedSprite {
	private Body body;

	public JumpShoes(float pX, float pY, c_2 pTexturedSprite,
			d_2 pVertexBufferObjectManager, PhysicsWorld physicsWorld,
			FixtureDef fix) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		setCullingEnabled(true);
		body = PhysicsFactory
				.c(physicsWorld, this, BodyDef.BodyType.DynamicBody, fix);
		// Unlike BulletBonus, both position and rotation follow the body.
		physicsWorld.f(new PhysicsConnector(
				this, body, true, true));
		body.setLinearVelocity(new a_2(0, 15));
		// Removes the shoes through the pickup teardown if they are not collected first.
		this.registerUpdateHandler(new lc.b_2(7, false,
				new lc.a_2()
						{
		
							@Override
							public void onTimePassed(lc.b_2 pTimerHandler) {
								collidedStart();
							}
						}));
	}

	/**
	 * The inactive body stops colliding, and clearing handlers also drops the expiry timer.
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
	public void preDraw(yd.a_2 pGLState, hc.b_2 pCamera) {
		super.preDraw(pGLState, pCamera);
		pGLState.a();
	}
}
