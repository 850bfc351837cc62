/*
 * Bumpable block with two static Box2D bodies built from the same sprite: body is the normal
 * collider, and body2 stays inactive until a hit. Every frame, onManagedUpdate calls the
 * subclass's Collided, which is expected to call afterCollision. That method raises body2, bounces
 * the sprite up and back, then freezes the sprite and returns body2 to its start height.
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
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BlockBonus extends BlockBase {

	public Body body2;

	public Body body;

	/* hidden blocks keep their second body active after being hit */
	public boolean isHiddenBlock = false;

	public float initPos;

	public BlockBonus(final float pX, final float pY, final ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld physicsWorld,
			FixtureDef FIXTURE_DEF) {

		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		setCullingEnabled(true);
		// Six looping frames, with the fifth held for 1000 ms and the sixth given zero duration.
		this.animate(new long[] { 110, 110, 110, 110, 1000, 0 });

		createPhysicsBody(physicsWorld, FIXTURE_DEF);

		// Both bodies start at the same spot, so this y is also used to put body2 back after a
		// hit.
		initPos = body.getPosition().y;

	}

	public abstract void Collided();

	public void afterCollision() {

		final float currentPosY = getY();
		body2.setActive(true);
		// Lifts body2 by 30/64 physics units for the duration of the bounce.
		body2.setTransform(body2.getPosition().x, body2.getPosition().y + (30 / 64f), 0);

		IEntityModifierListener listener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier modifier, IEntity item) {

				// Runs when move_back starts, because the listener is attached to it. The block is
				// shown on the fixed tile 5 and body is re-enabled.
				stopAnimation();
				body.setActive(true);
				setVisible(true);
				setCurrentTileIndex(5);

			}

			@Override
			public void onModifierFinished(IModifier modifier, IEntity item) {

				// Ignoring updates also stops onManagedUpdate, so Collided is no longer polled and
				// the bounce cannot repeat.
				item.setIgnoreUpdate(true);
				body2.setTransform(body2.getPosition().x, initPos, 0);

				if (!isHiddenBlock)
					body2.setActive(false);

			}
		};

		MoveYModifier move_up = new MoveYModifier(0.1f, currentPosY, currentPosY + 20);

		MoveYModifier move_back = new MoveYModifier(0.1f, currentPosY + 20, currentPosY, listener);

		IEntityModifier[] modifiers = { move_up, move_back };
		registerEntityModifier(new SequenceEntityModifier(null, null, modifiers));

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
