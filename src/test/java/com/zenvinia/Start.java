/*
 * Runs the game through GameDriver in steps of 1/60 s and prints a line each time the shown scene,
 * or the child scene on top of it, changes.
 */
package com.zenvinia;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as Android would (README: "Start"): the launcher SplashActivity2, then the GameActivity it
 * starts, then lets the engine run for -Dseconds=N (default 15) of game time, printing each scene as it comes up.
 * Robolectric is the host; GameDriver does the host's part.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        System.out.println("activity: SplashActivity2");
        GameDriver game = GameDriver.start();
        System.out.println("activity: GameActivity");
        String shown = "";
        // The loop counts frames, not seconds. It runs the seconds property times 60 steps, so the
        // default 15 gives 900 steps of 1/60 s.
        for (long i = 0; i < Long.getLong("seconds", 15) * 60; i++) {
            game.run(1 / 60f);
            Scene scene = game.scene();
            // A null scene gives the same text as the starting value of shown, so no line is
            // printed before the first scene appears.
            String now = scene == null ? "" : scene.getClass().getSimpleName()
                    + (scene.getChildScene() == null ? "" : " + " + scene.getChildScene().getClass().getSimpleName());
            if (!now.equals(shown)) System.out.println("scene: " + (shown = now));
        }
    }
}
