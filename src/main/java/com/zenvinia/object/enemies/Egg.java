/*
 * Defines an enemy that starts as a static circular physics body and, once its movement begins,
 * rises 800 pixels over 1.5 seconds and then ends itself. EnemyBase's constructor builds the body
 * through createPhysicsBody. EnemyBase's per-frame update calls startMovement once the egg enters
 * the camera window. While the egg is alive, its own update copies the sprite position into the
 * body, so the entity modifier drives the motion and the body follows it. The egg ends through
 * decreaseLife followed by FinishCollided, whether by collision, by the rise finishing, or by the
 * velocity check once a 0.1 second timer has set canKill.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.Camera;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

import org.andengine.entity.IEntity;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

public abstract class Egg extends EnemyBase {
    private boolean canKill;

    public Egg(float x, float y, ITiledTextureRegion textureRegion, VertexBufferObjectManager vbo, int life, PhysicsWorld physicsWorld, BodyDef.BodyType BODY_TYPE, FixtureDef FIXTURE_DEF, Camera camera) {
        super(x, y, textureRegion, vbo, life, physicsWorld, BODY_TYPE, FIXTURE_DEF, camera);
        // This is set after the super constructor, which has already built the body. The timer
        // below flips it to true 0.1 seconds later.
        canKill = false;
        registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                Egg.this.canKill = true;
            }
        }));
        // Overrides the true set by EnemyBase, so a destroyable-block hit sends this egg to
        // ManageCollision instead of the knock-away death, and the base hit sound never plays.
        isKillable = false;
    }

    @Override
    public void ManageCollision() {
        super.ManageCollision();
        // With life 1, this drops life to 0, counts the kill and marks the egg dead. Later calls
        // change nothing, because decreaseLife only reduces a positive life.
        this.decreaseLife(1);
        this.FinishCollided();
    }

    @Override
    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fix) {
        try {
            // Check for null values
            if (physicsWorld == null) {
                android.util.Log.w("Egg", "createPhysicsBody: physicsWorld is null");
                return;
            }
            
            if (fix == null) {
                android.util.Log.w("Egg", "createPhysicsBody: fixture is null");
                return;
            }
            
            float x = this.getX();
            float y = this.getY();
            // Radius is four fifths of half the width: a 40 pixel wide sprite gives 20 * 4 / 5 =
            // 16.
            float radius = this.getWidth() / 2.0f * 4.0f / 5.0f;
            
            // Check for NaN values
            if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(radius) || radius <= 0) {
                android.util.Log.w("Egg", "createPhysicsBody: Invalid position or radius values");
                return;
            }
            
            // The body is always built static; EnemyBase switches it to its stored body type when
            // movement starts.
            Body body = PhysicsFactory.createCircleBody(physicsWorld, x, y, radius, 0.0f, BodyDef.BodyType.StaticBody, fix);
                    
            this.body = body;
            if (body != null) {
                body.setBullet(true);
            } else {
                android.util.Log.w("Egg", "createPhysicsBody: Failed to create physics body");
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (!isDead()) {
            // Divides the pixel coordinates by 32 to place the body, in Box2D units, where the
            // modifier has moved the sprite.
            this.body.setTransform(this.getX() / 32.0f, this.getY() / 32.0f, 0.0f);
        }
        if (this.canKill && !this.isDead()) {
            // Once canKill is set, any frame whose vertical body velocity is exactly zero ends the
            // egg the same way a collision does.
            if (this.body.getLinearVelocity().y == 0.0f) {
                this.decreaseLife(1);
                this.FinishCollided();
            }
        }
    }

    @Override
    public void startMovement() {
        this.clearEntityModifiers();
        // Clearing here also removes the canKill timer if it has not fired yet, in which case
        // canKill stays false.
        this.clearUpdateHandlers();
        // Moves y from its current value to 800 less over 1.5 seconds, and ends the egg when the
        // move finishes.
        this.registerEntityModifier(new MoveYModifier(1.50f, this.getY(), this.getY() - 800.0f, new IEntityModifierListener() {
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
            }

            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                Egg.this.decreaseLife(1);
                Egg.this.FinishCollided();
            }
        }));
    }
}
