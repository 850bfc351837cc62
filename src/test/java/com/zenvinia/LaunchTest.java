package com.zenvinia;

import static org.junit.Assert.assertTrue;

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
        game.toLevelSelect();
    }
}
