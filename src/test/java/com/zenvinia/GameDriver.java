/*
 * run() advances the main Looper in steps of about one frame, so the engine and its timers move.
 * tap, touch and key turn camera coordinates and key codes into Android events on the activity.
 * runUntil polls the engine's scene between frames, and toLevelSelect and toLevel chain these
 * calls into the paths the tests share. Every wait is a step of looper time on the test thread,
 * not a sleep, so a test's pace depends only on how many frames it asks for.
 */
package com.zenvinia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.scene.DailyRewardScene;
import com.zenvinia.scene.GameScene;
import com.zenvinia.scene.LevelSelectScene;
import com.zenvinia.scene.MainMenuScene;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Plays the host's part in tests: starts the game as Android does (the launcher, then the GameActivity it starts),
 * lets game time pass by idling the main Looper, and touches the screen and presses keys as a player would.
 */
public final class GameDriver {
    /**
     * Public so tests can drive the activity's lifecycle, for example pause().stop().destroy().
     */
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;

    private GameDriver(ActivityController<GameActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Launches SplashActivity2 and follows the intent it starts into GameActivity. */
    public static GameDriver start() {
        // setup() takes the splash through create, start, resume and visible before the loop below
        // idles its looper.
        ActivityController<SplashActivity2> splash = Robolectric.buildActivity(SplashActivity2.class).setup();
        splash.windowFocusChanged(true); // Android gives the visible activity focus
        Intent next = null;
        // Polls up to 100 times at 100 ms, giving the splash 10 s of looper time to start its next
        // activity.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        if (next == null) throw new IllegalStateException("the splash started no activity");
        // GameActivity is built from the exact intent the splash sent, so its extras and flags
        // arrive as on a device.
        return new GameDriver(Robolectric.buildActivity(GameActivity.class, next).setup());
    }

    /** Lets the given seconds of game time pass, one engine frame at a time. */
    public void run(float seconds) {
        // Each step is 17 ms, one more than 1000 / 60 truncated to 16. Sixty steps therefore cover
        // 1.02 s, run(1 / 60f) is exactly one step, and run(0.5f) is 30.
        for (int i = 0; i < seconds * 60; i++) ShadowLooper.idleMainLooper(1000 / 60 + 1, TimeUnit.MILLISECONDS);
    }

    public Scene scene() {
        return activity.getEngine().getScene();
    }

    /** Runs until the engine's scene (or its child scene) is of the given class; fails after maxSeconds. */
    public <T> T runUntil(Class<T> type, float maxSeconds) {
        // The scene is checked before each frame, so a scene already showing returns without time
        // passing; maxSeconds 10 allows 600 checks.
        for (int i = 0; i < maxSeconds * 60; i++) {
            Scene scene = scene();
            if (type.isInstance(scene)) return type.cast(scene);
            // Child scenes count too, since pop-ups such as the daily reward sit as the menu's
            // child scene.
            if (scene != null && type.isInstance(scene.getChildScene())) return type.cast(scene.getChildScene());
            run(1 / 60f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " within " + maxSeconds + " s; scene is " + scene());
    }

    /** From the main menu to level select as a player goes: the daily reward pop-up closed when it shows, then play. */
    public LevelSelectScene toLevelSelect() {
        runUntil(MainMenuScene.class, 10);
        // Waits up to 180 frames, about 3 s, for the daily reward pop-up, which opens only on a
        // new day.
        for (int i = 0; i < 180 && !(scene().getChildScene() instanceof DailyRewardScene); i++) run(1 / 60f);
        if (scene().getChildScene() instanceof DailyRewardScene) tap(1130, 650); // closes the daily reward pop-up
        // The main menu's play button.
        tap(600, 80);
        LevelSelectScene levels = runUntil(LevelSelectScene.class, 5);
        // Gives level select 30 more frames before the caller's first tap.
        run(0.5f);
        return levels;
    }

    /** Through level select into level n of world 1, the levels before it saved as done; waits out the countdown. */
    public GameScene toLevel(int n) {
        runUntil(MainMenuScene.class, 10);
        // Saves n - 1 copies of the entry 1500,3; as world 1's record, for example 1500,3;1500,3;
        // for n = 3. n must be at least 1, since new char[-1] throws.
        PreferencesManager.getInstance().getLevelsPrefs().edit().putString("points0", new String(new char[n - 1]).replace("\0", "1500,3;")).apply();
        toLevelSelect();
        // Level buttons sit in rows of five, 150 px apart, the first row at y 590 and later rows
        // lower. Level 7 gives n - 1 = 6, column 1 and row 1, so the tap is at x 450, y 440.
        tap(300 + (n - 1) % 5 * 150, 590 - (n - 1) / 5 * 150);
        GameScene level = runUntil(GameScene.class, 5);
        // Waits up to 300 frames, about 5 s, for gameStarted; the level is returned even if it has
        // not started.
        for (int i = 0; i < 300 && !level.gameStarted; i++) run(1 / 60f);
        return level;
    }

    /** A tap at a point of the screen in camera pixels (1200 x 704, y up): down, a frame, up, a frame. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(1 / 60f);
        touch(MotionEvent.ACTION_UP, x, y);
        run(1 / 60f);
    }

    /** One MotionEvent at a point of the screen in camera pixels, dispatched to the activity's content view. */
    public void touch(int action, float x, float y) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View surface = find(content);
        int[] at = new int[2], origin = new int[2];
        // Both positions are taken in window terms, so their difference places the surface inside
        // the content view that receives the event.
        surface.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        // Camera x scales straight to the surface width. Camera y counts up from the bottom, so it
        // is flipped: y 704 is the top edge and y 0 the bottom. On a 704 px tall surface, y 80
        // lands 624 px below its top.
        float px = at[0] - origin[0] + x / 1200f * surface.getWidth();
        float py = at[1] - origin[1] + (704 - y) / 704f * surface.getHeight();
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with meta state 0, whose down time and event time are the same
        // instant.
        MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
        content.dispatchTouchEvent(event);
        // obtain() takes the event from Android's pool, so it goes back there after dispatch.
        event.recycle();
    }

    public void key(int keyCode) {
        // A full press and release, then two frames so the engine handles the key before the test
        // checks.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(2 / 60f);
    }

    /**
     * Depth-first search for the first RenderSurfaceView. It returns null when there is none, and
     * touch then fails on that null.
     */
    private static View find(View view) {
        if (view instanceof RenderSurfaceView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
