/*
 * A mushroom that rises 40 units out of its block over 0.7 s. It then gets a dynamic circle body
 * of radius 18 and walks sideways at 5. Each frame, once the body exists, it restores full
 * sideways speed, turns around when sideways motion stops, and on a climb of more than 3 units in
 * one frame sets a small upward velocity. Between frames it keeps lastYPos and lastVel.
 */
package com.zenvinia.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.entity.modifier.MoveYModifier;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

public abstract class Mushroom extends Sprite {
	private Body body;
	private float velocity = 5.0f;
	private boolean canCollide = false;

	public Mushroom(float pX, float pY, ITextureRegion pTiledTextureRegion, VertexBufferObjectManager vertexBuffer, final PhysicsWorld physicsWorld,
			final FixtureDef fix) {
		super(pX, pY, pTiledTextureRegion, vertexBuffer);
		this.setScale(0.8f);
		this.registerEntityModifier(new MoveYModifier(0.7f, getY(), getY() +40,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier pModifier,
							IEntity pItem) {
						// Raising the z index and re-sorting the scene draws the mushroom in front
						// of siblings with lower z.
						setZIndex(3);
						ResourcesManager.getInstance().gameScene
								.sortChildren();
						enableCollision(Mushroom.this);
						// The body is made where the rise ended, so physics starts from that spot.
						setBody(Mushroom.this, PhysicsFactory.createCircleBody(physicsWorld,
								getX(), getY(), 18, 0, BodyDef.BodyType.DynamicBody, fix));
						getBody(Mushroom.this).setFixedRotation(true);
						physicsWorld
								.registerPhysicsConnector(new PhysicsConnector(
										Mushroom.this, getBody(Mushroom.this), true, true));
						getBody(Mushroom.this).setActive(true);
						getBody(Mushroom.this).setLinearVelocity(getVelocity(Mushroom.this),
								0);

					}
				}));
		// initPosX is the spawn x and is the origin of the 64-unit span test below.
		initPosX = getX();
		lastYPos = getY();
	}

	private float initPosX;
	private float lastYPos;

	public static Body getBody(Mushroom mushroom) {
		return mushroom.body;
	}

	public static float getVelocity(Mushroom mushroom) {
		return mushroom.velocity;
	}

	public static void setBody(Mushroom mushroom, Body res) {
		mushroom.body = res;
	}

	public static void enableCollision(Mushroom mushroom) {
		mushroom.canCollide = true;
	}

	public void collidedStart() {
		this.setVisible(false);
		body.setActive(false);
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		this.setIgnoreUpdate(true);
	}

	public abstract void Collided();

	boolean canChange = true;

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (canCollide)
			Collided();
		if (body != null) {
			// Compares with last frame's y, e.g. going from 100 to 104 is a climb of 4, above 3.
			if (this.getY() > lastYPos + 3) {//up
				// Passes when the sprite centre is 0 to 31 units into a 64-wide span from
				// initPosX, e.g. 40 past fails. A centre left of initPosX gives a negative
				// remainder, which passes.
				if ((getX() + getWidth() / 2 - initPosX) % 64 < 32) {
					if (canChange) {
						body.setLinearVelocity(-velocity, 9);

					} else if (canChange) {
						body.setLinearVelocity(velocity, 9);
					}
				}
				// Each climbing frame adds a new 1 s timer that sets canChange back to true.
				canChange = false;
				registerUpdateHandler(new TimerHandler(1, false,
						new ITimerCallback()
								{
				
									@Override
									public void onTimePassed(TimerHandler pTimerHandler) {
										canChange = true;
									}
								}));
			}
			// Sideways speeds below 5 in either direction return to full, e.g. lastVel 2.5 becomes
			// 5 while y velocity is kept.
			if (lastVel > 0 && lastVel < velocity) {
				lastVel = velocity;
				body.setLinearVelocity(velocity, body.getLinearVelocity().y);
			} else if (lastVel < 0 && lastVel > -velocity) {
				lastVel = -velocity;
				body.setLinearVelocity(-velocity, body.getLinearVelocity().y);

			}
			// A body that stops sideways turns around: lastVel 5 gives -5*5/5 = -5. If lastVel is
			// 0 it stays stopped.
			if (body.getLinearVelocity().x == 0) {

				if (lastVel != 0) {
					body.setLinearVelocity(-velocity * lastVel / Math.abs(lastVel), body
							.getLinearVelocity().y);
				}
			}
			// Only nonzero speeds are stored, so the last direction survives a stop.
			if (body.getLinearVelocity().x != 0) {
				lastVel = body.getLinearVelocity().x;
			}
		}
		lastYPos = getY();
	}

	private float lastVel;


}
