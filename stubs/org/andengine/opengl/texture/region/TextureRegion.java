// Stands in for AndEngine's TextureRegion: the pixel size of a region (nothing is drawn, so no place in its texture).
package org.andengine.opengl.texture.region;

import graphics.texture.TextureAsset;

public class TextureRegion implements ITextureRegion {
    protected float mTextureWidth;
    protected float mTextureHeight;

    /**
     * The texture and x/y position are ignored here, unlike AndEngine, which keeps them for
     * texture coordinates.
     */
    public TextureRegion(TextureAsset pTexture, float pTextureX, float pTextureY, float pTextureWidth, float pTextureHeight) {
        this.mTextureWidth = pTextureWidth;
        this.mTextureHeight = pTextureHeight;
    }

    public float getWidth() { return this.mTextureWidth; }
    public float getHeight() { return this.mTextureHeight; }
    public void setTextureWidth(float pTextureWidth) { this.mTextureWidth = pTextureWidth; }
}
