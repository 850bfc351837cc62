/*
 * Base for texture sources that wrap an AssetBitmapSource: the constructor copies the wrapped
 * source's position and size into the base class, and the width and height getters keep reading
 * the wrapped source rather than the copied values.
 */
package graphics.bitmap;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public abstract class AssetBitmapDelegate extends BaseTextureAtlasSource implements BitmapSource {
    public final AssetBitmapSource source;

    public AssetBitmapDelegate(AssetBitmapSource assetBitmapSource) {
        super(assetBitmapSource.getTextureX(), assetBitmapSource.getTextureY(), assetBitmapSource.getTextureWidth(), assetBitmapSource.getTextureHeight());
        this.source = assetBitmapSource;
    }

    @Override
    public final int getTextureHeight() {
        return this.source.getTextureHeight();
    }

    @Override
    public final int getTextureWidth() {
        return this.source.getTextureWidth();
    }
}
