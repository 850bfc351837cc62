/*
 * Static wrappers around Android platform calls. They build notification channels and a channel
 * group, look up the fallback channel, and register broadcast receivers, with a few unrelated
 * canvas, text, autofill and java.time helpers alongside. Each method forwards its arguments to
 * one platform call, so callers must run on an API level where that call exists.
 */
package app.notification;

import receivers.AppReceiver;

public abstract class NotificationChannels {

    public static void enableVibration(android.app.NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static android.app.NotificationChannel createRestoredChannel() {
        // Importance 2 is NotificationManager.IMPORTANCE_LOW.
        return new android.app.NotificationChannel("restored_OS_notifications", "Restored",
                2);
    }

    /**
     * The argument order differs from the constructor: importance comes first here but last in the
     * constructor call.
     */
    public static android.app.NotificationChannel createChannel(int importance, String id, String name) {
        return new android.app.NotificationChannel(id, name, importance);
    }

    public static android.app.NotificationChannel getFallbackChannel(
            android.app.NotificationManager notificationManager) {
        // Returns null when no channel with this id has been created yet.
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static android.app.NotificationChannel createFallbackChannel(String name) {
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT. The id is the same one that
        // getFallbackChannel looks up.
        return new android.app.NotificationChannel("fcm_fallback_notification_channel", name, 3);
    }

    public static android.app.NotificationChannelGroup createChannelGroup(String id,
                                                                          String name) {
        return new android.app.NotificationChannelGroup(id, name);
    }

    public static String formatIsoDate(java.time.LocalDateTime localDateTime) {
        // Keeps only the date part in year-month-day form and drops the time of day.
        return localDateTime.format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static java.time.OffsetDateTime toUtcOffsetDateTime(java.time.Instant instant) {
        // Gives the same instant with a zero offset from UTC.
        return instant.atOffset(java.time.ZoneOffset.UTC);
    }

    public static void enableLights(android.app.NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void registerBillingReceiver(android.content.Context context,
                                               android.content.BroadcastReceiver broadcastReceiver,
                                               android.content.IntentFilter intentFilter, int flags) {
        // Only senders that hold the Play Billing broadcast permission can deliver to this
        // receiver. The null handler means onReceive runs on the main thread.
        context.registerReceiver(broadcastReceiver, intentFilter,
                "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null,
                flags);
    }

    public static void registerReceiver(android.content.Context context,
                                        AppReceiver receiver, android.content.IntentFilter intentFilter, int flags) {
        // The flags are passed straight through, for example to choose whether the receiver is
        // exported.
        context.registerReceiver(receiver, intentFilter, flags);
    }

    public static void clipOutBounds(android.graphics.Canvas canvas, android.graphics.RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void setFontVariation(android.text.TextPaint textPaint, String settings) {
        textPaint.setFontVariationSettings(settings);
    }

    public static void setAutofillImportant(
            com.google.android.material.textfield.TextInputLayout textInputLayout) {
        // The value 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        textInputLayout.setImportantForAutofill(1);
    }

    public static android.app.NotificationChannel createMiscChannel() {
        // Uses the same id and importance as createFallbackChannel, but with a fixed name.
        return new android.app.NotificationChannel("fcm_fallback_notification_channel",
                "Miscellaneous", 3);
    }
}
