package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.sprite.AnimatedSprite;
import com.zenvinia.scene.GameScene;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Listener for the golem's throw animation. Only the finish callback does anything.
 */
class CannonThrowListener implements AnimatedSprite.IAnimationListener {

    final Cannon this$0;

    public CannonThrowListener(Cannon outer) {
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
            this.this$0.gameScene.resourcesManager.falling_block_sound.play();
        }
        // Spawns left of the golem: half its width plus a quarter of the snowball region width.
        // Example: x 400, width 60, region width 32 gives 362, at the golem's y.
        CannonBall bullet = new CannonBall(this, this.this$0.getX() - this.this$0.getWidth() / 2.0f - ((TiledTextureRegion) this.this$0.gameScene.resourcesManager.snowball_region).getWidth() / 4.0f, this.this$0.getY(), this.this$0.gameScene.resourcesManager.snowball_region, this.this$0.gameScene.vbom, 1, GameScene.getPhysicsWorld(this.this$0.gameScene), BodyDef.BodyType.KinematicBody, GameScene.ENEMY_BULLET_FIXTURE_DEF, this.this$0.gameScene.camera);
        bullet.setScale(0.7f);
        this.this$0.gameScene.attachChild(bullet);
        this.this$0.stopAnimation(0);


    }
}
