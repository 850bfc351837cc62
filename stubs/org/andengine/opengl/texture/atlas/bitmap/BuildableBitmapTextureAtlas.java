// Stands in for AndEngine's BuildableBitmapTextureAtlas: sources are collected, then build() hands
// each to its callback; nothing is drawn, so nothing is placed and each source keeps its own size.
package org.andengine.opengl.texture.atlas.bitmap;

import app.geometry.Coordinate;
import app.geometry.TextValue;
import graphics.bitmap.BitmapSource;
import graphics.callback.GraphicsCallback;
import graphics.texture.TextureManager;
import graphics.texture.TextureOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
    private final LinkedHashMap<BitmapSource, GraphicsCallback> mSources = new LinkedHashMap<>();

    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        super(pTextureManager, pWidth, pHeight, pTextureOptions);
    }

    public void addTextureAtlasSource(BitmapSource pSource, GraphicsCallback pCallback) {
        this.mSources.put(pSource, pCallback);
    }

    public BuildableBitmapTextureAtlas build(Coordinate pBuilder) throws TextValue {
        for (Map.Entry<BitmapSource, GraphicsCallback> entry : this.mSources.entrySet()) {
            entry.getValue().onResult(entry.getKey());
        }
        this.mSources.clear();
        return this;
    }
}
