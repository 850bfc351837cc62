package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Mushroom;

import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Mushroom pickup whose collided flag makes its reward fire only once.
 */
class DestroyableBlockMushroom extends Mushroom {
    
    boolean collided;
    final DestroyableBlockItem this$1;
    
    public DestroyableBlockMushroom(final DestroyableBlockItem gamescene$9, final float x, final float y, final ITextureRegion tiledTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld physicsWorld, final FixtureDef sensorFixtureDef) {
        super(x, y, tiledTextureRegion, vertexBufferObjectManager, physicsWorld, sensorFixtureDef);
        this.collided = false;
        this.this$1 = gamescene$9;
    }
    
    @Override
    public void Collided() {
        // For a living, overlapping player it raises playerState by 1 and adds 100 points.
        if (!this.collided && this.this$1.this$0.player.collidesWith(this) && !this.this$1.this$0.player.dead) {
            this.collidedStart();
            this.collided = true;
            this.this$1.this$0.player.increasePlayerState(1);
            this.this$1.this$0.addToScore(100);
        }
    }
}
