package graphics.bitmap;

import android.graphics.Bitmap;

import region.HasSize;

public interface BitmapSource extends HasSize {
    /**
     * Returns a bitmap in the requested config; AssetBitmapSource may return null.
     */
    Bitmap createBitmap(Bitmap.Config config);
}
