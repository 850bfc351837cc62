/*
 * Declares a Kotlin suspend-style handler for HMS notification open intents in an Activity.
 */
package app.push;

import android.app.Activity;
import android.content.Intent;

import kotlin.coroutines.Continuation;

public interface HmsIntentHandler {
    Object handleHMSNotificationOpenIntent(Activity activity, Intent intent, Continuation continuation);
}
