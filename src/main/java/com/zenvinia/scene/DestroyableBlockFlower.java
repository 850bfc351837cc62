/*
 * Flower shot reward that DestroyableBlockItem spawns when its mush block is hit by a player whose
 * state is not 0. Collided pays once. Besides contact with a living player, it requires the player
 * roughly above and centred on the flower. It then raises the player state, restarts the player's
 * animation and adds 100 points.
 */
package com.zenvinia.scene;

import com.zenvinia.object.bonus.Flower_shot;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Flower pickup whose collided flag makes its reward fire only once.
 */
class DestroyableBlockFlower extends Flower_shot {
    
    boolean collided;
    /**
     * Spawning block, used only to reach outerScene.
     */
    final DestroyableBlockItem block;
    
    /**
     * Built without a physics world or fixture, unlike the diamond and star.
     */
    public DestroyableBlockFlower(final DestroyableBlockItem block, final float x, final float y, final ITiledTextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, textureRegion, vertexBufferObjectManager);
        this.collided = false;
        this.block = block;
    }
    
    @Override
    public void Collided() {
        // Also needs player y at or above the flower's y, and player x within half the width plus
        // 10. For example, a flower at x 100 with width 40 accepts x between 70 and 130.
        if (!this.collided && this.block.outerScene.player.collidesWith(this) && !this.block.outerScene.player.dead && this.block.outerScene.player.getY() >= this.getY() && this.block.outerScene.player.getX() + 10.0f > this.getX() - this.getWidth() / 2.0f && this.block.outerScene.player.getX() - 10.0f < this.getX() + this.getWidth() / 2.0f) {
            this.collidedStart();
            this.collided = true;
            // State 0 rises by 1 and any higher state by 2. A negative state is left unchanged.
            if (this.block.outerScene.player.playerState == 0) {
                this.block.outerScene.player.increasePlayerState(1);
            } else if (this.block.outerScene.player.playerState > 0) {
                this.block.outerScene.player.increasePlayerState(2);
            }
            // Runs for any state, including a negative one that was left unchanged.
            this.block.outerScene.player.startAnimation();
            this.block.outerScene.addToScore(100);
        }
    }
}
