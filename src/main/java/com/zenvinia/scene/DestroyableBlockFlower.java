package com.zenvinia.scene;

import com.zenvinia.object.bonus.Flower_shot;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Flower pickup whose collided flag makes its reward fire only once.
 */
class DestroyableBlockFlower extends Flower_shot {
    
    boolean collided;
    final DestroyableBlockItem this$1;
    
    public DestroyableBlockFlower(final DestroyableBlockItem gamescene$9, final float x, final float y, final ITiledTextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, textureRegion, vertexBufferObjectManager);
        this.collided = false;
        this.this$1 = gamescene$9;
    }
    
    @Override
    public void Collided() {
        // Also needs player y at or above the flower's y, and player x within half the width plus
        // 10. For example, a flower at x 100 with width 40 accepts x between 70 and 130.
        if (!this.collided && this.this$1.this$0.player.collidesWith(this) && !this.this$1.this$0.player.dead && this.this$1.this$0.player.getY() >= this.getY() && this.this$1.this$0.player.getX() + 10.0f > this.getX() - this.getWidth() / 2.0f && this.this$1.this$0.player.getX() - 10.0f < this.getX() + this.getWidth() / 2.0f) {
            this.collidedStart();
            this.collided = true;
            // State 0 rises by 1 and any higher state by 2. A negative state is left unchanged.
            if (this.this$1.this$0.player.playerState == 0) {
                this.this$1.this$0.player.increasePlayerState(1);
            } else if (this.this$1.this$0.player.playerState > 0) {
                this.this$1.this$0.player.increasePlayerState(2);
            }
            this.this$1.this$0.player.startAnimation();
            this.this$1.this$0.addToScore(100);
        }
    }
}
