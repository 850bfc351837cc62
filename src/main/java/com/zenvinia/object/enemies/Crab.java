/*
 * Defines a crab enemy that walks left at a speed of 3.5. Its body is a five-sided hull built from
 * the sprite size. startMovement sets the velocity and starts a 5-frame animation. ManageCollision
 * always takes one life, then finishes through the bullet/block path when isKilledByBullet is
 * nonzero and through the plain path otherwise.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.engine.camera.BoundCamera;

public abstract class Crab extends EnemyBase {

    /**
     * The speed is passed to setVelocity in the constructor and negated as the X velocity in
     * startMovement.
     */
    float vel = 3.5f;
    public Crab(float pX, float y, ITiledTextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager, int life,
            PhysicsWorld pPhysicsWorld, BodyType type, FixtureDef def,
            BoundCamera camera) {
        super(pX, y, pTextureRegion, pVertexBufferObjectManager, life, pPhysicsWorld,
                type, def, camera);

        this.setFlippedHorizontal(true);

        this.setVelocity(vel);

    }

    @Override
    public void ManageCollision() {
        super.ManageCollision();
        if (isKilledByBullet != 0) {
            decreaseLife(1);

            FinishCollidedFromDestroyableBlock(isKilledByBullet);
        } else {

            decreaseLife(1);

            FinishCollided();
        }

    }

    @Override
    public void createPhysicsBody(PhysicsWorld pPhysicsWorld, FixtureDef def) {
        // These are roughly half the sprite size in meters, shrunk by 4%; for example, a 64-pixel
        // width gives 0.96.
        float w = this.getWidth() * 0.48f / 32;
        float h = this.getHeight() * 0.48f / 32;

        float low = -h * 3.5f / 5.0f;

        // The points run counter-clockwise, from the bottom-right corner at 70% of h below the
        // center up to the apex at 60% of h above it. The sides sit at ±60% of w.
        final Vector2[] playerTopAreaVertices = {
                new Vector2(w * 3 / 5, low),
                new Vector2(w * 3 / 5, 0),
                new Vector2(0, h * 3 / 5),
                new Vector2(-w * 3 / 5, 0),
                new Vector2(-w * 3 / 5, low)
        };

        this.body = PhysicsFactory.createPolygonBody(pPhysicsWorld, this,
                playerTopAreaVertices, BodyType.StaticBody, def);
        pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
    }

    @Override
    public void startMovement() {
        body.setLinearVelocity(new Vector2(-vel, 0));
        // Four 100 ms frames followed by a final frame with a 0 ms duration.
        animate(new long[] { 100, 100, 100, 100, 0 });
    }

}
