/*
 * Per-throw animation callback for the boss, which drives the throw's sounds and bone spawning
 * from the animation's own events. Each bone it creates keeps this listener as its route to the
 * boss, the boss's scene and its collided flag. The listener therefore stays reachable for as long
 * as any of those bones exists.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.zenvinia.scene.GameScene;
import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Listener for the boss throw. It creates a bone on frame 6 and restores the two-frame loop when
 * the throw ends.
 */
class SkeletonThrowListener implements AnimatedSprite.IAnimationListener
{
    /**
     * Every bone spawned here reaches the boss through this field.
     */
    final SkeletonEnemy boss;

    public SkeletonThrowListener(final SkeletonEnemy boss) {
        this.boss = boss;
    }

    /**
     * The throw is played once, so this catch sound plays once per throw.
     */
    public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount) {
        if (this.boss.gameScene.resourcesManager.boss7_catch_music != null) {
            this.boss.gameScene.resourcesManager.boss7_catch_music.play();
        }
    }

    public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex) {
        // Only the change to frame 6 creates a bone, so each throw makes one bone.
        if (pNewFrameIndex == 6) {
            if (this.boss.gameScene.resourcesManager.boss7_shot_music != null) {
                this.boss.gameScene.resourcesManager.boss7_shot_music.play();
            }
            // The bone starts half the boss's width left of its x and 40 below its y, and uses a
            // kinematic body.
            final SkeletonBone bone = new SkeletonBone(this, this.boss.getX() - this.boss.getWidth() / 2.0f, this.boss.getY() - 40.0f, this.boss.gameScene.resourcesManager.boss_bone_region, this.boss.gameScene.vbom, 1, GameScene.getPhysicsWorld(this.boss.gameScene), BodyDef.BodyType.KinematicBody, GameScene.ENEMY_BULLET_FIXTURE_DEF, this.boss.gameScene.camera);
            // Attached straight to the scene rather than behind the tile map.
            this.boss.gameScene.attachChild(bone);
        }
    }

    public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount) {
    }

    /**
     * Calling animate with only durations loops, so the boss stays on this idle cycle until the
     * next throwBone.
     */
    public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {
        // Two frames at 160 ms each once the throw is over.
        this.boss.animate(new long[] { 160L, 160L });
    }
}
