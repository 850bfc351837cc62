/*
 * A star pickup that grows from 0.2 to 0.8 scale in 0.2 s while rising 90 units over 1 s. It then
 * sets canCollide and bobs 10 units up and back in 0.8 s halves without end. Collided, supplied by
 * subclasses, runs every frame from construction. collidedStart hides the star and stops
 * modifiers, handlers and updates.
 */
package com.zenvinia.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

public abstract class Star extends AnimatedSprite {

	private Body starBody;

	public Star(float pX, float pY, ITiledTextureRegion pTexturedSprite,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld,
			FixtureDef fix) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		this.animate(new long[] { 150, 150, 150, 600 });
		this.setCullingEnabled(true);
		this.setScale(0.2f);

		
		// The scale and rise run together because both are registered at once, so the star reaches
		// 0.8 scale long before the rise ends.
		this.registerEntityModifier(new ScaleModifier(0.2f, 0.2f,
				0.8f));
		this.registerEntityModifier(new MoveYModifier(1f, getY(), getY() + 90,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier pModifier,
							IEntity pItem) {
						enableCollision(Star.this);
						// getY is the top of the rise, e.g. a spawn at 50 gives 140, so the loop
						// moves between 140 and 150.
						MoveYModifier move_up = new MoveYModifier(0.8f,
								getY(), getY() + 10);
						MoveYModifier move_back = new MoveYModifier(0.8f,
								getY() + 10, getY());
						SequenceEntityModifier list = new SequenceEntityModifier(null, null,
								move_up, move_back);
						registerEntityModifier(new LoopEntityModifier(list));

					}
				}));
		
	}


	private boolean canCollide = false;

	public static void enableCollision(Star star) {
		star.canCollide = true;
	}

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

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}

	
}
