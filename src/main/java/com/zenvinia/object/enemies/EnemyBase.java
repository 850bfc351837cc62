/*
 * Gives every enemy a shared life cycle built on an animated sprite and a Box2D body. The
 * constructor builds the body through the subclass's createPhysicsBody and leaves it inactive.
 * onManagedUpdate starts movement once the enemy enters a window around the camera, or, when
 * startDelayed is set, once it is near the player; starting activates the body and calls
 * startMovement. After that, each frame either handles a dead or suspended enemy, deactivates one
 * far from the player, or keeps it walking at speed vel and turns it back when it stops. Deaths go
 * through decreaseLife, FinishCollided, FinishCollidedFromDestroyableBlock or deactivate, which
 * differ in scoring, kill counting and hiding.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.extras.UserDataCustom;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.GameScene;

import org.andengine.engine.camera.Camera;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;


import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

public abstract class EnemyBase extends AnimatedSprite {
    public Body body;
    public int life;
    private boolean dead;
    private boolean startedMovement;
    private float lastVel;
    private Camera camera;
    private BodyDef.BodyType bodyType;
    public int isKilledByBullet;
    private boolean suspended;
    public boolean isSliding;
    public boolean canSlide;
    public int slideDirection;
    public float vel;
    private float lastXPos;
    private float lastYPos;
    public static float velocitySlide;

    /**
     * Captured from ResourcesManager at construction, and used by decreaseLife to count kills.
     */
    GameScene act;
    private Random rand;

    public EnemyBase(final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager,
                     final int pLife, final PhysicsWorld physicsWorld, final BodyDef.BodyType BODY_TYPE, final FixtureDef FIXTURE_DEF, final Camera camera) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

        this.rand = new Random();
        this.act = ResourcesManager.getInstance().gameScene;
        this.life = pLife;
        this.camera = camera;
        this.bodyType = BODY_TYPE;
        this.startedMovement = false;
        this.dead = false;
        this.suspended = false;
        this.isKilledByBullet = 0;
        this.canSlide = false;
        this.isSliding = false;
        this.slideDirection = 0;
        // This field is static, so every enemy constructed resets the shared value to -19.
        velocitySlide = -19.0f;
        this.rotateAfterDie = false;
        this.angle = 3.1415927f;
        this.isJumpingEnemy = false;
        this.isProtected = false;
        this.started = false;
        this.startDelayed = false;
        // Movement starts once getX() minus camera.getCenterX() is below this and above -600.
        this.distanceStart = 704.0f;
        this.isKillable = true;
        this.playSound = true;
        // This runs while a subclass is still inside this super constructor, so an override
        // executes before the subclass's own constructor body and cannot rely on fields set there.
        this.createPhysicsBody(physicsWorld, FIXTURE_DEF);
        this.setCullingEnabled(true);
        if (this.body != null) {
            this.body.setUserData(new UserDataCustom("enemy", this));
            // The body stays inactive until onManagedUpdate starts movement.
            this.body.setActive(false);
            this.body.setFixedRotation(true);
        } else {
            android.util.Log.w("EnemyBase", "Physics body creation failed for enemy at (" + pX + ", " + pY + ")");
        }
        // Seeds the previous-frame y so that the first update's fall check compares against the
        // spawn position.
        this.lastYPos = this.getY();
    }

    public abstract void createPhysicsBody(final PhysicsWorld pPhysicsWorld, final FixtureDef fixtureDef);

    public abstract void startMovement();

    public abstract void Collided();

    // After one second the body is switched off and the enemy hidden
    private void finishCollidedDelayed(final TimerHandler pTimerHandler) {
        this.registerEntityModifier(new DelayModifier(1f, new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier pModifier, IEntity pItem) {
                body.setActive(false);
                setVisible(false);
                EnemyBase.this.setIgnoreUpdate(true);
            }
        }));
    }

    public void FinishCollided() {
        // Stops the body and freezes the sprite on its last tile.
        this.body.setLinearVelocity(0, 0);
        this.stopAnimation();
        this.setCurrentTileIndex(this.getTileCount() - 1);
        // The filter read from the first fixture gets mask 139 and category 512, and is then
        // applied to every fixture.
        final Filter filter = this.body.getFixtureList().get(0).getFilterData();
        filter.maskBits = 139;
        filter.categoryBits = 512;
        for (int i = 0; i < this.body.getFixtureList().size; ++i) {
            this.body.getFixtureList().get(i).setFilterData(filter);
        }
        // Two seconds later, finishCollidedDelayed adds a one second delay, so the body is
        // switched off and the sprite hidden about three seconds after this call.
        this.registerUpdateHandler(new TimerHandler(2f, false, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                EnemyBase.this.finishCollidedDelayed(pTimerHandler);
            }
        }));
    }

    public void FinishCollidedFromDestroyableBlock(int extraDir) {
        // Killable enemies are knocked away and scored; all others fall back to ManageCollision.
        if (this.isKillable) {
            if (!this.isCulled(this.camera) && ResourcesManager.getInstance().killed_by_bullet_sound != null) {
                ResourcesManager.getInstance().killed_by_bullet_sound.play();
            }
            // Consumed by onManagedUpdate, which turns the body to angle once while the enemy is
            // dead and started.
            this.rotateAfterDie = true;
            // Life is set straight to 0 instead of going through decreaseLife, so
            // act.enemiesKilled is not incremented on this path.
            this.life = 0;
            this.dead = true;
            this.body.setActive(true);
            // The body is made dynamic and active so the impulse below moves it, even if movement
            // had not started yet. Clearing modifiers and handlers also drops pending timers, such
            // as the one registered by FinishCollided.
            this.body.setType(BodyDef.BodyType.DynamicBody);
            this.body.setLinearVelocity(0, 0);
            this.clearEntityModifiers();
            this.clearUpdateHandlers();
            this.stopAnimation();
            if (this.canSlide) {
                this.setCurrentTileIndex(this.getTileCount() - 1);
            } else {
                this.setCurrentTileIndex(0);
            }
            // Sensor fixtures report contacts but do not collide, so the body passes through other
            // bodies as it flies off.
            for (int i = 0; i < this.body.getFixtureList().size; ++i) {
                this.body.getFixtureList().get(i).setSensor(true);
            }
            // Knock the dead body up and to the side
            if (extraDir <= 0) {
                this.body.applyLinearImpulse(new Vector2(4f, 10f), this.body.getWorldCenter(), true);
            } else {
                this.body.applyLinearImpulse(new Vector2(-4f, 10f), this.body.getWorldCenter(), true);
            }
            ResourcesManager.getInstance().gameScene.addToScore(100);
        } else {
            this.ManageCollision();
        }
    }

    public void ManageCollision() {
        // Plays the hit sound only when the enemy was not killed by a bullet, is killable and has
        // playSound set.
        if (isKilledByBullet == 0) {
            if (playSound && this.isKillable && ResourcesManager.getInstance().hit_sound != null) {
                ResourcesManager.getInstance().hit_sound.play();
            }
        }
    }

    public void CollidedBullet() {
    }

    public void decreaseLife(int pLife) {
        // Only a positive life is reduced, so the kill is counted once. With life 2, two calls
        // give 1 and then 0, and the second call increments enemiesKilled and sets dead; a third
        // call does nothing.
        if (this.life > 0) {
            this.life -= pLife;
            if (this.life <= 0) {
                this.act.enemiesKilled += 1;
                this.dead = true;
            }
        }
    }

    public void deactivate() {
        // Marks the enemy dead without touching life or the kill count, then stops, hides and
        // freezes it and switches its body off.
        this.setDead();
        this.body.setLinearVelocity(0, 0);
        this.stopAnimation();
        this.setVisible(false);
        this.setIgnoreUpdate(true);
        this.body.setActive(false);
    }

    public boolean isDead() {
        return this.dead;
    }

    public boolean isStarted() {
        return this.startedMovement;
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    @Override
    public void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // Normal start: the offset from the camera centre must lie strictly between -600 and
        // distanceStart. With the camera centre at 800 and distanceStart at 704, x must be between
        // 200 and 1504.
        if (!this.startDelayed && !this.startedMovement &&
                this.getX() - this.camera.getCenterX() < distanceStart && this.getX() - this.camera.getCenterX() > -600.0f) {
            this.startedMovement = true;
            // Restores the stored body type, so a body created static becomes the type passed to
            // the constructor or to setBodyType.
            this.body.setType(this.bodyType);
            this.body.setActive(true);
            this.startMovement();
        } else if (!this.isDead() && this.startDelayed && !this.startedMovement &&
                Math.abs(this.getX() - ResourcesManager.getInstance().gameScene.player.getX()) < 128.0f) {
            // Delayed start: this is reached only when startDelayed is set and the live enemy is
            // within 128 pixels of the player horizontally.
            this.startedMovement = true;
            this.body.setType(this.bodyType);
            this.body.setActive(true);
            this.startMovement();
        } else if (this.startedMovement) {
            // A suspended or dead enemy skips walking and the distance checks, but Collided still
            // runs.
            if (this.isSuspended() || this.isDead()) {
                if (this.isDead()) {
                    if (this.rotateAfterDie) {
                        this.body.setTransform(this.body.getPosition(), this.angle);
                        this.rotateAfterDie = false;
                    }
                    // A negative vertical velocity grows by 10% per frame: -5 becomes -5.5, then
                    // -6.05.
                    if (this.body.getLinearVelocity().y < 0.0f) {
                        this.body.setLinearVelocity(this.body.getLinearVelocity().x, this.body.getLinearVelocity().y * 1.1f);
                    }
                }
            } else if (Math.abs(this.getX() - ResourcesManager.getInstance().gameScene.player.getX()) > 1300.0f && this.isSliding) {
                // Sliding enemies are deactivated beyond 1300 pixels on either side of the player.
                // Other enemies are deactivated only when x is more than 1300 below the player's
                // x.
                this.deactivate();
            } else if (!this.isSliding && this.getX() - ResourcesManager.getInstance().gameScene.player.getX() < -1300.0f) {
                this.deactivate();
            } else {
                // Turns back when the body moved last frame but its x velocity is now zero. The
                // new speed is vel with the opposite sign of lastVel, so vel 3 and lastVel -2 give
                // +3.
                if (this.vel != 0 && this.body.getLinearVelocity().x == 0f && this.lastVel != 0) {
                    if (this.isSliding && !this.isCulled(camera) && ResourcesManager.getInstance().sliding_bounce_sound != null) {
                        ResourcesManager.getInstance().sliding_bounce_sound.play();
                    }
                    this.body.setLinearVelocity(-this.vel * lastVel / Math.abs(lastVel), this.body.getLinearVelocity().y);
                }
                // A dynamic, non-jumping enemy dies as if hit by a block, with the positive-x
                // impulse, when its y rose by more than 2 since the last frame while its vertical
                // velocity is zero or negative.
                if (this.body.getType() != BodyDef.BodyType.KinematicBody && this.body.getType() != BodyDef.BodyType.StaticBody && this.getY() > this.lastYPos + 2f && this.body.getLinearVelocity().y <= 0.0f && !this.isJumpingEnemy) {
                    this.FinishCollidedFromDestroyableBlock(-1);
                }
                if (this.body.getLinearVelocity().x > 0.0f) {
                    this.setFlippedHorizontal(true);
                } else {
                    this.setFlippedHorizontal(false);
                }
                // Enforces a minimum speed in the facing direction. Facing left with vel 3, an x
                // velocity of -1 becomes -3; faster motion is left alone.
                if (!this.isFlippedHorizontal() && this.body.getLinearVelocity().x > -this.vel) {
                    this.body.setLinearVelocity(-this.vel, this.body.getLinearVelocity().y);
                } else if (this.isFlippedHorizontal() && this.body.getLinearVelocity().x < this.vel) {
                    this.body.setLinearVelocity(this.vel, this.body.getLinearVelocity().y);
                }
                if (this.isSliding && this.body.getLinearVelocity().y < 0.0f) {
                    this.body.setLinearVelocity(this.body.getLinearVelocity().x, this.body.getLinearVelocity().y * 1.1f);
                }
            }
            this.Collided();
        }
        // Only non-zero x velocities are recorded, so lastVel keeps the last direction of travel
        // through frames where the body stands still.
        if (this.body != null && this.body.getLinearVelocity().x != 0.0f) {
            this.lastVel = this.body.getLinearVelocity().x;
        }
        this.CollidedBullet();
        // Stored last so that the next frame's fall check compares against this frame's position.
        this.lastYPos = this.getY();
        this.lastXPos = this.getX();
    }

    public void resetStarted() {
        this.startedMovement = false;
    }

    public void setBodyType(final BodyDef.BodyType bodyType) {
        this.bodyType = bodyType;
    }

    public void setDead() {
        this.dead = true;
    }

    public void setKilledByBullet(final int killed) {
        this.isKilledByBullet = killed;
    }

    public void setStarted() {
        this.startedMovement = true;
    }

    public void setSuspended(final boolean suspended) {
        this.suspended = suspended;
    }

    public void setVelocity(final float vel) {
        this.vel = vel;
    }

    public void setRunningFast() {
    }

    public boolean startDelayed;
    public float distanceStart;
    public boolean isKillable;
    private boolean started;
    public boolean playSound;
    public boolean isJumpingEnemy;
    public boolean isProtected;
    private boolean rotateAfterDie;
    float angle;
}
