/*
 * Animation callback made for each golem throw. Only the finish callback acts: it may play a
 * sound, then builds a kinematic CannonBall next to the golem, shrinks it, attaches it to the
 * scene and halts the golem on frame 0. Each ball keeps this listener, which is how it finds the
 * golem's shared collided flag.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.sprite.AnimatedSprite;
import com.zenvinia.scene.GameScene;

/**
 * Listener for the golem's throw animation. Only the finish callback does anything.
 */
class CannonThrowListener implements AnimatedSprite.IAnimationListener {

    /**
     * The golem being animated; every ball spawned here reaches the golem through this field.
     */
    final Cannon cannon;

    public CannonThrowListener(Cannon outer) {
        this.cannon = outer;
    }

    @Override
    public void onAnimationStarted(AnimatedSprite animatedSprite, int loopCount) {
    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int oldFrame, int newFrame) {
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int remainingLoops, int loopCount) {
    }

    /**
     * The sound runs only when the golem is on camera, the game has started and the sound is
     * loaded.
     */
    @Override
    public void onAnimationFinished(AnimatedSprite animatedSprite) {

        if (!this.cannon.isCulled(this.cannon.gameScene.camera) && this.cannon.gameScene.gameStarted && this.cannon.gameScene.resourcesManager.falling_block_sound != null) {
            this.cannon.gameScene.resourcesManager.falling_block_sound.play();
        }
        // Spawns left of the golem: half its width plus a quarter of the snowball region width.
        // Example: x 400, width 60, region width 32 gives 362, at the golem's y.
        CannonBall bullet = new CannonBall(this, this.cannon.getX() - this.cannon.getWidth() / 2.0f - this.cannon.gameScene.resourcesManager.snowball_region.getWidth() / 4.0f, this.cannon.getY(), this.cannon.gameScene.resourcesManager.snowball_region, this.cannon.gameScene.vbom, 1, GameScene.getPhysicsWorld(this.cannon.gameScene), BodyDef.BodyType.KinematicBody, GameScene.ENEMY_BULLET_FIXTURE_DEF, this.cannon.gameScene.camera);
        // Every ball is drawn at 70 percent of the snowball region's size.
        bullet.setScale(0.7f);
        this.cannon.gameScene.attachChild(bullet);
        // Leaves the golem showing frame 0 until the next throw animates it again.
        this.cannon.stopAnimation(0);


    }
}
