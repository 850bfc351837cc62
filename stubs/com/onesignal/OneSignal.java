// Stand-in for the OneSignal 5 SDK entry point (a Kotlin object there; the same names work from Kotlin here): it
// takes the app id and registers nothing; its notifications manager asks the user nothing.
package com.onesignal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.onesignal.notifications.INotificationsManager;

public final class OneSignal {
    public static boolean isInitialized;
    private static Context context;

    /** Reports whether notifications may be posted already, without asking. */
    public static final INotificationsManager Notifications = (fallbackToSettings, continuation) ->
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

    public static void initWithContext(Context context, String appId) {
        OneSignal.context = context.getApplicationContext();
        isInitialized = true;
    }
}
