// Stand-in for OneSignal 5's INotificationServiceExtension (the app's hook for each received push).
package com.onesignal.notifications;

public interface INotificationServiceExtension {
    void onNotificationReceived(INotificationReceivedEvent event);
}
