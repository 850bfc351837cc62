/*
 * Block with two static Box2D bodies that either bumps or breaks when hit. onManagedUpdate calls
 * the subclass's Collided every frame, which is expected to call afterCollision with breakable. An
 * unbreakable hit raises the inactive second body and bounces the sprite 20 pixels up and back. A
 * breakable hit hides the sprite and raises the second body, then after short delays returns it to
 * initPos and disables both it and the main body.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class DestroyableBlock extends BlockBase {

	public Body body2;

	public Body body;

	public int type;

	/**
	 * -999 marks that the rest height has not been captured yet. afterCollision sets it from getY
	 * on the first hit only, so every later bounce starts from that same height.
	 */
	public float py = -999;
	public float initPos;

	public DestroyableBlock(final float pX, final float pY, final ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld physicsWorld,
			FixtureDef FIXTURE_DEF) {

		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		setCullingEnabled(true);

		py = py;

		createPhysicsBody(physicsWorld, FIXTURE_DEF);

		initPos = body.getPosition().y;

	}

	public abstract void Collided();

	public void afterCollision(boolean breakable) {

		// Example: a first hit at y 300 stores 300. A second hit while the sprite is at 310
		// mid-bounce still moves it from 300 to 320 and back.
		if (py == -999f)
			py = getY();

		if (!breakable) {

			body2.setActive(true);
			// body2 is enabled and lifted 20/64 physics units for the bump; the listener on
			// move_back returns it to initPos and disables it.
			body2.setTransform(body2.getPosition().x, body2.getPosition().y + (20 / 64f), 0);

			final float h = py;

			final MoveYModifier move_up = new MoveYModifier(0.1f, py, py + 20);

			IEntityModifierListener listener1 = new IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier modifier, IEntity item) {

				}

				@Override
				public void onModifierFinished(IModifier modifier, IEntity item) {

					body2.setTransform(body2.getPosition().x, initPos, 0);
					body2.setActive(false);

				}
			};

			MoveYModifier move_back = new MoveYModifier(0.1f, h + 20, h, listener1);

			IEntityModifier[] modifiers = { move_up, move_back };
			registerEntityModifier(new SequenceEntityModifier(null, null, modifiers));

		} else {

			setVisible(false);
			body2.setActive(true);
			// The breakable path lifts body2 by 30/64 instead. The sprite is already hidden, so
			// only the physics reacts.
			body2.setTransform(body2.getPosition().x, body2.getPosition().y + (30 / 64f), 0);

			IEntityModifierListener listener = new IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier modifier, IEntity item) {
				}

				@Override
				public void onModifierFinished(IModifier modifier, IEntity item) {

					// After the 0.1 s delay, body2 is reset and disabled at once, while the main
					// body stays solid another 0.2 s, about 0.3 s after the hit.
					body2.setTransform(body2.getPosition().x, initPos, 0);

					// disable the main body after 0.2 seconds
					registerUpdateHandler(new TimerHandler(0.2f, false, new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler timerHandler) {

							body.setActive(false);

						}
					}));

					body2.setActive(false);
				}
			};

			registerEntityModifier(new DelayModifier(0.1f, listener));

		}

	}

	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) {
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		body.setUserData("ground");

		body2 = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		body2.setUserData("ground");
		body2.setActive(false);
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();

	}

}
