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

public abstract class DestroyableBlock extends BlockBase {

	public Body body2;

	public Body body;

	public int type;

	/**
	 * -999 marks py as not yet captured; the first hit records the sprite's Y and later hits reuse
	 * it.
	 */
	public float py = -999;
	public float initPos;

	public DestroyableBlock(final float pX, final float pY, final c_2 pTextureRegion, zd.d_2 vertexBufferObjectManager,
			e_2 physicsWorld,
			FixtureDef FIXTURE_DEF) {

		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		setCullingEnabled(true);

		py = py;

		createPhysicsBody(physicsWorld, FIXTURE_DEF);

		// Read after createPhysicsBody because body only exists from then on.
		initPos = body.getPosition().b;

	}

	public abstract void Collided();

	public void afterCollision(boolean breakable) {

		// Captured once, so a hit during a bounce starts from the original height and not from the
		// current one.
		if (py == -999f)
			py = getY();

		if (!breakable) {

			body2.setActive(true);
			// Unbreakable path: body2 is raised by 20/64 = 0.3125 units while the sprite moves 20
			// up from py and back.
			body2.setTransform(body2.getPosition().a, body2.getPosition().b + (20 / 64f), 0);

			final float h = py;

			final a_2 ee1 = new a_2(2, 0.1f, py, py + 20);

			oc.e_2 listener1 = new oc.e_2() {

				@Override
				public void onModifierStarted(f_2 modifier, b_2 item) {

				}

				@Override
				public void onModifierFinished(f_2 modifier, b_2 item) {

					body2.setTransform(body2.getPosition().a, initPos, 0);
					// body2 is always switched off here, with no hidden-block exception as in
					// BlockBonus.
					body2.setActive(false);

				}
			};

			a_2 ee2 = new a_2(0.1f, h + 20, h, listener1, 2);

			g_2[] modifiers = { ee1, ee2 };
			registerEntityModifier(new n_2(null, null, modifiers));

		} else {

			// Breakable path: the sprite hides at once, and body2 is raised by 30/64 = 0.46875
			// units.
			setVisible(false);
			body2.setActive(true);
			body2.setTransform(body2.getPosition().a, body2.getPosition().b + (30 / 64f), 0);

			oc.e_2 listener = new oc.e_2() {

				@Override
				public void onModifierStarted(f_2 modifier, b_2 item) {
				}

				@Override
				public void onModifierFinished(f_2 modifier, b_2 item) {

					body2.setTransform(body2.getPosition().a, initPos, 0);

					// disable the main body after 0.2 seconds
					registerUpdateHandler(new lc.b_2(0.2f, false, new lc.a_2() {

						@Override
						public void onTimePassed(lc.b_2 timerHandler) {

							body.setActive(false);

						}
					}));

					// body2 goes inactive at once; body follows 0.2 s later, so for that time only
					// body still collides.
					body2.setActive(false);
				}
			};

			registerEntityModifier(new oc.c_2(0.1f, listener));

		}

	}

	public void createPhysicsBody(e_2 physicsWorld, FixtureDef FIXTURE_DEF) {
		body = org.andengine.extension.physics.box2d.d_2.c(physicsWorld, this, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		body.setUserData("ground");

		body2 = org.andengine.extension.physics.box2d.d_2.c(physicsWorld, this, BodyDef.BodyType.StaticBody,
				FIXTURE_DEF);
		body2.setUserData("ground");
		// body2 starts inactive, so only body collides until afterCollision runs.
		body2.setActive(false);
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Collided runs on every frame.
		Collided();

	}

}
