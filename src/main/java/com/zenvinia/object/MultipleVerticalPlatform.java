/*
 * A sprite backed by a Box2D box body tagged "ground", which gets no velocity until the game has
 * started and the camera centre comes within range. At that point it switches to its stored body
 * type and moves downward at a constant speed. Subclasses supply Collided.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.math.Vector2;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class MultipleVerticalPlatform extends AnimatedSprite {

	public Body body;
	public float vel;
	private int type;
	public boolean started;
	private float x_init, y_init;
	private BoundCamera camera;
	private BodyDef.BodyType bodyType;
	private boolean startedMovement;
	private Player player;
	private float moveX;

	public MultipleVerticalPlatform(float x, float y, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager, int id, PhysicsWorld PhysicsWorld,
			BodyDef.BodyType pBodyType, FixtureDef pFixtureDef,
			BoundCamera camera, int type, Player player, float moveX) {

		super(x, y, pTextureRegion, vertexBufferObjectManager);
		this.type = type;
		this.camera = camera;
		this.bodyType = pBodyType;
		startedMovement = false;
		started = false;
		stopAnimation();
		setCurrentTileIndex(0);
		x_init = x;
		y_init = y;

		body = PhysicsFactory.createBoxBody(PhysicsWorld, this,
				pBodyType, pFixtureDef);

		setCullingEnabled(true);

		// Both update flags are true, so the sprite follows the body's position and its angle.
		PhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));

		body.setUserData("ground");
		this.player = player;
		// moveX is kept multiplied by 32, so 1.0 becomes 32.
		this.moveX = moveX * 32;

	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (ResourcesManager.getInstance().gameScene.gameStarted) {

			// Triggers once only, when the offset from camera.getCenterX() is strictly between -600
			// and 704. Until then no velocity is set.
			if (!startedMovement && getX() - camera.getCenterX() < 704
					&& getX() - camera.getCenterX() > -600) {
				startedMovement = true;
				// The type is applied before the velocity, so the body already has its final type
				// when it starts moving.
				this.body.setType(bodyType);
				this.startMovement();
			}

		}
		// Runs every frame, whether or not the game has started or movement has begun.
		this.Collided();
	}

	public abstract void Collided();

	public void startMovement() {

		if (ResourcesManager.getInstance().gameScene.underground_level)
			setCurrentTileIndex(3);

		started = true;
		// A negative y velocity moves the body downward at 6 units per second, and nothing here
		// changes it afterwards.
		this.body.setLinearVelocity(new Vector2(0f, -6f));
	}
}
