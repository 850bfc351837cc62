/*
 * A golem variant that leaves player contact to its projectiles. throwBone starts a one-shot
 * animation, and its CannonThrowListener spawns a CannonBall when the animation ends. Every ball
 * reaches this golem through that listener to read and replace its collided field, so the golem
 * and all of its balls share one contact state.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.Player;
import com.zenvinia.object.enemies.Golem_Small;

import com.zenvinia.scene.GameScene;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Its own Collided is empty, so player contact is handled only by the projectiles, through the
 * shared collided flag.
 */
public class Cannon extends Golem_Small {

    /**
     * Written by CannonBall.Collided, never by this class itself, and passed back into each of
     * that method's collision checks.
     */
    boolean collided = false;
    final GameScene gameScene;

    public Cannon(GameScene gameScene, float pX, float pY, ITiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, int type, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera, int mode, Player player, GameScene scene) {

        super(pX, pY, textureRegion, vertexBufferObjectManager, type, physicsWorld, bodyType, fixtureDef, camera, mode, player, scene);
        // The separate scene argument goes to the superclass; the listener and the balls use only
        // this field.
        this.gameScene = gameScene;

    }

    @Override
    public void throwBone() {
        // Throws only while life is above 1. The animation is five frames of 150 ms played once,
        // and the listener spawns the projectile when it finishes.
        if (this.life > 1) {
            animate(new long[]{150, 150, 150, 150, 150}, false, new CannonThrowListener(this));
        }
    }

    @Override
    public void Collided() {
    }
}
