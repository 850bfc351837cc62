package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Diamond;

import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Diamond pickup whose collided flag makes its reward fire only once.
 */
class DestroyableBlockDiamond extends Diamond {
    
    boolean collided;
    final DestroyableBlockItem this$1;
    
    public DestroyableBlockDiamond(final DestroyableBlockItem gamescene$9, final float x, final float y, final ITiledTextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld physicsWorld, final FixtureDef wallFixtureDef) {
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
                this.this$1.this$0.resourcesManager.bonus_sound.play();
            }
            this.this$1.this$0.addToScore(350);
        }
    }
}
