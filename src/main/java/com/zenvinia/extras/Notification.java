/*
 * When a push notification arrives, creates the "fcm_fallback_notification_channel" channel on API
 * 26 and up, but only if it does not exist yet.
 */
package com.zenvinia.extras;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.onesignal.notifications.INotificationReceivedEvent;

import com.onesignal.notifications.INotificationServiceExtension;

public class Notification implements INotificationServiceExtension {

  @Override
  public void onNotificationReceived(INotificationReceivedEvent event) {
    context = event.getContext();
    // context is set before the thread starts, so the new thread sees it, and the channel work
    // runs off the callback's thread.
    new Thread(() -> runCreateNotificationChannel(this)).start();
  }

  public static void runCreateNotificationChannel(Notification notification) {
    notification.createNotificationChannel(notification.context);
  }

  Context context;

  private void createNotificationChannel(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Create the NotificationChannel, but only on API Versions 26+
      
      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

      // The channel is created only when this lookup finds none.
      if (notificationManager.getNotificationChannel("fcm_fallback_notification_channel") == null) {
        NotificationChannel channel = new NotificationChannel("fcm_fallback_notification_channel", "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT);

        channel.enableVibration(true);
        channel.enableLights(true);
      	
        notificationManager.createNotificationChannel(channel);
      }
      
    }
  }
}
