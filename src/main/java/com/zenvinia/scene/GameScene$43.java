package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.Player;
import com.zenvinia.object.enemies.Golem_Small;

import xd.c_2;

/**
 * Its own Collided is empty, so player contact is handled only by the projectiles, through the
 * shared collided flag.
 */
class GameScene$43 extends Golem_Small {

    boolean collided = false;
    final GameScene gameScene;

    public GameScene$43(GameScene gameScene, float pX, float pY, c_2 textureRegion, zd.d_2 vertexBufferObjectManager, int type, org.andengine.extension.physics.box2d.e_2 physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, hc.a_2 camera, int mode, Player player, GameScene scene) {

        this.gameScene = gameScene;
        super(pX, pY, textureRegion, vertexBufferObjectManager, type, physicsWorld, bodyType, fixtureDef, camera, mode, player, scene);

    }

    @Override
    public void throwBone() {
        // Throws only while life is above 1. The animation is five frames of 150 ms played once,
        // and the listener spawns the projectile when it finishes.
        if (this.life > 1) {
            animate(new long[]{(long) 150, (long) 150, (long) 150, (long) 150, (long) 150}, false, new GameScene$43$1(this));
        }
    }

    @Override
    public void Collided() {
    }
}
