/*
 * Immutable record of one character's metrics within a texture: pixel position and size, drawing
 * offsets, advance, and normalized texture coordinates. Equality and hashing depend only on the
 * character, so two glyphs for the same character with different metrics compare equal.
 */
package app.font;

public final class Glyph {

    public final char character;
    public final float advance;
    public final float offsetX;
    public final float offsetY;
    public final int height;
    public final int width;
    public final int textureX;
    public final int textureY;
    public final float textureU;
    public final float textureV;
    public final float textureU2;
    public final float textureV2;
    public final boolean whitespace;

    public Glyph(char character, boolean whitespace, int textureX, int textureY, int width, int height,
                 float offsetX, float offsetY, float advance, float textureU, float textureV,
                 float textureU2, float textureV2) {
        this.character = character;
        this.whitespace = whitespace;
        this.width = width;
        this.height = height;
        this.textureX = textureX;
        this.textureY = textureY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.advance = advance;
        this.textureU = textureU;
        this.textureV = textureV;
        this.textureU2 = textureU2;
        this.textureV2 = textureV2;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Compares exact classes rather than using instanceof. Because Glyph is final, this only
        // rejects objects of other types.
        if (Glyph.class != object.getClass()) {
            return false;
        }
        Glyph glyph = (Glyph) object;
        // Only the character decides equality; metrics, whitespace flag and texture coordinates
        // are ignored.
        return this.character == glyph.character;
    }

    @Override
    public final int hashCode() {
        // Derived solely from the character, which keeps it consistent with equals; for example,
        // 'A' (65) hashes to 96.
        return 31 + this.character;
    }

    @Override
    public final String toString() {
        // Kernings is always printed as null because a glyph holds no kerning data.
        return Glyph.class.getSimpleName() + "[" + "Character" + "=" + this.character + ", "
                + "Whitespace" + "=" + this.whitespace + ", " + "TextureX" + "=" + this.textureX
                + ", " + "TextureY" + "=" + this.textureY + ", " + "Width" + "=" + this.width
                + ", " + "Height" + "=" + this.height + ", " + "OffsetX" + "=" + this.offsetX + ", "
                + "OffsetY" + "=" + this.offsetY + ", " + "Advance" + "=" + this.advance + ", "
                + "U" + "=" + this.textureU + ", " + "V" + "=" + this.textureV + ", " + "U2" + "="
                + this.textureU2 + ", " + "V2" + "=" + this.textureV2 + ", Kernings=null" + "]";
    }
}
