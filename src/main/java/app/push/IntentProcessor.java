/*
 * Declares a Kotlin suspend-style entry point processing an Intent with a Context.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import kotlin.coroutines.Continuation;

public interface IntentProcessor {
    Object processFromContext(Context context, Intent intent, Continuation continuation);
}
