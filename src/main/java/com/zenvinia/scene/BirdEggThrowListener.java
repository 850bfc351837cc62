/*
 * Per-throw animation callback for a bird. Only the finish callback acts: it resets the bird's
 * tile and restarts its idle loop. It then builds a kinematic BirdEgg just under the bird, mirrors
 * the egg to match the bird, plays a sound when the bird is visible and attaches the egg. The egg
 * keeps this listener to reach the timer's scene.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

/**
 * Runs when the bird's throw animation ends. It drops an egg under the bird and restarts the
 * bird's four-frame loop.
 */
class BirdEggThrowListener implements AnimatedSprite.IAnimationListener
{
    /**
     * Source of both the bird and the scene; the eggs reach the scene through it.
     */
    final BirdEggTimer owner;

    public BirdEggThrowListener(final BirdEggTimer owner) {
        this.owner = owner;
    }

    public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount) {
    }

    public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex) {
    }

    public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount) {
    }

    public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {
        // Steps the tile back by four before the four-frame loop restarts.
        this.owner.bird.setCurrentTileIndex(this.owner.bird.getCurrentTileIndex() - 4);
        // Passing only durations loops these four frames until the next throw replaces them.
        this.owner.bird.animate(new long[] { 100L, 100L, 100L, 100L });
        // The egg starts a third of the bird's height below its y. It uses a kinematic body and
        // faces the same way as the bird.
        final Sprite egg = new BirdEgg(this, this.owner.bird.getX(), this.owner.bird.getY() - this.owner.bird.getHeight() / 3.0f, this.owner.gameScene.resourcesManager.egg_region, this.owner.gameScene.vbom, 1, GameScene.getPhysicsWorld(this.owner.gameScene), BodyDef.BodyType.KinematicBody, GameScene.ENEMY_EGG_FIXTURE_DEF, this.owner.gameScene.camera);
        if (this.owner.bird.isFlippedHorizontal()) {
            egg.setFlippedHorizontal(true);
        }
        // The sound is skipped while the bird is off camera, but the egg is attached either way.
        if (!this.owner.bird.isCulled(this.owner.gameScene.camera)) {
            if (this.owner.gameScene.resourcesManager.bird_stone_sound != null) {
                this.owner.gameScene.resourcesManager.bird_stone_sound.play();
            }
        }
        // Attached after the flip, so the egg faces the bird's way from its first frame.
        this.owner.gameScene.attachChild(egg);
    }
}
