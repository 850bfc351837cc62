// Stand-in for OneSignal 5's INotificationsManager. requestPermission is a suspend function there; here it is the same
// function as the JVM sees it, so Kotlin callers pass the continuation themselves.
package com.onesignal.notifications;

import kotlin.coroutines.Continuation;

public interface INotificationsManager {
    Object requestPermission(boolean fallbackToSettings, Continuation<? super Boolean> continuation);
}
