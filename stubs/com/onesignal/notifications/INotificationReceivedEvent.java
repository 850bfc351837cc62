// Stand-in for OneSignal 5's INotificationReceivedEvent.
package com.onesignal.notifications;

import android.content.Context;

public interface INotificationReceivedEvent {
    Context getContext();
}
