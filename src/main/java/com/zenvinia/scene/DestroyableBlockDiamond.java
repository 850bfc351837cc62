/*
 * Diamond reward that DestroyableBlockItem drops on the scene above a block. Collided pays on the
 * first overlap with a living player. It runs collidedStart, sets collided, plays the bonus sound
 * when loaded and adds 350 points through the block's outerScene.
 */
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
    /**
     * Spawning block. Only its outerScene is used, for the player, resources and score.
     */
    final DestroyableBlockItem block;
    
    public DestroyableBlockDiamond(final DestroyableBlockItem block, final float x, final float y, final ITiledTextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld physicsWorld, final FixtureDef wallFixtureDef) {
        super(x, y, textureRegion, vertexBufferObjectManager, physicsWorld, wallFixtureDef);
        this.collided = false;
        this.block = block;
    }
    
    @Override
    public void Collided() {
        // A dead player leaves collided false, so the diamond can still be collected later.
        if (!this.collided && this.block.outerScene.player.collidesWith(this) && !this.block.outerScene.player.dead) {
            this.collidedStart();
            this.collided = true;
            // bonus_sound is used only when it has been loaded. The 350 points are added either
            // way.
            if (this.block.outerScene.resourcesManager.bonus_sound != null) {
                this.block.outerScene.resourcesManager.bonus_sound.play();
            }
            this.block.outerScene.addToScore(350);
        }
    }
}
