package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.FlameBullet;
import com.zenvinia.object.enemies.Egg;

import xd.c_2;

/**
 * An egg that keeps its contact state in its own collided field.
 */
class GameScene$33$1$1 extends Egg {
    boolean collided = false;
    final GameScene$33$1 listener;

    public GameScene$33$1$1(final GameScene$33$1 listener, final float pX, final float pY, final c_2 pTextureRegion, final zd.d_2 vertexBufferObjectManager, final int iType, final org.andengine.extension.physics.box2d.e_2 physicsWorld, final BodyDef.BodyType bodyType, final FixtureDef fixtureDef, final hc.a_2 camera) {
        this.listener = listener;
        super(pX, pY, pTextureRegion, vertexBufferObjectManager, iType, physicsWorld, bodyType, fixtureDef, camera);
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
            if (!this.isDead() && ((FlameBullet)GameScene.getActiveBullets(listener.owner.gameScene).get(index)).body.isActive() && this.collidesWith((org.andengine.entity.b_2)GameScene.getActiveBullets(listener.owner.gameScene).get(index))) {
                listener.owner.gameScene.addToScore(100);
                this.ManageCollision();
                ((FlameBullet)GameScene.getActiveBullets(listener.owner.gameScene).get(index)).deactivateBullet();
            }
        }
    }
}
