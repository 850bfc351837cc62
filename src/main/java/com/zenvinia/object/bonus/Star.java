package com.zenvinia.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import oc.a_2;
import oc.h_2;
import oc.i;
import oc.n_2;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import te.f_2;

import xd.c_2;

import zd.d_2;

public abstract class Star extends AnimatedSprite {

	private Body starBody;

	public Star(float pX, float pY, c_2 pTexturedSprite,
			d_2 pVertexBufferObjectManager, PhysicsWorld physicsWorld,
			FixtureDef fix) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		this.animate(new long[] { 150, 150, 150, 600 });
		this.setCullingEnabled(true);
		this.setScale(0.2f);

		
		this.registerEntityModifier(new i(0.2f, 0.2f,
				0.8f));
		// Rises 90, then enables collision and bobs 10 above the raised position, e.g. 190 to 200
		// for a spawn at 100.
		this.registerEntityModifier(new a_2(1f, getY(), getY() + 90,
				new oc.e_2() {

					@Override
					public void onModifierStarted(f_2 arg0,
							org.andengine.entity.b_2 arg1) {
					}

					@Override
					public void onModifierFinished(f_2 arg0,
							org.andengine.entity.b_2 arg1) {
						enableCollision(Star.this);
						a_2 move_up = new a_2(2, 0.8f,
								getY(), getY() + 10);
						a_2 move_back = new a_2(2, 0.8f,
								getY() + 10, getY());
						n_2 list = new n_2(null, null,
								move_up, move_back);
						registerEntityModifier(new h_2(list));

					}
				}, 2));
		
	}


	private boolean canCollide = false;

	public static void enableCollision(Star star) {
		star.canCollide = true;
	}

	/**
	 * Hides the star and ignores further updates, which also ends the bobbing and the Collided
	 * calls.
	 */
	public void collidedStart() {
		this.setVisible(false);
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		this.setIgnoreUpdate(true);
	}

	public abstract void Collided();

	public Body getBody() {
		return starBody;
	}

	/**
	 * Unlike Flower_shot, Collided runs every frame, even while canCollide is still false.
	 */
	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}

	
}
