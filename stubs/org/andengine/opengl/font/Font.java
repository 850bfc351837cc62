// Stands in for AndEngine's org.andengine.opengl.font.Font (the first commit's app.font.BaseFont):
// keeps its paint and measures letters; no glyph bitmaps are drawn.
package org.andengine.opengl.font;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import app.font.FontManager;
import app.font.Glyph;
import graphics.texture.TextureAsset;
import org.andengine.opengl.util.GLState;

/**
 * Measures letters with its Paint; getLetter builds a new Glyph on every call with zero texture
 * coordinates, unlike AndEngine, which creates each letter once and packs it into the font
 * texture.
 */
public class Font implements IFont {
    protected final FontManager mFontManager;
    protected final TextureAsset mTexture;
    protected final Paint mPaint = new Paint();
    protected final Rect mTextBounds = new Rect();
    protected Canvas mCanvas;

    public Font(FontManager pFontManager, TextureAsset pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        this.mFontManager = pFontManager;
        this.mTexture = pTexture;
        this.mPaint.setTypeface(pTypeface);
        this.mPaint.setColor(pColor);
        this.mPaint.setTextSize(pSize);
        this.mPaint.setAntiAlias(pAntiAlias);
    }

    public void load() {
        this.mTexture.load();
        this.mFontManager.loadFont(this);
    }

    public float getLineHeight() {
        Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
        return (float) Math.ceil(metrics.descent - metrics.ascent);
    }

    public Glyph getLetter(char pCharacter) {
        String letter = String.valueOf(pCharacter);
        updateTextBounds(letter);
        boolean whitespace = Character.isWhitespace(pCharacter);
        Rect b = this.mTextBounds;
        return new Glyph(pCharacter, whitespace, 0, 0, whitespace ? 0 : b.width(), whitespace ? 0 : b.height(),
                b.left, b.top, this.mPaint.measureText(letter), 0, 0, 0, 0);
    }

    // Letters are not cached or uploaded, so there is nothing to redo.
    public synchronized void invalidateLetters() { }
    public synchronized void update(GLState pGLState) { }

    protected void updateTextBounds(String pCharacterAsString) {
        this.mPaint.getTextBounds(pCharacterAsString, 0, 1, this.mTextBounds);
    }

    protected void drawLetter(String pCharacterAsString, float pLeft, float pTop) {
        this.mCanvas.drawText(pCharacterAsString, pLeft, pTop, this.mPaint);
    }
}
