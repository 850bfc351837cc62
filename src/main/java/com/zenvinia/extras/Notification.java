package com.zenvinia.extras;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.internal.ads.j_2;

import z6.k_2;
import z6.l_2;

/**
 * Callback for incoming notifications. It makes sure a channel exists, working off the calling
 * thread.
 */
public class Notification implements l_2 {

  @Override
  public void onNotificationReceived(k_2 zeNotification) {
    // Written before start(), and Thread.start makes this write visible to the new thread.
    context = zeNotification.getContext();
    new Thread(() -> runCreateNotificationChannel(this)).start();
  }

  public static void runCreateNotificationChannel(Notification notification) {
    notification.createNotificationChannel(notification.context);
  }

  Context context;

  private void createNotificationChannel(Context context) {
    // NotificationChannel and createNotificationChannel exist only from API 26.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Create the NotificationChannel, but only on API Versions 26+
      
      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

      // The channel is created only when this lookup returns null, so repeated notifications do
      // not recreate it.
      if (j_2.d(notificationManager) == null) {
        NotificationChannel channel = j_2.c();

        j_2.n(channel);
        j_2.A(channel);
        j_2.D(channel);
      	
        notificationManager.createNotificationChannel(channel);
      }
      
    }
  }
}
