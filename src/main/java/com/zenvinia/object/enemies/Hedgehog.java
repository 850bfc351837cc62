/*
 * An abstract walker that moves toward smaller x at 4 physics units per second with a looping
 * animation. Its static body is a five-sided polygon with a pointed top, plus an extra circle
 * fixture. Each collision lowers life and finishes the enemy, through the bullet path when
 * isKilledByBullet is non-zero.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import com.badlogic.gdx.math.Vector2;
import org.andengine.engine.camera.BoundCamera;

public abstract class Hedgehog extends EnemyBase {
	/**
	 * The same speed feeds setVelocity in the constructor and, negated, the body's x velocity in
	 * startMovement.
	 */
	private float vel = 4.0f;

	public Hedgehog(float pX, float pY, ITiledTextureRegion pTextureRegion,
					VertexBufferObjectManager pVertexBufferObjectManager, int life,
					PhysicsWorld pPhysicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,
					BoundCamera camera) {
		super(pX, pY, pTextureRegion,pVertexBufferObjectManager, life, pPhysicsWorld,
				bodyType, fixtureDef, camera);
		this.setVelocity(vel);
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
		// The polygon uses 0.35 of the sprite size instead of 0.5. For a 64 px sprite: halfWidth =
		// 0.7, bottom = -0.91, top = 0.49, and the shoulders sit at 0.245.
		float halfWidth = this.getWidth() * 0.35f / 32.0f;
		float halfHeight = this.getHeight() * 0.35f / 32.0f;

		float left = -halfWidth;
		float bottom = -halfHeight * 6.5f / 5.0f;
		float top = halfHeight * 3.5f / 5.0f;

		final Vector2[] hedgeBody = {
				new Vector2(halfWidth, bottom),
				new Vector2(halfWidth, top * 2.5f / 5.0f), new Vector2(0, top),
				new Vector2(left, top * 2.5f / 5.0f), new Vector2(left, bottom) };
		// This method always builds a StaticBody; the bodyType constructor argument is not used
		// here.
		body = PhysicsFactory.createPolygonBody(
				pPhysicsWorld, this, hedgeBody, BodyDef.BodyType.StaticBody, fixtureDef);
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true,
				true));
		// extra round fixture at the bottom of the body
		CircleShape jumpHead = new CircleShape();
		float radius = 0.5f;
		jumpHead.setRadius(radius);
		// The radius is 0.5 and the centre is at y = -0.3, so the circle spans y = -0.8 to 0.2 in
		// body units.
		jumpHead.setPosition(new Vector2(0, -radius * 3 / 5));
		// The caller's FixtureDef is reused and changed: after this call, its shape is this circle
		// and isSensor is false.
		fixtureDef.shape = jumpHead;
		fixtureDef.isSensor = false;
		body.createFixture(fixtureDef);
		// The shape is disposed only after createFixture has copied it into the body. This frees
		// the native Box2D shape.
		jumpHead.dispose();
	}

	@Override
	public void startMovement() {
		this.body.setLinearVelocity(new Vector2(-vel, 0));
		// 150 ms per frame, looping.
		this.animate(150);
	}
}
