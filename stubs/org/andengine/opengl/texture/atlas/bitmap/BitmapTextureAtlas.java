// Stands in for AndEngine's BitmapTextureAtlas: a fixed-size atlas that keeps its size and
// the positions of the sources placed on it.
package org.andengine.opengl.texture.atlas.bitmap;

import graphics.bitmap.BitmapSource;
import graphics.texture.TextureManager;
import graphics.texture.TextureOptions;
import org.andengine.opengl.texture.Texture;

public class BitmapTextureAtlas extends Texture {
    protected final int mWidth;
    protected final int mHeight;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        super(pTextureManager, pTextureOptions);
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public int getWidth() { return this.mWidth; }
    public int getHeight() { return this.mHeight; }

    public void addTextureAtlasSource(BitmapSource pSource, int pTextureX, int pTextureY) {
        if (pTextureX < 0 || pTextureY < 0 || pTextureX + pSource.getTextureWidth() > this.mWidth || pTextureY + pSource.getTextureHeight() > this.mHeight) {
            throw new IllegalArgumentException("Supplied pTextureAtlasSource must not exceed bounds of Texture.");
        }
        // The source is not listed on the atlas, whereas AndEngine's atlas keeps it to paint when
        // loading.
        pSource.setTextureX(pTextureX);
        pSource.setTextureY(pTextureY);
    }
}
