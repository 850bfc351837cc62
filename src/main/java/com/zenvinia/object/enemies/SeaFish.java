/*
 * An abstract enemy that swims toward smaller x at 3.5 units per second on a static box body,
 * looping its animation. Every update compares its x with ResourcesManager's maxXBounds, then
 * hides and finishes the fish once it is below that value. Each collision lowers life and finishes
 * it, through the bullet path when isKilledByBullet is non-zero.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import com.badlogic.gdx.math.Vector2;
import org.andengine.engine.camera.BoundCamera;

public abstract class SeaFish extends EnemyBase {
	/**
	 * Used both in the constructor and, negated, as the body's x velocity in startMovement.
	 */
	float vel = 3.5f;

	public SeaFish(float pX, float pY, ITiledTextureRegion pTextureRegion,
				   VertexBufferObjectManager pVertexBufferObjectManager, int life,
				   PhysicsWorld pPhysicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,
				   BoundCamera camera) {
		super(pX, pY, pTextureRegion,pVertexBufferObjectManager, life, pPhysicsWorld,
				bodyType, fixtureDef, camera);
		this.setFlippedHorizontal(true);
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

		// This method always builds a StaticBody; the bodyType constructor argument is not used
		// here.
		this.body = PhysicsFactory.createBoxBody(pPhysicsWorld, this, BodyDef.BodyType.StaticBody,
				fixtureDef);
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true,
				true));

	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// remove the fish once it has swum past the bounds
		if (this.getX() < ResourcesManager.getInstance().maxXBounds){
			setVisible(false);
			FinishCollided();
		}

	}

	@Override
	public void startMovement() {
		this.body
				.setLinearVelocity(
						new Vector2(
								-vel, 0));
		// Tiles 0 to 3 show for 100 ms each and tile 4 for 0 ms, so tile 4 is skipped. No loop
		// flag is passed, so the animation repeats.
		long[] frames = { 100, 100, 100, 100, 0 };
		this.animate(frames);
	}

}
