package graphics.texture;

/**
 * Immutable filter, wrap and premultiplied-alpha settings. Each instance uses one filter value for
 * min and mag and one wrap value for S and T.
 */
public final class TextureOptions {
    public static final TextureOptions LINEAR_CLAMP;
    public static final TextureOptions LINEAR_CLAMP_PREMULTIPLIED;
    public static final TextureOptions LINEAR_REPEAT;
    public static final TextureOptions NEAREST_CLAMP;
    public final boolean premultiplied;
    public final float wrapS;
    public final float wrapT;
    public final int minFilter;
    public final int magFilter;

    static {
        TextureOptions textureOptions = new TextureOptions(9728, 9728, 33071, 33071, false);
        LINEAR_CLAMP = new TextureOptions(9729, 9729, 33071, 33071, false);
        new TextureOptions(9728, 9728, 10497, 10497, false);
        LINEAR_REPEAT = new TextureOptions(9729, 9729, 10497, 10497, false);
        new TextureOptions(9728, 9728, 33071, 33071, true);
        LINEAR_CLAMP_PREMULTIPLIED = new TextureOptions(9729, 9729, 33071, 33071, true);
        new TextureOptions(9728, 9728, 10497, 10497, true);
        new TextureOptions(9729, 9729, 10497, 10497, true);
        // NEAREST_CLAMP receives the first instance built in this block.
        NEAREST_CLAMP = textureOptions;
    }

    /**
     * The wrap arguments are ints stored as floats. Integers of this size convert exactly.
     */
    public TextureOptions(int min, int mag, int wrapS, int wrapT, boolean premult) {
        this.minFilter = min;
        this.magFilter = mag;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
        this.premultiplied = premult;
    }
}
