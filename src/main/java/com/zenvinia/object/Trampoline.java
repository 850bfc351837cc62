package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;

import oc.e_2;
import oc.h_2;

import org.andengine.entity.sprite.AnimatedSprite;

import te.f_2;

import xd.c_2;

import zd.d_2;

/**
 * Base for trampolines. Subclasses supply Collided, which runs every frame after the sprite's own
 * update.
 */
public abstract class Trampoline extends AnimatedSprite {
	public boolean isAnimating = false;
	private float initYPos = -99;
	public Body body;

	public Trampoline(float pX, float pY, c_2 pTiledTextureRegion,
			d_2 pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setY(getY() + getHeight() / 2);
	}

	public static float getInitYPos(Trampoline trampoline) {
		return trampoline.initYPos;
	}

	public abstract void Collided();

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}

	public void start(final Player player) {
		// -99 means no resting height has been recorded yet. Only the first start records it,
		// because later starts begin from a body already lowered by the 0.125 drop below.
		if (initYPos == -99)
			initYPos = body.getPosition().b;
		this.registerEntityModifier(new h_2(new oc.c_2(0.05f,
				new e_2() {
					@Override
					public void onModifierStarted(f_2 pModifier, org.andengine.entity.b_2 pItem) {
						body.setTransform(body.getPosition().a,
								body.getPosition().b - 0.125f, 0.00f);
					}

					@Override
					public void onModifierFinished(f_2 pModifier, org.andengine.entity.b_2 pItem) {
					}
				}), 5, null));
		this.animate(new long[] { 0, 50, 200 }, false,
				new TrampolineAnimationListener(this, player));

	}
}
