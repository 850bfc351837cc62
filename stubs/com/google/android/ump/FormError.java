// Stand-in for UMP's FormError.
package com.google.android.ump;

/**
 * The error code argument is dropped.
 */
public class FormError {
    public @interface ErrorCode {
        int INVALID_OPERATION = 3;
    }

    private final String message;

    public FormError(int errorCode, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
