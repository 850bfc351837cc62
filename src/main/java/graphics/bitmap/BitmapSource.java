/*
 * Texture source that can produce its pixels as a Bitmap.
 */
package graphics.bitmap;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.source.ITextureAtlasSource;

public interface BitmapSource extends ITextureAtlasSource {
    Bitmap createBitmap(Bitmap.Config config);
}
