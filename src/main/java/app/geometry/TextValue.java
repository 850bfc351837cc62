package app.geometry;

import app.text.TextBase;

public final class TextValue extends TextBase {

    /**
     * Adds nothing beyond the text stored by TextBase.
     */
    public TextValue(String text) {
        super(text);
    }

}
