package com.zenvinia.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import m2.a_2;

import oc.h_2;
import oc.m_2;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import xd.c_2;

import zd.d_2;

public abstract class BulletBonus extends AnimatedSprite {

	private Body body;

	public BulletBonus(float pX, float pY, c_2 pTiledTextureRegion,
			d_2 pVertexBufferObjectManager, PhysicsWorld physicsWorld,
			FixtureDef fix1) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setCullingEnabled(true);
		body = PhysicsFactory
				.c(physicsWorld, this, BodyDef.BodyType.DynamicBody, fix1);
		// Position follows the body but rotation does not.
		physicsWorld.f(new PhysicsConnector(
				this, body, true, false));
		body.setLinearVelocity(new a_2(0, 15));
		this.registerEntityModifier(new h_2(
				new m_2(0.03f, 30)));
		// Expires on its own by running the same teardown as a pickup.
		this.registerUpdateHandler(new lc.b_2(5, false,
				new lc.a_2()
						{
		
							@Override
							public void onTimePassed(lc.b_2 pTimerHandler) {
								collidedStart();
							}
						}));
	}

	/**
	 * Shared teardown. The inactive body stops colliding, clearing handlers drops the expiry
	 * timer, and ignoring updates stops Collided from running again.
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
