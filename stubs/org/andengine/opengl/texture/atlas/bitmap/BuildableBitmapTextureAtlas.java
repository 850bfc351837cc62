// Stands in for AndEngine's BuildableBitmapTextureAtlas: nothing is drawn, so build() places nothing and each
// region keeps its source's own size.
package org.andengine.opengl.texture.atlas.bitmap;

import app.geometry.Coordinate;
import app.geometry.TextValue;
import graphics.texture.TextureManager;
import graphics.texture.TextureOptions;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        super(pTextureManager, pWidth, pHeight, pTextureOptions);
    }

    public BuildableBitmapTextureAtlas build(Coordinate pBuilder) throws TextValue {
        return this;
    }
}
