// Stands in for AndEngine's Box2D extension PhysicsWorld: an update handler around the served gdx-box2d World.
package org.andengine.extension.physics.box2d;

import app.scene.UpdateHandler;
import app.scene.UpdateList;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

public class PhysicsWorld implements UpdateHandler {
    public final World mWorld;
    public final PhysicsUpdaterList mPhysicsConnectorManager = new PhysicsUpdaterList();
    protected final UpdateList preUpdateHandler = new UpdateList(4);
    protected int velocityIterations = 8;
    protected int positionIterations = 8;

    public PhysicsWorld(final Vector2 pGravity) {
        // Sleeping is always off here; AndEngine's constructor takes it as an argument.
        this.mWorld = new World(pGravity, false);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        this.preUpdateHandler.onUpdate(pSecondsElapsed);
        this.mWorld.step(pSecondsElapsed, this.velocityIterations, this.positionIterations);
        this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
    }

    @Override
    public void reset() {
        this.mPhysicsConnectorManager.reset();
        this.preUpdateHandler.reset();
    }

    public World getWorld() {
        return this.mWorld;
    }

    public boolean isLocked() {
        return this.mWorld.isLocked();
    }

    public void setContactListener(final ContactListener pContactListener) {
        this.mWorld.setContactListener(pContactListener);
    }

    public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
        this.mPhysicsConnectorManager.add(pPhysicsConnector);
    }

    public Body createBody(final BodyDef pDef) {
        return this.mWorld.createBody(pDef);
    }

    public void destroyBody(final Body pBody) {
        this.mWorld.destroyBody(pBody);
    }
}
