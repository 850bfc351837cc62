/*
 * Defines an enemy block that stays in place until the player comes within 128 pixels
 * horizontally, then drops as a dynamic box. Setting startDelayed makes EnemyBase wait for the
 * player, and startMovement turns the body dynamic and applies a vertical impulse. Once started
 * and still alive, the first frame with zero vertical velocity turns the block into a static body
 * tagged "ground", using the collision filter passed to the constructor, and stops its updates. A
 * collision instead plays a short one-shot animation, disables the body, and hides the sprite when
 * the animation ends.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

public abstract class FallingBlockEnemy extends EnemyBase {
    short MASKBITS_ENEMY_SLIDING;
    short CATEGORYBIT_ENEMY_SLIDING;

    public FallingBlockEnemy(final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager,
                             final int pLife, final PhysicsWorld physicsWorld, final BodyDef.BodyType BODY_TYPE, final FixtureDef FIXTURE_DEF, 
                             final Camera camera, final short maskbits, final short catbits) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager, pLife, physicsWorld, BODY_TYPE, FIXTURE_DEF, camera);
        // Kept until the block lands, when these values replace the fixture filter.
        MASKBITS_ENEMY_SLIDING = maskbits;
        CATEGORYBIT_ENEMY_SLIDING = catbits;
        this.startDelayed = true;
        this.setCurrentTileIndex(1);
        // Overrides EnemyBase's true, so a destroyable-block hit goes to ManageCollision instead
        // of the knock-away death.
        isKillable = false;
    }

    @Override
    public void startMovement() {
        // Overrides the body type EnemyBase applied just before calling this, so the block always
        // falls as a dynamic body, whatever BODY_TYPE was given.
        this.body.setType(BodyDef.BodyType.DynamicBody);
        this.body.applyLinearImpulse(new Vector2(0.0f, -20f), new Vector2(this.body.getWorldCenter()), true);
    }

    @Override
    public void ManageCollision() {
        // With isKillable false, the base call never plays the hit sound; only the sound below can
        // play.
        super.ManageCollision();
        if (ResourcesManager.getInstance().killed_by_bullet_sound != null) {
            ResourcesManager.getInstance().killed_by_bullet_sound.play();
        }
        this.setDead();
        this.body.setLinearVelocity(0, 0);
        this.stopAnimation();
        // Frames 0 and 1 last 0 ms and the next four last 100 ms each, played once, so the sprite
        // hides about 400 ms later. The body is switched off at once, before the animation ends.
        this.animate(new long[]{0, 0, 100, 100, 100, 100}, false, new IAnimationListener() {

            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                FallingBlockEnemy.this.setVisible(false);
                FallingBlockEnemy.this.setIgnoreUpdate(true);
            }
        });
        this.body.setActive(false);
    }

    @Override
    public void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // This runs after the base update, so a block that started moving this frame is checked
        // too. A vertical velocity of exactly zero ends the fall.
        if (this.isStarted() && !this.isDead() && this.body.getLinearVelocity().y == 0.0f) {
            if (ResourcesManager.getInstance().falling_block_sound != null) {
                ResourcesManager.getInstance().falling_block_sound.play();
            }
            this.body.setType(BodyDef.BodyType.StaticBody);
            final Filter filter = this.body.getFixtureList().get(0).getFilterData();
            filter.maskBits = this.MASKBITS_ENEMY_SLIDING;
            filter.categoryBits = this.CATEGORYBIT_ENEMY_SLIDING;
            this.setCurrentTileIndex(0);
            // Replacing the user data with the string "ground" drops the enemy tag that EnemyBase
            // set.
            this.body.setUserData("ground");
            for (int i = 0; i < this.body.getFixtureList().size; ++i) {
                this.body.getFixtureList().get(i).setFilterData(filter);
            }
            this.clearEntityModifiers();
            this.clearUpdateHandlers();
            // Clearing handlers and ignoring updates freeze the block, so this landing step runs
            // only once.
            this.setIgnoreUpdate(true);
        }
    }

    @Override
    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fix) {
        // A 124 by 128 box, static until movement starts. This runs from EnemyBase's constructor,
        // so this class's fields are not yet set.
        final Body body = PhysicsFactory.createBoxBody(physicsWorld, this.getX(),
                this.getY(), 124.0f, 128.0f, 0.0f, BodyDef.BodyType.StaticBody, fix);
        this.body = body;
        // The connector updates the sprite's position and rotation from the body on each step.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
    }

}
