package com.zenvinia.extras;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.onesignal.notifications.INotificationServiceExtension;
import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameActivity;
import com.zenvinia.manager.SceneManager;
import com.zenvinia.scene.MainMenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import life.sk.SuperModi.R;

@RunWith(FreshProcessRunner.class)
public class ExtrasTest {
    @Test
    public void homeScreenWidgetOpensTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidget.class, R.layout.widget_layout);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.imageView1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(GameActivity.class, open).setup();
        for (int i = 0; i < 600 && !(SceneManager.getInstance().getCurrentScene() instanceof MainMenuScene); i++) {
            ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
        }
        assertTrue(SceneManager.getInstance().getCurrentScene() instanceof MainMenuScene);
    }

    @Test
    public void receivedNotificationMakesItsChannelOnceAsTheManifestNamesTheExtension() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.onesignal.NotificationServiceExtension");
        INotificationServiceExtension extension = (INotificationServiceExtension) Class.forName(name).newInstance();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        receive(extension, app);
        NotificationChannel channel = notifications.getNotificationChannel("fcm_fallback_notification_channel");
        assertEquals("Miscellaneous", channel.getName().toString());
        assertTrue(channel.shouldVibrate());
        channel.setName("Renamed by the user");
        notifications.createNotificationChannel(channel);
        receive(extension, app);
        assertEquals("Renamed by the user", notifications.getNotificationChannel("fcm_fallback_notification_channel").getName().toString());
    }

    /** OneSignal hands the extension a received notification; the extension then works on a thread of its own. */
    static void receive(INotificationServiceExtension extension, Application app) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        extension.onNotificationReceived(() -> app);
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join();
    }
}
