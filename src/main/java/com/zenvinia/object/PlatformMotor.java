/*
 * A platform sprite, widened 1.4 times, whose Box2D body is pinned by a revolute joint to a hidden
 * 5 by 5 static anchor at its centre, so it can only tilt within plus or minus 30 degrees. A
 * circle sprite is drawn over the pivot. It starts at once: the constructor shifts it left,
 * reapplies the body type and calls startMovement. Subclasses supply Collided, which runs every
 * frame.
 */
package com.zenvinia.object;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.primitive.Rectangle;

public abstract class PlatformMotor extends AnimatedSprite {

	public Body body;
	public float vel;
	private int type;
	public boolean started, goUp;
	private float x_init, y_init;
	private BoundCamera camera;
	private BodyDef.BodyType bodyType;
	private boolean startedMovement;
	private Player player;
	/**
	 * distance2 sets both the constructor's left shift (half of it, 65 px) and the right-hand
	 * position used by update.
	 */
	float distance1 = 200, distance2 = 130;
	int direction = 0;
	private float moveX;

	public PlatformMotor(float x, float y, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager, int id, PhysicsWorld PhysicsWorld,
			BodyDef.BodyType pBodyType, FixtureDef pFixtureDef,
			BoundCamera camera, int type, Player player, float moveX, int level) {

		super(x, y, pTextureRegion, vertexBufferObjectManager);
		this.type = type;
		this.camera = camera;
		this.bodyType = pBodyType;
		startedMovement = false;
		started = false;
		goUp = true;
		setScaleX(1.4f);
		stopAnimation();
		// Positive levels pick tile 3 underground and tile 4 otherwise, while level 0 or below
		// leaves the tile index unchanged.
		if (level > 0) {
			if (ResourcesManager.getInstance().gameScene.underground_level)
				setCurrentTileIndex(3);
			else if (level % 10 == 0)
				setCurrentTileIndex(4);
			else
				setCurrentTileIndex(4);
		}
		x_init = x;
		y_init = y;

		Body anchor_point;

		body = PhysicsFactory.createBoxBody(PhysicsWorld, this, pBodyType, pFixtureDef);

		PhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));

		// Placed in child coordinates, so the anchor sits at the sprite's centre; it is hidden and
		// serves as the shape for the static anchor body.
		Rectangle anchor = new Rectangle(
				getWidth() / 2, getHeight() / 2, 5, 5, getVertexBufferObjectManager());
		anchor.setVisible(false);
		attachChild(anchor);

		Sprite spike = new Sprite (
				getWidth() / 2, getHeight() / 2,
				ResourcesManager.getInstance().platform_circle_region,
				vertexBufferObjectManager);

		attachChild(spike);

		spike.setScaleX(0.61f);
		spike.setScaleY(0.9f);

		// A fresh fixture with every value zeroed is used only for the anchor, so pFixtureDef is
		// left unchanged.
		FixtureDef FIXTURE_DEF = new FixtureDef();

		FIXTURE_DEF.density = 0f;
		FIXTURE_DEF.restitution = 0f;
		FIXTURE_DEF.friction = 0f;
		FIXTURE_DEF.isSensor = false;

		anchor_point = PhysicsFactory.createBoxBody(PhysicsWorld, anchor,
				BodyDef.BodyType.StaticBody, FIXTURE_DEF);

		setCullingEnabled(true);

		body.setUserData("ground");

		// Pivot the platform around the hidden static anchor, limited to +/-30 degrees
		RevoluteJointDef rjd = new RevoluteJointDef();

		// The pivot is the anchor's world centre, with the anchor as body A and the platform as
		// body B.
		rjd.initialize(anchor_point, this.body, anchor_point.getWorldCenter());
		rjd.enableLimit = true;
		rjd.lowerAngle = (float) Math.toRadians(-30);
		rjd.upperAngle = (float) Math.toRadians(30);

		World world = PhysicsWorld.getWorld();
		// The world is locked during a step and joints cannot be created then. In that case, or if
		// creation throws, the platform is left without the pivot joint.
		if (world.isLocked()) {
			Log.w("PhysicsWorld", "createJoint: world locked; skipping");
		} else {
			try {
				if (rjd.bodyA != null && rjd.bodyB != null) {
					world.createJoint(rjd);
				} else {
					Log.w("PhysicsWorld", "createJoint: null bodyA/bodyB");
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}

		this.player = player;

		this.moveX = moveX * 32;

		this.setX(getX() - distance2 / 2);
		this.startedMovement = true;
		this.body.setType(bodyType);
		this.startMovement();

	}

	/**
	 * Moves the body to x_init, or to x_init + 130 px when goUp is false, keeping the sprite's
	 * current y and a zero angle. Pixel values are divided by 32 for physics units.
	 */
	private void update(boolean goUp) {
		if (goUp)
			this.body.setTransform(x_init / 32, this.getY() / 32, 0f);
		else
			this.body.setTransform((x_init + distance2) / 32,
					this.getY() / 32, 0f);
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		this.Collided();
	}

	public abstract void Collided();

	/**
	 * Sets no velocity; it only updates the tile and the started flag.
	 */
	public void startMovement() {

		if (ResourcesManager.getInstance().gameScene.underground_level)
			setCurrentTileIndex(3);

		started = true;
	}
}
