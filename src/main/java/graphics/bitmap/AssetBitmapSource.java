/*
 * Supplies bitmaps decoded from an Android asset as a texture atlas source at position 0,0.
 * fromAsset opens the asset once just to learn its dimensions, and every later bitmap request
 * reopens and fully decodes it, so nothing decoded is kept between calls. I/O failures are logged
 * through Debug and the stream is closed in every path.
 */
package graphics.bitmap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.andengine.util.debug.Debug;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

import org.andengine.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public final class AssetBitmapSource extends BaseTextureAtlasSource implements BitmapSource {
    public final AssetManager assetManager;
    public final String assetPath;

    public AssetBitmapSource(AssetManager assetManager, String assetPath, int width, int height) {
        super(0, 0, width, height);
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    public static AssetBitmapSource fromAsset(AssetManager assetManager, String assetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight without
        // allocating pixels; if opening fails the source is still built, with whatever size the
        // options hold.
        options.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetPath);
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException e) {
            Debug.e(e);
        } finally {
            StreamUtils.close(inputStream);
        }
        return new AssetBitmapSource(assetManager, assetPath, options.outWidth, options.outHeight);
    }

    @Override // graphics.bitmap.BitmapSource
    public Bitmap createBitmap(Bitmap.Config config) {
        // Texture creation asks for an immutable bitmap, so the copy step below is skipped.
        return decodeBitmap(config, false);
    }

    public final Bitmap decodeBitmap(Bitmap.Config config, boolean mutable) {
        InputStream inputStream = null;
        try {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config;
                options.inDither = false;
                if (mutable) {
                    options.inMutable = true;
                }
                inputStream = this.assetManager.open(this.assetPath);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                // When a mutable bitmap was requested but the decoder returned an immutable one, a
                // mutable copy is made and the original recycled to free its pixel memory right
                // away.
                if (mutable && !bitmap.isMutable()) {
                    Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                    bitmap.recycle();
                    bitmap = copy;
                }
                return bitmap;
            } catch (IOException e) {
                Debug.e(e);
                // An unreadable asset yields null rather than an exception, so callers must handle
                // a null bitmap.
                return null;
            }
        } finally {
            StreamUtils.close(inputStream);
        }
    }

    public String toString() {
        StringBuilder builder = new StringBuilder().append(AssetBitmapSource.class.getSimpleName()).append("(");
        return builder.append(this.assetPath).append(")").toString();
    }
}
