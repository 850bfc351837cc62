package graphics.bitmap;

import android.graphics.Bitmap;

import region.Region;

import text.StringBuilders;

public final class GeneratedBitmap extends Region implements BitmapSource {
    @Override // graphics.bitmap.BitmapSource
    public Bitmap createBitmap(Bitmap.Config config) {
        // Makes a new blank bitmap of the region's size on each call; no pixel data is loaded.
        return Bitmap.createBitmap(this.width, this.height, config);
    }

    public String toString() {
        // For example, a 64 by 32 region prints as "GeneratedBitmap(64 x 32)".
        StringBuilder builder = new StringBuilder().append(GeneratedBitmap.class.getSimpleName()).append("(").append(this.width)
                .append(" x ");
        return StringBuilders.appendIntAndBuild(this.height, ")", builder);
    }

    public GeneratedBitmap(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
