// Stands in for AndEngine's BuildableBitmapTextureAtlas: sources are collected, then build() lets
// the builder (app.geometry.Coordinate = BlackPawnTextureAtlasBuilder) place them for real.
package org.andengine.opengl.texture.atlas.bitmap;

import app.geometry.Coordinate;
import app.geometry.TextValue;
import graphics.bitmap.BitmapSource;
import graphics.callback.GraphicsCallback;
import graphics.texture.TextureManager;
import graphics.texture.TextureOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
    private final LinkedHashMap<BitmapSource, GraphicsCallback> mSourcesToPlace = new LinkedHashMap<>();

    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        super(pTextureManager, pWidth, pHeight, pTextureOptions);
    }

    public void addTextureAtlasSource(BitmapSource pSource, GraphicsCallback pCallback) {
        this.mSourcesToPlace.put(pSource, pCallback);
    }

    // A failed build keeps the sources, so a later build places them again.
    public BuildableBitmapTextureAtlas build(Coordinate pBuilder) throws TextValue {
        pBuilder.build(this, new ArrayList<>(this.mSourcesToPlace.keySet()));
        for (Map.Entry<BitmapSource, GraphicsCallback> entry : this.mSourcesToPlace.entrySet()) {
            entry.getValue().onResult(entry.getKey());
        }
        this.mSourcesToPlace.clear();
        return this;
    }
}
