/*
 * Exception subclass of AndEngine's exception type that carries only a message text.
 */
package app.geometry;

import org.andengine.util.exception.AndEngineException;

public final class TextValue extends AndEngineException {

    public TextValue(String text) {
        super(text);
    }

}
