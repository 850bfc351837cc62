package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.bonus.Star;

import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Star pickup whose collided flag limits it to one hit.
 */
class DestroyableBlockStar extends Star {
    
    boolean collided;
    final DestroyableBlockItem this$1;
    
    public DestroyableBlockStar(final DestroyableBlockItem gamescene$9, final float x, final float y, final ITiledTextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld physicsWorld, final FixtureDef wallFixtureDef) {
        super(x, y, textureRegion, vertexBufferObjectManager, physicsWorld, wallFixtureDef);
        this.collided = false;
        this.this$1 = gamescene$9;
    }
    
    @Override
    public void Collided() {
        // Needs real overlap with a living player. It then gives 250 points and star protection.
        if (!this.collided && this.this$1.this$0.player.collidesWith(this) && !this.this$1.this$0.player.dead) {
            this.collidedStart();
            this.collided = true;
            this.this$1.this$0.addToScore(250);
            this.this$1.this$0.player.setProtectedByStar();
        }
    }
}
