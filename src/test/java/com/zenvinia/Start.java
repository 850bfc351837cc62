package com.zenvinia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/**
 * Starts the game as Android would (README: "Start"): the launcher SplashActivity2, then the GameActivity it
 * starts, then lets the engine run for -Dseconds=N (default 15) of game time, printing each scene as it comes up.
 * Robolectric is the host; this class only does the host's part.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ActivityController<SplashActivity2> splash = Robolectric.buildActivity(SplashActivity2.class).setup();
        splash.windowFocusChanged(true); // Android gives the visible activity focus
        System.out.println("activity: SplashActivity2");
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        if (next == null) throw new IllegalStateException("the splash started no activity");
        System.out.println("activity: " + next.getComponent().getShortClassName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        String shown = "";
        long frames = Long.getLong("seconds", 15) * 60;
        for (long i = 0; i < frames; i++) {
            ShadowLooper.idleMainLooper(1000 / 60 + 1, TimeUnit.MILLISECONDS);
            Scene scene = game.getEngine().getScene();
            String now = scene == null ? "" : scene.getClass().getSimpleName()
                    + (scene.getChildScene() == null ? "" : " + " + scene.getChildScene().getClass().getSimpleName());
            if (!now.equals(shown)) System.out.println("scene: " + (shown = now));
        }
    }
}
