package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.MovingPlatform;
import com.zenvinia.object.Player;

import xd.c_2;

/**
 * A platform that becomes a dynamic body after the player lands on it.
 */
class GameScene$18 extends MovingPlatform
{
    final GameScene gameScene;

    public GameScene$18(final GameScene this$0, final float pX, final float pY, final c_2 pTextureRegion, final zd.d_2 vbo, final int iType, final org.andengine.extension.physics.box2d.e_2 physicsWorld, final BodyDef.BodyType bodyType, final FixtureDef fixtureDef, final hc.a_2 camera, final int iDir, final Player player, final float OxStep, final int id) {
        this.gameScene = this$0;
        super(pX, pY, pTextureRegion, vbo, iType, physicsWorld, bodyType, fixtureDef, camera, iDir, player, OxStep, id);
    }

    public static void startFalling(final GameScene$18 anonymous, final lc.b_2 pTimerHandler) {
        anonymous.dropPlatform(pTimerHandler);
    }

    private void dropPlatform(final lc.b_2 pTimerHandler) {
        // Modifiers are cleared before the body type changes, so they stop acting on the sprite
        // once it is dynamic.
        this.clearEntityModifiers();
        this.body.setType(BodyDef.BodyType.DynamicBody);
    }

    @Override
    public void Collided() {
        if (this.gameScene.player.collidesWith(this)) {
            final float playerFloor = this.gameScene.player.getY() - this.gameScene.player.getHeight() / 2.0f;
            // A landing means the player's bottom plus half the platform height plus 5 is above
            // the platform's y. The player must also not be moving up and must be alive.
            if (playerFloor + this.getHeight() / 2.0f + 5.0f > this.getY() && this.gameScene.player.getBody().getLinearVelocity().b <= 0.0f && !this.gameScene.player.dead) {
                // A new 0.05 second timer is registered on every contact that qualifies.
                this.registerUpdateHandler(new lc.b_2(0.05f, false, new SceneEntityTimeHandler(this, 2)));
            }
        }
    }
}
