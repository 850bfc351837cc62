package app.push;

import android.content.Context;
import android.content.Intent;

import y9.c_2;

public interface IntentProcessor {
    /**
     * Processes an intent against a context; the result comes back as Object.
     */
    Object processFromContext(Context context, Intent intent, c_2 continuation);
}
