package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Diamond;

import org.andengine.extension.physics.box2d.PhysicsWorld;

import texture.ITextureRegion;
import vbo.VertexBufferObjectManager;

/**
 * Diamond pickup whose collided flag makes its reward fire only once.
 */
class GameScene$9$2 extends Diamond {
    
    boolean collided;
    final GameScene$9 this$1;
    
    public GameScene$9$2(final GameScene$9 gamescene$9, final float x, final float y, final ITextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld physicsWorld, final FixtureDef wallFixtureDef) {
        super(x, y, textureRegion, vertexBufferObjectManager, physicsWorld, wallFixtureDef);
        this.collided = false;
        this.this$1 = gamescene$9;
    }
    
    @Override
    public void Collided() {
        if (!this.collided && this.this$1.this$0.player.collidesWith(this) && !this.this$1.this$0.player.dead) {
            this.collidedStart();
            this.collided = true;
            // bonus_sound is used only when it has been loaded. The 350 points are added either
            // way.
            if (this.this$1.this$0.resourcesManager.bonus_sound != null) {
                this.this$1.this$0.resourcesManager.bonus_sound.h();
            }
            this.this$1.this$0.addToScore(350);
        }
    }
}
