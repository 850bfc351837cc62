package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import oc.g_2;
import oc.h_2;
import oc.n_2;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import xd.c_2;

import zd.d_2;

public abstract class BirdVertical extends EnemyBase {

    public boolean started = false;
    private float x_init;

    public BirdVertical(float pX, float pY, c_2 pTextureRegion,
            d_2 pVertexBufferObjectManager, int life,
            PhysicsWorld pPhysicsWorld, BodyType type, FixtureDef def,
            hc.a_2 camera) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager, life,
                pPhysicsWorld, type, def, camera);
        this.x_init = pX;
    }

    @Override
    public void ManageCollision() {

        super.ManageCollision();
        // Clears the Y modifiers first so the bobbing stops before the body is dropped.
        this.clearEntityModifiers();
        this.decreaseLife(1);

        for (int i = 0; i < body.getFixtureList().size(); i++)
            body.getFixtureList().get(i).setSensor(true);

        // The body keeps its physics X but takes the sprite's Y before turning dynamic.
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
        // Radius is 0.4 of the width; an 80 px wide sprite gives 32.
        body = PhysicsFactory.createCircleBody(pPhysicsWorld, this.getX(), this.getY(),
                this.getWidth() / 2.0f * 4 / 5f, 0, BodyType.StaticBody, def);

        pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
    }

    @Override
    public void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // While alive, the sprite is moved by modifiers and the body follows it. After death the
        // body is no longer forced, so physics positions it through the connector.
        if (!isDead()) {
            body.setTransform(this.getX() / 32, this.getY() / 32, 0);
        }

    }

    @Override
    public void startMovement() {

        started = true;

        animate(new long[] { 120, 120, 120 });

        // move 200 pixels along Y and back
        g_2[] items = {
                new oc.a_2(2, 1.8f, this.getY(),
                        this.getY() + 200),
                new oc.a_2(2, 1.8f, this.getY()
                        + 200,
                        this.getY())
        };

        registerEntityModifier(new h_2(
                new n_2(null, null, items)));
    }

}
