/*
 * Cold launch in a fresh sandbox: the splash reaches the main menu with music, the global timer
 * falls by about one per second, and play opens level select.
 */
package com.zenvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvinia.manager.GlobalTimerManager;
import com.zenvinia.scene.MainMenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(FreshProcessRunner.class)
public class LaunchTest {
    @Test
    public void launcherReachesTheMainMenuWithMusicThenPlayOpensLevelSelect() {
        GameDriver game = GameDriver.start();
        game.runUntil(MainMenuScene.class, 10);
        assertTrue(com.zenvinia.manager.ResourcesManager.getInstance().menu_music.isPlaying());
        int left = GlobalTimerManager.global_time; // the time treasure's clock runs while online
        game.run(10);
        // A delta of 1 allows for run(10) covering 10.2 s of looper time.
        assertEquals(left - 10, GlobalTimerManager.global_time, 1);
        game.toLevelSelect();
    }
}
