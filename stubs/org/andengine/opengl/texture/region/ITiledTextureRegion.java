// Stands in for AndEngine's ITiledTextureRegion: equal tiles of one image; the size is one tile's.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
    int getTileCount();
}
