// Stands in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions take the real pixel
// size of the asset (read by AssetBitmapSource).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import graphics.bitmap.AssetBitmapSource;
import graphics.bitmap.BitmapSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }
    public static String getAssetBasePath() { return sAssetBasePath; }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
        return (TextureRegion) createTiledFromAsset(pAtlas, pContext, pAssetPath, 1, 1).getTextureRegion(0);
    }

    public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTileColumns, int pTileRows) {
        AssetBitmapSource source = AssetBitmapSource.fromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath);
        int w = source.getTextureWidth() / pTileColumns, h = source.getTextureHeight() / pTileRows;
        TextureRegion[] tiles = new TextureRegion[pTileColumns * pTileRows];
        for (int i = 0; i < tiles.length; i++) {
            // Every tile sits at 0,0 and the source is never added to the atlas; AndEngine's adds
            // it, and build() later places the tiles.
            tiles[i] = new TextureRegion(pAtlas, 0, 0, w, h);
        }
        return new TiledTextureRegion(pAtlas, tiles);
    }

    public static TextureRegion createFromSource(BitmapTextureAtlas pAtlas, BitmapSource pSource, int pTextureX, int pTextureY) {
        pAtlas.addTextureAtlasSource(pSource, pTextureX, pTextureY);
        return new TextureRegion(pAtlas, pTextureX, pTextureY, pSource.getTextureWidth(), pSource.getTextureHeight());
    }
}
