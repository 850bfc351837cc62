/*
 * A flower pickup that grows from 0.2 to full scale in 0.2 s while rising 48 units over 0.6 s.
 * Only after the rise ends does it run the subclass Collided check each frame. collidedStart hides
 * it and stops modifiers, handlers and updates.
 */
package com.zenvinia.object.bonus;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ScaleModifier;

import org.andengine.entity.sprite.AnimatedSprite;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.IEntity;

public abstract class Flower_shot extends AnimatedSprite {

	public Flower_shot(float pX, float pY, ITiledTextureRegion pTexturedSprite,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		// Three 150 ms frames, then a 600 ms hold on the fourth, looped.
		this.animate(new long[] { 150, 150, 150, 600 });
		this.setScale(0.2f);

		this.registerEntityModifier(new ScaleModifier(0.2f, 0.2f,
				1));
		this.registerEntityModifier(new MoveYModifier(0.6f, getY(), getY() + 48,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier pModifier,
							IEntity pItem) {
						enableCollision(Flower_shot.this);
					}
				}));

	}

	/**
	 * Stays false during the rise, so Collided is not called while the flower emerges.
	 */
	private boolean canCollide = false;

	public static void enableCollision(Flower_shot flower_shot) {
		flower_shot.canCollide = true;
	}

	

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
