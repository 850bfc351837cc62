/*
 * A kinematic bone spawned by SkeletonThrowListener on frame 6 of a boss throw. Collided runs the
 * scene's enemy-collision check on the player, feeding in and then updating the boss's collided
 * field. It then lets each touching active player bullet destroy the bone. All scene, player and
 * flag access goes through listener.boss.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.enemies.BossBone;

import com.zenvinia.scene.GameScene;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A bone thrown by the boss. It uses the boss's collided flag instead of one of its own.
 */
class SkeletonBone extends BossBone {
    /**
     * The listener that spawned this bone; its boss field is the route to the scene and to the
     * shared flag.
     */
    final SkeletonThrowListener listener;

    public SkeletonBone(final SkeletonThrowListener listener, final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager vbo, final int iType, final PhysicsWorld physicsWorld, final BodyDef.BodyType bodyType, final FixtureDef fixtureDef, final BoundCamera camera) {
        super(pX, pY, pTextureRegion, vbo, iType, physicsWorld, bodyType, fixtureDef, camera);
        this.listener = listener;
    }

    @Override
    public void Collided() {
        // The flag is shared, so touching the boss and touching a bone update the same contact
        // state.
        switch (GameScene.detectEnemyCollision(listener.boss.gameScene, listener.boss.gameScene.player, this, listener.boss.collided, true).ordinal()) {
            case 0:
            case 1: {
                listener.boss.collided = true;
                break;
            }
            case 2: {
                listener.boss.collided = false;
                break;
            }
        }
        // The list is looked up afresh on every access, so its size is re-read on each iteration.
        for (int index = 0; index < GameScene.getActiveBullets(listener.boss.gameScene).size(); ++index) {
            if (!this.isDead() && GameScene.getActiveBullets(listener.boss.gameScene).get(index).body.isActive() && this.collidesWith(GameScene.getActiveBullets(listener.boss.gameScene).get(index))) {
                // Passes the player's x distance from the bone, truncated to int. For example, a
                // player at 300 and a bone at 250.5 give 49.
                this.setKilledByBullet((int)(listener.boss.gameScene.player.getX() - this.getX()));
                // Runs before the bullet is deactivated. Once the bone is dead, the isDead() test
                // above spares all later bullets.
                this.ManageCollision();
                GameScene.getActiveBullets(listener.boss.gameScene).get(index).deactivateBullet();
            }
        }
    }
}
