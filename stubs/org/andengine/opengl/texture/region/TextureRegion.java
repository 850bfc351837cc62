// Stands in for AndEngine's TextureRegion: position and pixel size of a region in its texture.
package org.andengine.opengl.texture.region;

import graphics.texture.TextureAsset;

public class TextureRegion implements ITextureRegion {
    protected final TextureAsset mTexture;
    protected float mTextureX;
    protected float mTextureY;
    protected float mTextureWidth;
    protected float mTextureHeight;

    public TextureRegion(TextureAsset pTexture, float pTextureX, float pTextureY, float pTextureWidth, float pTextureHeight) {
        this.mTexture = pTexture;
        this.mTextureX = pTextureX;
        this.mTextureY = pTextureY;
        this.mTextureWidth = pTextureWidth;
        this.mTextureHeight = pTextureHeight;
    }

    public void setTexturePosition(float pTextureX, float pTextureY) {
        this.mTextureX = pTextureX;
        this.mTextureY = pTextureY;
    }

    public float getTextureX() { return this.mTextureX; }
    public float getTextureY() { return this.mTextureY; }
    public float getWidth() { return this.mTextureWidth; }
    public float getHeight() { return this.mTextureHeight; }
    public void setTextureWidth(float pTextureWidth) { this.mTextureWidth = pTextureWidth; }
    public TextureAsset getTexture() { return this.mTexture; }
}
