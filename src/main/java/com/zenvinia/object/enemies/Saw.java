/*
 * An abstract, unkillable hazard that spins endlessly in place. Its static circle body has a
 * radius of 40% of the sprite width. The connector is set to update neither position nor rotation,
 * so the spin from the modifier stays on the sprite only. A collision does nothing beyond the base
 * handling.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.engine.camera.BoundCamera;

public abstract class Saw extends EnemyBase {
	public Saw(float pX, float pY, ITiledTextureRegion pTextureRegion,
			   VertexBufferObjectManager pVertexBufferObjectManager, int life,
			   PhysicsWorld pPhysicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,
			   BoundCamera camera) {
		super(pX, pY, pTextureRegion,pVertexBufferObjectManager, life, pPhysicsWorld,
				bodyType, fixtureDef, camera);
		this.isKillable = false;
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
	}

	@Override
	public void createPhysicsBody(PhysicsWorld pPhysicsWorld,
			FixtureDef fixtureDef) {
		body =PhysicsFactory.createCircleBody(pPhysicsWorld, getX()
				, getY(),
						(getWidth() * 4.0f / 10),
				0,
				BodyDef.BodyType.StaticBody, fixtureDef);
		// Both flags are false, so the body never moves or rotates the sprite.
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, false,
				false));
	}

	@Override
	public void startMovement() {
		// endless spinning
		final LoopEntityModifier qm = new LoopEntityModifier(
				new RotationByModifier(0.15f, -20));

		this.registerEntityModifier(qm);
	}

}
