/*
 * An abstract enemy on a static body that, once started, repeatedly leaps toward the player and
 * slows its own fall. Each update while alive first looks up the player from the game scene if it
 * is not yet known. It then handles the falling phase: it shows frame 0, damps the fall and
 * re-arms canJump after a 50 px drop. Finally it decides whether to launch with upward speed 21
 * and a horizontal speed scaled by distance. posFall and canJump carry this state between frames.
 * Every collision costs one life and finishes the enemy.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.object.Player;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import com.badlogic.gdx.math.Vector2;
import org.andengine.engine.camera.BoundCamera;

public abstract class Octopus extends EnemyBase {
	Player player;
	float vel = 3.5f;
	/**
	 * Set only by startMovement; until then, no falling or jumping logic runs.
	 */
	boolean started;
	public Octopus(float pX, float pY, ITiledTextureRegion pTextureRegion,
				   VertexBufferObjectManager pVertexBufferObjectManager, int life,
				   PhysicsWorld pPhysicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,
				   BoundCamera camera) {
		super(pX, pY, pTextureRegion,pVertexBufferObjectManager, life, pPhysicsWorld,
				bodyType, fixtureDef, camera);
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();

		if(isKilledByBullet!=0){
			decreaseLife(1);
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		}else{
			decreaseLife(1);
			FinishCollided();
		}
	}

	@Override
	public void createPhysicsBody(PhysicsWorld pPhysicsWorld,
			FixtureDef fixtureDef) {

		// For a 64 px sprite: halfWidth = 0.96, so the sides are at ±0.576, the peak at 0.96 and
		// the flat bottom at -0.288. The sides rise straight to 0 and then slope to the centre
		// peak.
		float halfWidth = this.getWidth() * 0.48f / 32.0f;
		float halfHeight = this.getHeight() * 0.48f / 32.0f;

		float left = -halfWidth * 3.0f / 5.0f;
		float right = halfWidth * 3.0f / 5.0f;
		float top = halfHeight;
		float bottom = -halfHeight * 1.5f / 5.0f;

		final Vector2[] octopusBody = { new Vector2(right, bottom),
				new Vector2(right, 0), new Vector2(0, top),
				new Vector2(left, 0), new Vector2(left, bottom) };
		body = PhysicsFactory.createPolygonBody(
				pPhysicsWorld, this, octopusBody, BodyDef.BodyType.StaticBody, fixtureDef);
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true,
				true));
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (!isDead()) {

			// The player is fetched lazily, on the first living update.
			if (player == null)
				player = ResourcesManager.getInstance().gameScene.player;

			if (started) {
				// falling: switch frame, damp the fall and allow the next jump after 50px
				if (this.body.getLinearVelocity().y < 0) {
					// Tile 1 is set at each launch, so this runs once per jump, at the first
					// falling frame. It records where the fall began.
					if (getCurrentTileIndex() == 1) {
						posFall = getY();
						this.setCurrentTileIndex(0);
					}
					if (this.isFlippedHorizontal()) {
						// Horizontal speed is almost zero, with its sign kept from the flip state.
						// Vertical speed shrinks by 10% per frame, e.g. -10, -9, -8.1.
						body.setLinearVelocity(0.000001f, body
								.getLinearVelocity().y* 0.9f);
					} else {
						body.setLinearVelocity(-0.000001f, body
								.getLinearVelocity().y * 0.9f);
					}
					// The next jump is allowed only after dropping more than 50 px from posFall.
					if (posFall - getY() > 50)
						canJump = true;

				}

				// A jump needs either of two things, and never happens while the player's
				// bonusExit is set. The first is being over 128 px below the player with y under
				// 400 and canJump set. The second is y below half the height plus 64, which
				// ignores canJump; for a 64 px tall sprite that threshold is 96.
				if (((getY() < player.getY()
		- 128&& getY() < 400&& canJump
		)
						|| (getY() < (getHeight()/2) + 64))
				&& !ResourcesManager.getInstance().gameScene.player.bonusExit){
				// jump towards the player, horizontal speed grows with the distance
				double distance = Math.abs(player.getX() - getX());
				if (distance > 250)
					distance = 250;

				// Distance is capped at 250 px, so f ranges from 0 to 11. For example, 125 px away
				// gives 5.5.
				double f = (float) (distance * 11 / 250);

				if (getX() < player.getX()) {
					body.setLinearVelocity(
							(float) (f),
							21);
					this.setCurrentTileIndex(1);
				} else {
					body.setLinearVelocity(
							(float) (-f),
							21);
					this.setCurrentTileIndex(1);
				}
				canJump = false;

			}
			}
		}
	}

	float posFall;
	/**
	 * Starts true, so the first jump can happen as soon as the other conditions hold.
	 */
	boolean canJump = true;

	@Override
	public void startMovement() {
		started = true;
	}

}
