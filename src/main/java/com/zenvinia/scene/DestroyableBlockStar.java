/*
 * Star reward owned by a DestroyableBlockItem, which reaches the player and the score through
 * block.outerScene. Collided checks the one-hit flag, a real overlap and a living player before
 * calling collidedStart and paying out, so later callbacks add nothing.
 */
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
    
    /**
     * Set before the score and protection are applied and never cleared in this class, so each
     * star rewards the player at most once.
     */
    boolean collided;
    final DestroyableBlockItem block;
    
    public DestroyableBlockStar(final DestroyableBlockItem block, final float x, final float y, final ITiledTextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld physicsWorld, final FixtureDef wallFixtureDef) {
        super(x, y, textureRegion, vertexBufferObjectManager, physicsWorld, wallFixtureDef);
        this.collided = false;
        this.block = block;
    }
    
    @Override
    public void Collided() {
        // Needs real overlap with a living player. It then gives 250 points and star protection.
        if (!this.collided && this.block.outerScene.player.collidesWith(this) && !this.block.outerScene.player.dead) {
            this.collidedStart();
            this.collided = true;
            this.block.outerScene.addToScore(250);
            this.block.outerScene.player.setProtectedByStar();
        }
    }
}
