package com.zenvinia.object.bonus;

import oc.a_2;
import oc.e_2;
import oc.i;

import org.andengine.entity.sprite.AnimatedSprite;

import te.f_2;

import xd.c_2;

import zd.d_2;

public abstract class Flower_shot extends AnimatedSprite {

	public Flower_shot(float pX, float pY, c_2 pTexturedSprite,
			d_2 pVertexBufferObjectManager) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		// Frames run 150, 150, 150 and 600 ms.
		this.animate(new long[] { 150, 150, 150, 600 });
		this.setScale(0.2f);

		this.registerEntityModifier(new i(0.2f, 0.2f,
				1));
		this.registerEntityModifier(new a_2(0.6f, getY(), getY() + 48,
				new e_2() {

					@Override
					public void onModifierStarted(f_2 arg0,
							org.andengine.entity.b_2 arg1) {
					}

					@Override
					public void onModifierFinished(f_2 arg0,
							org.andengine.entity.b_2 arg1) {
						// Collection is possible only after the 48-unit rise finishes. Until then
						// onManagedUpdate skips Collided.
						enableCollision(Flower_shot.this);
					}
				}, 2));

	}

	private boolean canCollide = false;

	public static void enableCollision(Flower_shot flower_shot) {
		flower_shot.canCollide = true;
	}

	

	/**
	 * Hides the flower and ignores further updates so Collided cannot run again.
	 */
	public void collidedStart() {
		this.setVisible(false);
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		this.setIgnoreUpdate(true);
	}

	public abstract void Collided();

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (canCollide)
			Collided();
	}

}
