/*
 * An egg dropped by a bird, built by BirdEggThrowListener once a throw animation ends. Collided
 * runs the scene's enemy-collision check on the player with this egg's own flag. It then lets each
 * touching active player bullet destroy the egg for points. Unlike the golem and boss projectiles,
 * the check gets false as its last argument, and eggs share no flag.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.enemies.Egg;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An egg that keeps its contact state in its own collided field.
 */
class BirdEgg extends Egg {
    boolean collided = false;
    /**
     * Link to the timer, and through it to the scene that holds the player and the bullets.
     */
    final BirdEggThrowListener listener;

    public BirdEgg(final BirdEggThrowListener listener, final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager, final int iType, final PhysicsWorld physicsWorld, final BodyDef.BodyType bodyType, final FixtureDef fixtureDef, final BoundCamera camera) {
        super(pX, pY, pTextureRegion, vertexBufferObjectManager, iType, physicsWorld, bodyType, fixtureDef, camera);
        this.listener = listener;
}

    @Override
    public void Collided() {
        // The flag goes back in on every call. Results 0 and 1 set it, and result 2 clears it so
        // that the next touch counts again.
        switch (GameScene.detectEnemyCollision(listener.owner.gameScene, listener.owner.gameScene.player, this, this.collided, false).ordinal()) {
            case 0:
            case 1: {
                this.collided = true;
                break;
            }
            case 2: {
                this.collided = false;
                break;
            }
        }

        // Each active bullet is checked in turn, and isDead is checked again for each one. Every
        // bullet that hits scores 100 and is deactivated.
        for (int index = 0; index < GameScene.getActiveBullets(listener.owner.gameScene).size(); ++index) {
            if (!this.isDead() && GameScene.getActiveBullets(listener.owner.gameScene).get(index).body.isActive() && this.collidesWith(GameScene.getActiveBullets(listener.owner.gameScene).get(index))) {
                // Points are added before ManageCollision, so the hit that kills the egg also
                // scores; later bullets are then skipped.
                listener.owner.gameScene.addToScore(100);
                this.ManageCollision();
                GameScene.getActiveBullets(listener.owner.gameScene).get(index).deactivateBullet();
            }
        }
    }
}
