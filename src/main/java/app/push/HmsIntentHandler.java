package app.push;

import android.app.Activity;
import android.content.Intent;

import y9.c_2;

public interface HmsIntentHandler {
    /**
     * Handles an HMS notification-open intent for the given activity.
     */
    Object handleHMSNotificationOpenIntent(Activity activity, Intent intent, c_2 continuation);
}
