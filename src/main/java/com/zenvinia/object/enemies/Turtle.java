/*
 * Abstract turtle enemy, drawn 10% larger, that walks, hides in its shell and can be kicked into a
 * slide. ManageCollision takes a life per hit until one remains. At one life, the first hit
 * freezes the turtle on its last tile for 4 seconds, a hit on the shell starts a slide with the
 * sliding collision bits, and a hit during a slide stops it. Bullet hits at one life finish it.
 * velocityX links these steps.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;

import com.badlogic.gdx.math.Vector2;

import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Turtle extends EnemyBase {

	private float velocitySlow = -4;
	/**
	 * Speed used by startMovement; replaced when the shell appears, when it slides, and set to
	 * zero when a slide stops.
	 */
	private float velocityX = -4;

	short MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING;

	public Turtle(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final int life,
			final PhysicsWorld physicsWorld, BodyDef.BodyType pType, FixtureDef pFixtureDef, short maskbits, short categorybit,
			BoundCamera camera) {

		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, pType, pFixtureDef, camera);
		// Scales only the drawn entity; the physics body is sized from getWidth and getHeight.
		this.setScale(1.1f);
		this.MASKBITS_ENEMY_SLIDING = maskbits;
		this.CATEGORYBIT_ENEMY_SLIDING = categorybit;

		// Passes 4, the positive size of the starting speed.
		setVelocity(-velocityX);
		this.canSlide = true;
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();

		// Just decrease one live
		if (life > 1)
			decreaseLife(1);

		// FINAL LIFE, APPEAR SHELL
		if (life == 1 && isKilledByBullet == 0) {

			// CHECK IF THIS IS LAST OR NOT
			if (super.getCurrentTileIndex() != super.getTileCount() - 1) {
				setSuspended(true);
				// Kept so the turtle resumes walking at its previous speed when the timer fires.
				velocityX = body.getLinearVelocity().x;
				body.setLinearVelocity(0, body.getLinearVelocity().y);
				stopAnimation();
				setCurrentTileIndex(super.getTileCount() - 1);
				// Single-shot timer (autoReset false); setRunningFast removes it if the shell is
				// kicked before the 4 seconds pass.
				registerUpdateHandler(new TimerHandler(4, false, new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if (!isDead()) {
							life++;// to avoid decrease because body is
									// active
							startMovement();
							setSuspended(false);
						}
					}
				}));

				// IF PLAYER COLLIDED TO IT
			} else if (!isSliding) {
				setRunningFast();
			} else {
				// Stops a sliding shell and clears isSliding, so the following hit kicks it again
				// through setRunningFast.
				velocityX = 0;
				setVelocity(velocityX);
				body.setActive(false);
				body.setLinearVelocity(new Vector2(velocityX, 0));
				isSliding = false;
				body.setActive(true);
			}
		} else if (isKilledByBullet != 0) {// IF ENEMRY KILLED WITH BULLET
			// Bullet hits at one life take the last life and end through the destroyable-block
			// path.
			decreaseLife(1);
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		}
	}

	@Override
	public void createPhysicsBody(final PhysicsWorld pPhysicsWorld, FixtureDef pFixtureDef) {
		// For a 64x64 sprite both sizes are 0.96; the bottom sits at -0.96, the side corners at
		// 0.39168 and the top point at 0.6528, with x at 0.768 and -0.864.
		float widthForBody = (getWidth() * 0.48f) / 32;
		float heightForBody = (getHeight() * 0.48f) / 32;
		float preLastLastVertice = heightForBody * 3.4f / 5;
		float lastVertice = -heightForBody;
		float lastMinusXVertice = -widthForBody * 4.5f / 5;
		float lastPlusXVertice = widthForBody * 4.0f / 5;

		body = org.andengine.extension.physics.box2d.PhysicsFactory.createPolygonBody(pPhysicsWorld,this,
				new Vector2[] { new Vector2(lastPlusXVertice, lastVertice),

						new Vector2(lastPlusXVertice, preLastLastVertice * 3 / 5),

						new Vector2(0, preLastLastVertice),

						new Vector2(lastMinusXVertice, preLastLastVertice * 3 / 5),

						new Vector2(lastMinusXVertice, lastVertice) },
				BodyDef.BodyType.StaticBody, pFixtureDef);

		pPhysicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(this, body, true, true));


		// Circle of radius 0.5 set 0.1 below the centre; it overwrites shape and isSensor on the
		// caller's FixtureDef.
		CircleShape mCircleShape = new CircleShape();
		mCircleShape.setRadius(0.5f);
		mCircleShape.setPosition(new Vector2(0, -0.1f));

		pFixtureDef.shape = mCircleShape;
		pFixtureDef.isSensor = false;
		body.createFixture(pFixtureDef);

		// The fixture holds its own copy of the shape, so the circle can be released once the
		// fixture exists.
		mCircleShape.dispose();
	}

	/**
	 * When running go run fast
	 */
	@Override
	public void setRunningFast() {
		super.setRunningFast();
		// Removes the wake-up timer, which would otherwise call startMovement and replace the
		// slide speed.
		clearUpdateHandlers();
		setSuspended(false);

		body.setActive(true);
		// ONLY ONE STEP
		velocityX = slideDirection * EnemyBase.velocitySlide;

		setVelocity(-EnemyBase.velocitySlide);
		body.setLinearVelocity(new Vector2(velocityX, 0));

		// The sliding bits go on the first fixture's filter, which the loop then sets on both
		// fixtures.
		Filter xFilter = body.getFixtureList().get(0).getFilterData();

		xFilter.maskBits = MASKBITS_ENEMY_SLIDING;
		xFilter.categoryBits = CATEGORYBIT_ENEMY_SLIDING;

		for (int i = 0; i < body.getFixtureList().size; i++) {

			body.getFixtureList().get(i).setFilterData(xFilter);

		}

		isSliding = true;

	}

	@Override
	public void startMovement() {

		body.setActive(true);
		body.setLinearVelocity(new Vector2(velocityX, 0));

		// Three walk frames at 200 ms each, restarting the animation halted when the shell tile
		// was shown.
		animate(new long[] { 200, 200, 200 });
	}

}
