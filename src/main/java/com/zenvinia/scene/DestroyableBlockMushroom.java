/*
 * Mushroom reward owned by a DestroyableBlockItem, which reaches the player and the score through
 * block.outerScene. Collided pays out only when three things hold: the flag is clear, the player
 * truly overlaps this sprite, and the player is alive. Repeated collision callbacks after the
 * first hit change nothing.
 */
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
    
    /**
     * Starts false and is set before the reward is applied. It is never reset in this class, so
     * each mushroom instance pays out at most once.
     */
    boolean collided;
    final DestroyableBlockItem block;
    
    public DestroyableBlockMushroom(final DestroyableBlockItem block, final float x, final float y, final ITextureRegion tiledTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld physicsWorld, final FixtureDef sensorFixtureDef) {
        super(x, y, tiledTextureRegion, vertexBufferObjectManager, physicsWorld, sensorFixtureDef);
        this.collided = false;
        this.block = block;
    }
    
    @Override
    public void Collided() {
        // For a living, overlapping player it raises playerState by 1 and adds 100 points.
        if (!this.collided && this.block.outerScene.player.collidesWith(this) && !this.block.outerScene.player.dead) {
            this.collidedStart();
            this.collided = true;
            this.block.outerScene.player.increasePlayerState(1);
            this.block.outerScene.addToScore(100);
        }
    }
}
