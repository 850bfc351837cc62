package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import oc.a_2;
import oc.g_2;
import oc.n_2;

import org.andengine.entity.b_2;
import org.andengine.extension.physics.box2d.e_2;

import te.f_2;

import xd.c_2;

public abstract class BlockBonus extends BlockBase {

	public Body body2;

	public Body body;

	/* hidden blocks keep their second body active after being hit */
	public boolean isHiddenBlock = false;

	public float initPos;

	public BlockBonus(final float pX, final float pY, final c_2 pTextureRegion, zd.d_2 vertexBufferObjectManager,
			e_2 physicsWorld,
			FixtureDef FIXTURE_DEF) {

		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		setCullingEnabled(true);
		// One duration in ms per frame, so frames 0 to 5 are used; tile 5 has duration 0 within
		// the loop.
		this.animate(new long[] { 110, 110, 110, 110, 1000, 0 });

		// Must run before initPos is read, because body is created here.
		createPhysicsBody(physicsWorld, FIXTURE_DEF);

		// Rest height shared by both bodies; body2 is put back to it after every bounce.
		initPos = body.getPosition().b;

	}

	public abstract void Collided();

	public void afterCollision() {

		final float currentPosY = getY();
		body2.setActive(true);
		// body2 is raised by 30/64 = 0.46875 units and stays active until the modifiers finish.
		body2.setTransform(body2.getPosition().a, body2.getPosition().b + (30 / 64f), 0);

		oc.e_2 listener = new oc.e_2() {

			@Override
			public void onModifierStarted(f_2 modifier, b_2 item) {

				stopAnimation();
				body.setActive(true);
				setVisible(true);
				// Freezes the block on tile 5 and turns body back on at the start of the bounce.
				setCurrentTileIndex(5);

			}

			@Override
			public void onModifierFinished(f_2 modifier, b_2 item) {

				item.setIgnoreUpdate(true);
				body2.setTransform(body2.getPosition().a, initPos, 0);

				if (!isHiddenBlock)
					body2.setActive(false);

			}
		};

		// Both modifiers are built from currentPosY as read at hit time, so the 20 offset is
		// relative to that height.
		a_2 ee1 = new a_2(2, 0.1f, currentPosY, currentPosY + 20);

		a_2 ee2 = new a_2(0.1f, currentPosY + 20, currentPosY, listener, 2);

		g_2[] modifiers = { ee1, ee2 };
		registerEntityModifier(new n_2(null, null, modifiers));

	}

	public void createPhysicsBody(e_2 physicsWorld, FixtureDef FIXTURE_DEF) {
		body = org.andengine.extension.physics.box2d.d_2.c(physicsWorld, this, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		body.setUserData("ground");

		body2 = org.andengine.extension.physics.box2d.d_2.c(physicsWorld, this, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		body2.setUserData("ground");
		// body2 starts inactive, so only body collides until the first hit.
		body2.setActive(false);
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Runs every frame, so subclass Collided code is executed on every update.
		Collided();

	}

}
