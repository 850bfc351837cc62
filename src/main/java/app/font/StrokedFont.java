/*
 * A Font that draws each letter twice: first the superclass fill, then a black anti-aliased
 * outline from its own stroke Paint. The letter bounds it reports are enlarged so the outline fits
 * inside them.
 */
package app.font;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.andengine.opengl.font.Font;

public final class StrokedFont extends Font {
    public final float strokeWidth;
    public final Paint paint;

    public StrokedFont(FontManager fontManager, graphics.texture.TextureAsset resourceId, Typeface typeface, float textSize,
                       float strokeWidth) {
        super(fontManager, resourceId, typeface, textSize, true, -1);
        this.strokeWidth = strokeWidth;
        // The stroke Paint takes the same typeface and text size as the font, so the outline
        // matches the shape of the filled letter.
        this.paint = new Paint();
        this.paint.setTypeface(typeface);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setColor(Color.BLACK);
        this.paint.setTextSize(textSize);
        this.paint.setAntiAlias(true);
    }

    @Override // org.andengine.opengl.font.Font
    public final void drawLetter(String string, float left, float top) {
        super.drawLetter(string, left, top);
        // Stroke pass is drawn one pixel right and down
        mCanvas.drawText(string, left + 1.0f, top + 1.0f, this.paint);
    }

    @Override // org.andengine.opengl.font.Font
    public final void updateTextBounds(String string) {
        Rect textBounds = this.mTextBounds;
        // Measures only the first character of the string, using the stroke paint.
        this.paint.getTextBounds(string, 0, 1, textBounds);
        // Widens the box by half the stroke width on every side, rounded up. A stroke of 3 gives
        // ceil(1.5) = 2, and inset(-2, -2) makes the box 4 wider and 4 taller.
        int i = -((int) Math.ceil(this.strokeWidth * 0.5f));
        textBounds.inset(i, i);
    }
}
