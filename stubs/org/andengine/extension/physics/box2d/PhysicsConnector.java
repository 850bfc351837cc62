// Stands in for AndEngine's Box2D extension PhysicsConnector (AnchorCenter): copies a body's position
// (32 px per metre, the entity's centre) and angle to its entity on every update.
package org.andengine.extension.physics.box2d;

import app.scene.UpdateHandler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import org.andengine.entity.IEntity;

public class PhysicsConnector implements UpdateHandler {
    protected final IEntity mEntity;
    protected final Body mBody;
    protected final boolean mUpdatePosition;
    protected final boolean mUpdateRotation;

    public PhysicsConnector(final IEntity pEntity, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
        this.mEntity = pEntity;
        this.mBody = pBody;
        this.mUpdatePosition = pUpdatePosition;
        this.mUpdateRotation = pUpdateRotation;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (this.mUpdatePosition) {
            final Vector2 position = this.mBody.getPosition();
            // The ratio is fixed at 32; AndEngine's connector takes it as a constructor argument.
            this.mEntity.setPosition(position.x * 32f, position.y * 32f);
        }
        if (this.mUpdateRotation) {
            this.mEntity.setRotation((float) -Math.toDegrees(this.mBody.getAngle()));
        }
    }

    @Override
    public void reset() {
    }
}
