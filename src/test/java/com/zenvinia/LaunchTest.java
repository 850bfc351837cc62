package com.zenvinia;

import static org.junit.Assert.assertTrue;

import com.zenvinia.scene.LevelSelectScene;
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
        game.runUntil(com.zenvinia.scene.DailyRewardScene.class, 3);
        game.tap(1130, 650); // closes the daily reward pop-up
        game.tap(600, 80);
        game.runUntil(LevelSelectScene.class, 5);
    }
}
