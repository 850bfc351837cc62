/*
 * A trampoline backed by a physics body, whose subclass supplies a collision check that runs every
 * frame. start records the body's resting y on its first call, lowers the body in five small
 * steps, and plays a three-frame animation. That animation's TrampolineAnimationListener launches
 * the player and later restores the resting y. body must be assigned before start runs.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;

import org.andengine.entity.sprite.AnimatedSprite;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;

public abstract class Trampoline extends AnimatedSprite {
	public boolean isAnimating = false;
	/**
	 * -99 means no rest height has been recorded yet. start replaces it only on its first call, so
	 * later presses keep the first rest height.
	 */
	private float initYPos = -99;
	public Body body;

	public Trampoline(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		// Raises y by half the sprite height, e.g. a sprite 40 high placed at y 100 ends at 120.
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
		if (initYPos == -99)
			initYPos = body.getPosition().y;
		// The 0.05 s delay loops five times, and each loop start lowers the body by 0.125, so it
		// sinks 0.625 in total over about 0.25 s.
		this.registerEntityModifier(new LoopEntityModifier(new DelayModifier(0.05f,
				new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier pModifier, IEntity pItem) {
						body.setTransform(body.getPosition().x,
								body.getPosition().y - 0.125f, 0.00f);
					}

					@Override
					public void onModifierFinished(IModifier pModifier, IEntity pItem) {
					}
				}), 5, null));
		// Frame times of 0, 50 and 200 ms play once without looping, so onAnimationFinished fires.
		this.animate(new long[] { 0, 50, 200 }, false,
				new TrampolineAnimationListener(this, player));

	}
}
