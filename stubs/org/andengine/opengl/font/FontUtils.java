// Stands in for AndEngine's FontUtils: the width of a line of text in a font.
package org.andengine.opengl.font;

import app.font.Glyph;

public class FontUtils {
    public static float measureText(IFont pFont, CharSequence pText) {
        float width = 0;
        for (int i = 0, n = pText.length(); i < n; i++) {
            Glyph letter = pFont.getLetter(pText.charAt(i));
            // Kerning is not added, unlike AndEngine's.
            width += i == n - 1 ? letter.offsetX + letter.width : letter.advance;
        }
        return width;
    }
}
