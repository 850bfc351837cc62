package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * Runs when the bird's throw animation ends. It drops an egg under the bird and restarts the
 * bird's four-frame loop.
 */
class GameScene$33$1 implements org.andengine.entity.sprite.a_2
{
    final GameScene$33 owner;

    public GameScene$33$1(final GameScene$33 owner) {
        this.owner = owner;
    }

    public void onAnimationStarted(final org.andengine.entity.sprite.b_2 pAnimatedSprite, final int pInitialLoopCount) {
    }

    public void onAnimationFrameChanged(final org.andengine.entity.sprite.b_2 pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex) {
    }

    public void onAnimationLoopFinished(final org.andengine.entity.sprite.b_2 pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount) {
    }

    public void onAnimationFinished(final org.andengine.entity.sprite.b_2 pAnimatedSprite) {
        // Steps the tile back by four before the four-frame loop restarts.
        this.owner.bird.setCurrentTileIndex(this.owner.bird.getCurrentTileIndex() - 4);
        this.owner.bird.animate(new long[] { 100L, 100L, 100L, 100L });
        // The egg starts a third of the bird's height below its y. It uses a kinematic body and
        // faces the same way as the bird.
        final org.andengine.entity.sprite.h_2 egg = new GameScene$33$1$1(this, this.owner.bird.getX(), this.owner.bird.getY() - this.owner.bird.getHeight() / 3.0f, this.owner.gameScene.resourcesManager.egg_region, this.owner.gameScene.vbom, 1, GameScene.getPhysicsWorld(this.owner.gameScene), BodyDef.BodyType.KinematicBody, GameScene.ENEMY_EGG_FIXTURE_DEF, this.owner.gameScene.camera);
        if (this.owner.bird.isFlippedHorizontal()) {
            egg.setFlippedHorizontal(true);
        }
        // The sound is skipped while the bird is off camera, but the egg is attached either way.
        if (!this.owner.bird.isCulled(this.owner.gameScene.camera)) {
            if (this.owner.gameScene.resourcesManager.bird_stone_sound != null) {
                this.owner.gameScene.resourcesManager.bird_stone_sound.h();
            }
        }
        this.owner.gameScene.attachChild(egg);
    }
}
