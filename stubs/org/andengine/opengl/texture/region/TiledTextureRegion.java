// Stands in for AndEngine's TiledTextureRegion: the tiles in row-major order; as a region it is
// its first tile.
package org.andengine.opengl.texture.region;

import graphics.texture.TextureAsset;

public class TiledTextureRegion implements ITiledTextureRegion {
    protected final ITextureRegion[] mTextureRegions;

    public TiledTextureRegion(TextureAsset pTexture, ITextureRegion... pTextureRegions) {
        this.mTextureRegions = pTextureRegions;
    }

    public int getTileCount() { return this.mTextureRegions.length; }
    public ITextureRegion getTextureRegion(int pTileIndex) { return this.mTextureRegions[pTileIndex]; }
    /**
     * Always tile 0 here; AndEngine's getWidth uses the current tile index, which this stub lacks.
     */
    public float getWidth() { return this.mTextureRegions[0].getWidth(); }
    public float getHeight() { return this.mTextureRegions[0].getHeight(); }
    public void setTextureWidth(float pTextureWidth) { this.mTextureRegions[0].setTextureWidth(pTextureWidth); }
}
