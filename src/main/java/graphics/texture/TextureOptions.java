/*
 * Immutable set of texture filter, wrap and premultiplied-alpha settings, with four shared presets
 * built from GLES20 constants.
 */
package graphics.texture;

import android.opengl.GLES20;

public final class TextureOptions {
    public static final TextureOptions LINEAR_CLAMP;
    public static final TextureOptions LINEAR_CLAMP_PREMULTIPLIED;
    public static final TextureOptions LINEAR_REPEAT;
    public static final TextureOptions NEAREST_CLAMP;
    public final boolean premultiplied;
    /**
     * Wrap modes arrive as GL enum ints and are widened to float when stored.
     */
    public final float wrapS;
    public final float wrapT;
    public final int minFilter;
    public final int magFilter;

    static {
        // NEAREST_CLAMP is built first, held in a local and assigned at the end of the block; it
        // uses nearest filtering, edge clamping and no premultiplication.
        TextureOptions textureOptions = new TextureOptions(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
        LINEAR_CLAMP = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
        new TextureOptions(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_REPEAT, GLES20.GL_REPEAT, false);
        LINEAR_REPEAT = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT, false);
        new TextureOptions(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, true);
        // Among the four public presets, only this one sets premultiplied to true.
        LINEAR_CLAMP_PREMULTIPLIED = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, true);
        new TextureOptions(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_REPEAT, GLES20.GL_REPEAT, true);
        new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT, true);
        NEAREST_CLAMP = textureOptions;
    }

    /**
     * Arguments are the minification filter, magnification filter, S wrap, T wrap and
     * premultiplied flag, in that order; no value is checked.
     */
    public TextureOptions(int min, int mag, int wrapS, int wrapT, boolean premult) {
        this.minFilter = min;
        this.magFilter = mag;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
        this.premultiplied = premult;
    }
}
