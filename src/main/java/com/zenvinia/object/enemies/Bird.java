/*
 * Defines a bird enemy that patrols horizontally. Its circular body starts static, and
 * startMovement gives it a random leftward speed. An update handler reverses the speed at each end
 * of a 600-pixel span that ends at the spawn X. ManageCollision turns the fixtures into sensors,
 * keeps the body's X while taking the sprite's Y, and switches the body to dynamic before
 * finishing.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import app.scene.UpdateHandler;
import org.andengine.engine.camera.BoundCamera;

public abstract class Bird extends EnemyBase {

    public boolean started = false;
    /**
     * The spawn X, which is the right end of the patrol span.
     */
    private float x_init;
    /** Spin and horizontal speed that GameScene's bird timer applies every 4 s. */
    public float angularV, velocityX;

    public Bird(float pX, float pY, ITiledTextureRegion pTextureRegion,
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
        this.decreaseLife(1);

        // Sensor fixtures still report contacts but no longer push other bodies.
        for (int i = 0; i < body.getFixtureList().size; i++)
            body.getFixtureList().get(i).setSensor(true);

        // Keeps the body's X and takes the sprite's Y converted at 32 pixels per meter, so the
        // body matches the sprite before it starts to fall.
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
        // The radius is 0.3 of the sprite width; for example, a 64-pixel-wide sprite gets a
        // 19.2-pixel circle.
        body = PhysicsFactory.createCircleBody(pPhysicsWorld, this.getX(), this.getY(),
                this.getWidth() / 2 * 3f / 5.0f, 0, BodyType.StaticBody, def);
        pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
    }

    @Override
    public void startMovement() {

        started = true;

        Random rand = new Random();

        // nextFloat is in [0, 1), so vel falls in (-6, -4]; for example, 0.5 gives -5.
        final float vel = -(4 + rand.nextFloat() * 2);

        body.setLinearVelocity(new Vector2(vel, 0));

        animate(new long[] { 100, 100, 100, 100 });
        // fly back and forth over 600 pixels left of the start position
        registerUpdateHandler(new UpdateHandler() {

            @Override
            public void onUpdate(final float pSecondsElapsed) {

                // With x_init = 1000, the bird turns right at X 400 and left at X 1000. Between
                // the two ends the current velocity is left alone.
                if (getX() <= x_init - 600) {
                    body.setLinearVelocity(new Vector2(-vel, 0));
                } else {
                    if (getX() >= x_init)
                        body.setLinearVelocity(new Vector2(vel, 0));

                }

            }

            @Override
            public void reset() {

            }
        });

    }

}
