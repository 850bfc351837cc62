/*
 * A diamond pickup that rises 80 units over 1 s, then bobs 7 units up and back in 0.5 s halves
 * without end. A 10 s timer hides it and stops its updates, unless collidedStart has already
 * cleared the handlers. Collided, supplied by subclasses, runs every frame while the diamond
 * updates.
 */
package com.zenvinia.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.opengl.util.GLState;

public abstract class Diamond extends AnimatedSprite {
	private Body body;

	public Diamond(float pX, float pY, ITiledTextureRegion pTexturedSprite,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld,
			FixtureDef fix) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		this.animate(150);
		setCullingEnabled(true);
		
		this.registerEntityModifier(new MoveYModifier(1, getY(), this.getY() + 80,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier pModifier,
							IEntity pItem) {
						// getY here is the height after the rise, e.g. a spawn at 100 gives 180,
						// so the bob runs between 180 and 187.
						MoveYModifier move_up = new MoveYModifier(0.5f,
								getY(), getY() + 7);
						MoveYModifier move_back = new MoveYModifier(0.5f,
								getY() + 7, getY());
						SequenceEntityModifier list = new SequenceEntityModifier(null, null,
								move_up, move_back);
						registerEntityModifier(new LoopEntityModifier(list));

					}
				}));
		// Unlike collidedStart, this only hides the diamond and ignores updates, leaving modifiers
		// and handlers registered.
		this.registerUpdateHandler(new TimerHandler(10, false,
				new ITimerCallback()
						{
		
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								setVisible(false);
								setIgnoreUpdate(true);
							}
						}));
		
	}

	/**
	 * Clearing update handlers cancels the 10 s timer.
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
	public void preDraw(GLState pGLState, Camera pCamera) {
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither();
	}
}
