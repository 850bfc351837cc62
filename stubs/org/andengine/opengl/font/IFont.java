// Stands in for AndEngine's IFont: what a Text needs to measure itself (letters are app.font.Glyph,
// the engine's Letter).
package org.andengine.opengl.font;

import app.font.Glyph;

public interface IFont {
    float getLineHeight();
    Glyph getLetter(char pCharacter);
}
