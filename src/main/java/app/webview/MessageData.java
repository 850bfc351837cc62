/*
 * Message payload tagged either as String (type 0, keeping the text) or as ArrayBuffer (type 1,
 * keeping no data).
 */
package app.webview;

import java.util.Objects;

public final class MessageData {
    public final String data;
    public final int type;

    public MessageData(String str) {
        this.data = str;
        this.type = 0;
    }

    public final String getString() {
        // Reading text from a byte-array payload (type 1) throws IllegalStateException.
        if (this.type != 0) {
            throw new IllegalStateException("Wrong data accessor type detected. " + getType(this.type) + " expected, but got " + getType(0));
        }
        return this.data;
    }

    private final String getType(int i) {
        // Maps 0 to "String", 1 to "ArrayBuffer" and any other value to "Unknown".
        return i != 0 ? i != 1 ? "Unknown" : "ArrayBuffer" : "String";
    }

    public MessageData(byte[] bytes) {
        // A null array is rejected with NullPointerException.
        Objects.requireNonNull(bytes);
        this.data = null;
        this.type = 1;
    }
}
