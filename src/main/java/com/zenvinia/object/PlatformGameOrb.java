/*
 * Each contact with the player is checked for a landing by a living player who is not rising.
 * Every qualifying contact registers a one-shot 0.05 second TimerHandler with a
 * SceneEntityTimeHandler. startFalling is the static entry that clears the platform's modifiers
 * and turns its body dynamic, so physics takes over the fall.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.MovingPlatform;
import com.zenvinia.object.Player;

import com.zenvinia.scene.GameScene;
import com.zenvinia.scene.SceneEntityTimeHandler;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A platform that becomes a dynamic body after the player lands on it.
 */
public class PlatformGameOrb extends MovingPlatform
{
    /**
     * Source of the player used in the landing test.
     */
    final GameScene gameScene;

    public PlatformGameOrb(final GameScene gameScene, final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager vbo, final int id, final PhysicsWorld physicsWorld, final BodyDef.BodyType bodyType, final FixtureDef fixtureDef, final BoundCamera camera, final int iDir, final Player player, final float OxStep, final int level) {
        super(pX, pY, pTextureRegion, vbo, id, physicsWorld, bodyType, fixtureDef, camera, iDir, player, OxStep, level);
        this.gameScene = gameScene;
    }

    public static void startFalling(final PlatformGameOrb platform, final TimerHandler pTimerHandler) {
        platform.dropPlatform(pTimerHandler);
    }

    private void dropPlatform(final TimerHandler pTimerHandler) {
        // Modifiers are cleared before the body type changes, so they stop acting on the sprite
        // once it is dynamic.
        this.clearEntityModifiers();
        // As a dynamic body it falls under the world's gravity instead of following its path.
        this.body.setType(BodyDef.BodyType.DynamicBody);
    }

    @Override
    public void Collided() {
        // A shape overlap of the sprites, tested before any of the landing conditions.
        if (this.gameScene.player.collidesWith(this)) {
            // Example: a player at y 300 with height 64 has its floor at 268. On a platform of
            // height 32 at y 280, 268 + 16 + 5 = 289 is above 280, so this counts as a landing.
            final float playerFloor = this.gameScene.player.getY() - this.gameScene.player.getHeight() / 2.0f;
            // A landing means the player's bottom plus half the platform height plus 5 is above
            // the platform's y. The player must also not be moving up and must be alive.
            if (playerFloor + this.getHeight() / 2.0f + 5.0f > this.getY() && this.gameScene.player.getBody().getLinearVelocity().y <= 0.0f && !this.gameScene.player.dead) {
                // A new 0.05 second timer is registered on every contact that qualifies.
                this.registerUpdateHandler(new TimerHandler(0.05f, false, new SceneEntityTimeHandler(this, 2)));
            }
        }
    }
}
