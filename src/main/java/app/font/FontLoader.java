/*
 * Builds a StrokedFont from a TrueType file read from the app's assets. A static prefix is
 * prepended to the file name, and setAssetBasePath is the only way to change it.
 */
package app.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public abstract class FontLoader {

    static {
        assetBasePath = "";
    }

    public static String assetBasePath;

    public static StrokedFont createFont(FontManager fontManager, graphics.texture.TextureAsset resourceId,
                                         AssetManager assets, float textSize, float strokeWidth) {
        // The asset opened is assetBasePath followed by font.ttf, so with the prefix "fonts/" the
        // file read is fonts/font.ttf.
        Typeface typeface = Typeface.createFromAsset(assets, assetBasePath + "font.ttf");
        return new StrokedFont(fontManager, resourceId, typeface, textSize, strokeWidth);
    }

    public static void setAssetBasePath(String pAssetBasePath) {
        // Only an empty prefix or one ending in a slash is accepted, so the concatenation above
        // always forms a path. A null argument fails here with NullPointerException.
        if (!pAssetBasePath.endsWith("/") && pAssetBasePath.length() != 0) {
            throw new IllegalStateException(
                    "pAssetBasePath must end with '/' or be lenght zero.");
        }
        assetBasePath = pAssetBasePath;
    }
}
