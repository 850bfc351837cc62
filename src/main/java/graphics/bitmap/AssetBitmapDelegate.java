package graphics.bitmap;

import region.Region;

/**
 * The size always comes from the wrapped source's current fields, not from the copy made into this
 * region.
 */
public abstract class AssetBitmapDelegate extends Region implements BitmapSource {
    public final AssetBitmapSource source;

    public AssetBitmapDelegate(AssetBitmapSource assetBitmapSource) {
        super(assetBitmapSource.x, assetBitmapSource.y, assetBitmapSource.width, assetBitmapSource.height);
        this.source = assetBitmapSource;
    }

    @Override
    public final int getHeight() {
        return this.source.height;
    }

    @Override
    public final int getWidth() {
        return this.source.width;
    }
}
