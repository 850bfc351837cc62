/*
 * Exception that carries only a message, which it passes to db.BaseException.
 */
package app.text;

public final class TextException extends db.BaseException {

    public TextException(String str) {
        super(str);
    }
}
