/*
 * Texture source whose bitmap is created blank by Bitmap.createBitmap at the texture's width and
 * height rather than loaded; x and y only reach the base class.
 */
package graphics.bitmap;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public final class GeneratedBitmap extends BaseTextureAtlasSource implements BitmapSource {
    @Override // graphics.bitmap.BitmapSource
    public Bitmap createBitmap(Bitmap.Config config) {
        return Bitmap.createBitmap(this.mTextureWidth, this.mTextureHeight, config);
    }

    public String toString() {
        // A 64 by 32 source prints as "GeneratedBitmap(64 x 32)".
        StringBuilder builder = new StringBuilder().append(GeneratedBitmap.class.getSimpleName()).append("(").append(this.mTextureWidth)
                .append(" x ");
        return builder.append(this.mTextureHeight).append(")").toString();
    }

    public GeneratedBitmap(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
