/*
 * A kinematic projectile built by CannonThrowListener at the end of a golem's throw. Collided
 * first runs the scene's enemy-collision check on the player, feeding in and then updating the
 * golem's collided field. It then lets each touching active player bullet destroy the ball. Every
 * scene, player and flag access goes through listener.cannon, so the listener must be set.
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
 * Projectile thrown by the golem. It shares the golem's collided flag, so player contact is
 * tracked across every projectile that golem throws.
 */
class CannonBall extends BossBone {

    /**
     * The only route back to the golem that owns the shared flag.
     */
    final CannonThrowListener listener;

    public CannonBall(CannonThrowListener outer, float pX, float pY, ITiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, int type, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera) {
        super(pX, pY, textureRegion, vertexBufferObjectManager, type, physicsWorld, bodyType, fixtureDef, camera);
        this.listener = outer;
    }

    @Override
    public void Collided() {
        // Ordinals 0 and 1 set the shared flag and 2 clears it; any other result leaves it as it
        // was. The current flag value is passed in as well.
        switch (GameScene.detectEnemyCollision(this.listener.cannon.gameScene, this.listener.cannon.gameScene.player, this, this.listener.cannon.collided, true).ordinal()) {
            case 0:
            case 1:
                this.listener.cannon.collided = true;
                break;
            case 2:
                this.listener.cannon.collided = false;
                break;
        }
        // Every active bullet touching this projectile is deactivated. Once isDead() holds, the
        // remaining bullets in the list are skipped.
        for (int i = 0; i < GameScene.getActiveBullets(this.listener.cannon.gameScene).size(); i++) {
            // The bullet list is fetched anew on every access, including its size in the loop
            // test.
            if (!isDead() && GameScene.getActiveBullets(this.listener.cannon.gameScene).get(i).body.isActive() && collidesWith(GameScene.getActiveBullets(this.listener.cannon.gameScene).get(i))) {
                // A fixed -1 is passed here, where SkeletonBone passes the player's horizontal
                // offset instead.
                setKilledByBullet(-1);
                ManageCollision();
                // Deactivated after ManageCollision, so the bullet is spent even when its hit is
                // the one that kills the ball.
                GameScene.getActiveBullets(this.listener.cannon.gameScene).get(i).deactivateBullet();
            }
        }
    }
}
