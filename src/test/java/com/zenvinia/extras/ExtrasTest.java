/*
 * Drives the app's extras under Robolectric, with each test run by FreshProcessRunner. The widget
 * test taps the home-screen widget into GameActivity, sends the game to the background and taps
 * again. It keeps the first menu Scene to check that the same one comes back. The notification
 * test loads the extension class named in the manifest meta-data and checks the channel it makes
 * on a first and a second notification. The last test shows the level-complete window twice and
 * checks its second star and its high-score text.
 */
package com.zenvinia.extras;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.onesignal.notifications.INotificationServiceExtension;
import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameActivity;
import com.zenvinia.GameDriver;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.GameScene;
import com.zenvinia.scene.MainMenuScene;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import life.sk.SuperModi.R;

@RunWith(FreshProcessRunner.class)
public class ExtrasTest {
    @Test
    public void homeScreenWidgetOpensTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // createWidget returns the widget's id, and getViewFor uses that id both times to reach
        // the same widget view and its image.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidget.class, R.layout.widget_layout);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.imageView1).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the second tap
        // reads only that tap's intent.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, open).setup();
        // Six seconds of fake main-looper time let delayed main-thread work run until the main
        // menu is the engine's scene.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Scene menu = game.get().getEngine().getScene();
        assertTrue(menu instanceof MainMenuScene);

        // The game goes to the background; a second tap brings it back as Android does for the declared launch mode.
        game.pause().stop();
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.imageView1).performClick();
        Intent again = shadowOf(app).getNextStartedActivity();
        // launchMode is read from the package manager, as Android does. With singleTask the
        // existing activity is restarted and gets the intent through newIntent. Any other mode
        // builds a fresh GameActivity from the intent.
        ActivityController<GameActivity> shown =
                app.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                        ? game.restart().newIntent(again).resume()
                        : Robolectric.buildActivity(GameActivity.class, again).setup();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // assertSame requires the very menu object from the first launch, not just another
        // MainMenuScene.
        assertSame(menu, shown.get().getEngine().getScene());
    }

    @Test
    public void receivedNotificationMakesItsChannelOnceAsTheManifestNamesTheExtension() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The class name comes from the manifest's meta-data, so the test loads the extension the
        // manifest declares. A wrong name fails in Class.forName.
        String name = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.onesignal.NotificationServiceExtension");
        INotificationServiceExtension extension = (INotificationServiceExtension) Class.forName(name).newInstance();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        receive(extension, app);
        NotificationChannel channel = notifications.getNotificationChannel("fcm_fallback_notification_channel");
        assertEquals("Miscellaneous", channel.getName().toString());
        assertTrue(channel.shouldVibrate());
        // The channel is renamed and registered again, as a user edit would do. The last assertion
        // holds only if the second receive leaves an existing channel as it is.
        channel.setName("Renamed by the user");
        notifications.createNotificationChannel(channel);
        receive(extension, app);
        assertEquals("Renamed by the user", notifications.getNotificationChannel("fcm_fallback_notification_channel").getName().toString());
    }

    @Test
    public void levelCompleteCountsToLowScoresAndLightsNoUnearnedStar() {
        GameDriver game = GameDriver.start();
        GameScene level = game.toLevel(1);
        ResourcesManager rm = ResourcesManager.getInstance();
        LevelCompleteWindow window = GameScene.getLevelCompleteWindow(level);
        window.display(level, rm.camera, 1, 590, 1000, 0, 0, 0, 0); // just under 60%
        // Three seconds of game time let the window count up to its final score before the star is
        // read.
        game.run(3);
        assertEquals(1, LevelCompleteWindow.getStar2(window).getCurrentTileIndex());
        // The second window is built fresh, so the 590 it is expected to show as the high score
        // can only come from the first display.
        window = new LevelCompleteWindow(rm.v_bom);
        window.display(level, rm.camera, 1, 30, 1000, 0, 0, 0, 0); // under 40 points
        game.run(3);
        boolean best = false;
        // Checks each direct child for a Text equal to the localized highscore label plus " 590".
        // The |= keeps best true once any child matches.
        for (int i = 0; i < window.getChildCount(); i++)
            best |= window.getChildByIndex(i) instanceof Text t && t.getText().toString().equals(rm.activity.getString(R.string.highscore) + " 590");
        assertTrue(best);
    }

    /** OneSignal hands the extension a received notification; the extension then works on a thread of its own. */
    static void receive(INotificationServiceExtension extension, Application app) throws InterruptedException {
        // A snapshot of the live threads before the call lets every thread the extension starts
        // during it be joined, so its background work ends before the channel is read.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        extension.onNotificationReceived(() -> app);
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join();
    }
}
