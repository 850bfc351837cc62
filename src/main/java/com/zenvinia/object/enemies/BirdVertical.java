/*
 * Defines a bird enemy that bobs vertically. startMovement loops an entity modifier that moves the
 * sprite 200 pixels in Y and back. While alive, the circular body is pushed to the sprite's
 * position each frame. On collision the loop is cleared, the fixtures become sensors and the body
 * turns dynamic, so after death the physics world moves it instead of the sprite.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.engine.camera.BoundCamera;

public abstract class BirdVertical extends EnemyBase {

    public boolean started = false;
    private float x_init;

    public BirdVertical(float pX, float pY, ITiledTextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager, int life,
            PhysicsWorld pPhysicsWorld, BodyType type, FixtureDef def,
            BoundCamera camera) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager, life,
                pPhysicsWorld, type, def, camera);
        this.x_init = pX;
    }

    @Override
    public void ManageCollision() {

        super.ManageCollision();
        // Clears the bobbing loop first so it cannot keep moving the sprite after the hit.
        this.clearEntityModifiers();
        this.decreaseLife(1);

        // Sensor fixtures still report contacts but no longer push other bodies.
        for (int i = 0; i < body.getFixtureList().size; i++)
            body.getFixtureList().get(i).setSensor(true);

        // Syncs the body's Y to the sprite at 32 pixels per meter before it becomes dynamic.
        body.setTransform(body.getPosition().x, this.getY() / 32, 0);
        body.setType(BodyType.DynamicBody);
        
        if (isKilledByBullet != 0) {
            FinishCollidedFromDestroyableBlock(isKilledByBullet);
        } else {

            FinishCollided();
        }

    }

    @Override
    public void createPhysicsBody(PhysicsWorld pPhysicsWorld, FixtureDef def) {
        // The radius is 0.4 of the sprite width; for example, a 64-pixel-wide sprite gets a
        // 25.6-pixel circle.
        body = PhysicsFactory.createCircleBody(pPhysicsWorld, this.getX(), this.getY(),
                this.getWidth() / 2.0f * 4 / 5f, 0, BodyType.StaticBody, def);

        pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
    }

    @Override
    public void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // Once dead, the body is no longer pulled to the sprite, so the dynamic body falls freely.
        if (!isDead()) {
            body.setTransform(this.getX() / 32, this.getY() / 32, 0);
        }

    }

    @Override
    public void startMovement() {

        started = true;

        // Three frames of 120 ms each.
        animate(new long[] { 120, 120, 120 });

        // move 200 pixels along Y and back
        IEntityModifier[] items = {
                new MoveYModifier(1.8f, this.getY(),
                        this.getY() + 200),
                new MoveYModifier(1.8f, this.getY()
                        + 200,
                        this.getY())
        };

        // Each leg takes 1.8 s, so one full cycle takes 3.6 s. Both legs use the Y captured when
        // startMovement runs, so calling it again after moving would shift the bobbing range.
        registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(null, null, items)));
    }

}
