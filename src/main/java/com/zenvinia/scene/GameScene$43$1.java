package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Listener for the golem's throw animation. Only the finish callback does anything.
 */
class GameScene$43$1 implements AnimatedSprite.IAnimationListener {

    final GameScene$43 this$0;

    public GameScene$43$1(GameScene$43 outer) {
        this.this$0 = outer;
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

        if (!this.this$0.isCulled(this.this$0.gameScene.camera) && this.this$0.gameScene.gameStarted && this.this$0.gameScene.resourcesManager.falling_block_sound != null) {
            this.this$0.gameScene.resourcesManager.falling_block_sound.h();
        }
        // Spawns left of the golem: half its width plus a quarter of the snowball region width.
        // Example: x 400, width 60, region width 32 gives 362, at the golem's y.
        GameScene$43$1$1 bullet = new GameScene$43$1$1(this, this.this$0.getX() - this.this$0.getWidth() / 2.0f - ((xd.e_2) this.this$0.gameScene.resourcesManager.snowball_region).getWidth() / 4.0f, this.this$0.getY(), this.this$0.gameScene.resourcesManager.snowball_region, this.this$0.gameScene.vbom, 1, GameScene.getPhysicsWorld(this.this$0.gameScene), BodyDef.BodyType.KinematicBody, GameScene.ENEMY_BULLET_FIXTURE_DEF, this.this$0.gameScene.camera);
        bullet.setScale(0.7f);
        this.this$0.gameScene.attachChild(bullet);
        this.this$0.stopAnimation(0);


    }
}
