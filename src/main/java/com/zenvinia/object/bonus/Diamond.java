package com.zenvinia.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import oc.a_2;
import oc.h_2;
import oc.n_2;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import te.f_2;

import xd.c_2;

import zd.d_2;

public abstract class Diamond extends AnimatedSprite {
	private Body body;

	public Diamond(float pX, float pY, c_2 pTexturedSprite,
			d_2 pVertexBufferObjectManager, PhysicsWorld physicsWorld,
			FixtureDef fix) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		// 150 ms per frame.
		this.animate(150);
		setCullingEnabled(true);
		
		// Rises 80 first. The bobbing is set up only after this modifier finishes.
		this.registerEntityModifier(new a_2(1, getY(), this.getY() + 80,
				new oc.e_2() {

					@Override
					public void onModifierStarted(f_2 arg0,
							org.andengine.entity.b_2 arg1) {
					}

					@Override
					public void onModifierFinished(f_2 arg0,
							org.andengine.entity.b_2 arg1) {
						// getY() here is the raised position, so a diamond spawned at y=100 bobs
						// between 180 and 187.
						a_2 move_up = new a_2(2, 0.5f,
								getY(), getY() + 7);
						a_2 move_back = new a_2(2, 0.5f,
								getY() + 7, getY());
						n_2 list = new n_2(null, null,
								move_up, move_back);
						registerEntityModifier(new h_2(list));

					}
				}, 2));
		// Uncollected diamonds vanish once this timer fires.
		this.registerUpdateHandler(new lc.b_2(10, false,
				new lc.a_2()
						{
		
							@Override
							public void onTimePassed(lc.b_2 pTimerHandler) {
								setVisible(false);
								setIgnoreUpdate(true);
							}
						}));
		
	}

	/**
	 * Clearing update handlers also drops the vanish timer.
	 */
	public void collidedStart() {
		this.clearEntityModifiers();
		this.setVisible(false);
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
