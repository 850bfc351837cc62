/*
 * Plays boss levels with the helpers from EnemiesTest. shootDown fires at a SkeletonEnemy until it
 * dies, then checks that the level finished. It reads the game and level fields, which each test
 * sets first. The tests cover scoring and the world unlock on level 10, the stomp and
 * flashing-protection cycle, bosses on three later levels, and level 160, which ends with
 * GameCompleteWindow instead of the level-complete window.
 */
package com.zenvinia.scene;

import static com.zenvinia.scene.EnemiesTest.find;
import static com.zenvinia.scene.EnemiesTest.play;
import static com.zenvinia.scene.EnemiesTest.put;
import static com.zenvinia.scene.EnemiesTest.shoot;
import static com.zenvinia.scene.EnemiesTest.tapScene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameDriver;
import com.zenvinia.extras.GameCompleteWindow;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.object.enemies.SkeletonEnemy;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(FreshProcessRunner.class)
public class BossTest {
    GameDriver game;
    GameScene level;

    /** Shoots every quarter second until the boss has played its death and finished the level. */
    void shootDown(SkeletonEnemy boss) {
        // At most 80 shots a quarter second apart, 20 s of game time, before the assertion below
        // fails.
        for (int i = 0; i < 80 && !boss.isDead(); i++) {
            shoot(game, level);
            game.run(0.25f);
        }
        assertTrue(boss.isDead());
        game.run(3);
        assertTrue(level.levelFinished);
    }

    @Test
    public void shootingTheFirstBossFinishesLevelTenAndOpensWorldTwo() {
        game = GameDriver.start();
        game.runUntil(MainMenuScene.class, 10);
        PreferencesManager.getInstance().setCoinsCollected(1000);
        level = game.toLevel(10);
        SkeletonEnemy boss = find(level, "SkeletonEnemy");
        assertTrue(ResourcesManager.getInstance().isBossFight);
        // World 2 is index 1. It is checked as locked first, so the unlock afterwards comes from
        // this win.
        assertFalse(PreferencesManager.getInstance().getWorldUnlocked(1));
        shootDown(boss);
        assertFalse(level.player.dead);
        assertTrue(GameScene.getLevelCompleteWindow(level).hasParent());
        // 7000 + 2 * 500 = 8000, the same total asserted for the other bosses below.
        assertEquals(7000 + 2 * 500, GameScene.getScore(level)); // the boss, and 500 for each life left
        assertTrue(PreferencesManager.getInstance().getWorldUnlocked(1));
    }

    @Test
    public void aStompedBossFlashesHarmlesslyThenHurtsAgain() {
        game = GameDriver.start();
        level = play(game, 10);
        SkeletonEnemy boss = find(level, "SkeletonEnemy");
        // Waits up to 120 frames, two seconds, for the boss's life to read 7.
        for (int i = 0; i < 120 && boss.life != 7; i++) game.run(1 / 60f); // its attack begins
        // The player starts 120 px above the boss's position, falling at 10 m/s, to land on top.
        // The next loop then waits up to half a second for the life to drop.
        put(level, boss.getX(), boss.getY() + 120, -10);
        for (int i = 0; i < 30 && boss.life == 7; i++) game.run(1 / 60f);
        assertEquals(6, boss.life);
        assertTrue(boss.isProtected);
        put(level, boss.getX(), boss.getY(), 0); // right inside it while it flashes
        game.run(0.3f);
        assertFalse(level.player.dead);
        assertEquals(6, boss.life);
        // The player is put back inside the boss every frame, for up to 1.5 s, until the
        // protection ends. The contact after that is what kills the player.
        for (int i = 0; i < 90 && boss.isProtected; i++) {
            put(level, boss.getX(), boss.getY(), 0);
            game.run(1 / 60f);
        }
        game.run(0.1f);
        assertTrue(level.player.dead); // the small player has no size to lose
    }

    @Test
    public void theJumpingTheFlyingAndTheBoneThrowingBossesFallToShotsToo() {
        game = GameDriver.start();
        game.runUntil(MainMenuScene.class, 10);
        for (int n : new int[] {30, 60, 70}) { // boss types 3, 6 and 7
            PreferencesManager.getInstance().setCoinsCollected(1000);
            PreferencesManager.getInstance().setPowerupMushroom(true);
            level = play(game, n);
            shootDown(find(level, "SkeletonEnemy"));
            assertTrue(GameScene.getLevelCompleteWindow(level).hasParent());
            assertEquals(8000, GameScene.getScore(level));
        }
    }

    @Test
    public void theLastBossEndsTheGameWithTheGameCompleteWindow() {
        game = GameDriver.start();
        game.runUntil(MainMenuScene.class, 10);
        PreferencesManager.getInstance().setCoinsCollected(1000);
        level = play(game, 160);
        shootDown(find(level, "SkeletonEnemy"));
        assertFalse(GameScene.getLevelCompleteWindow(level).hasParent());
        GameCompleteWindow window = find(level, "GameCompleteWindow");
        // points7 goes with world index 7, the same index as the unlock check below. The stored
        // text must begin with this level's score followed by a comma.
        assertTrue(PreferencesManager.getInstance().getLevelsPrefs().getString("points7", "").startsWith(GameScene.getScore(level) + ","));
        assertTrue(PreferencesManager.getInstance().getWorldUnlocked(8));
        // Child 3 of the window is taken as the button that opens level select. tapScene converts
        // its scene centre to screen coordinates.
        float[] levels = window.getChildByIndex(3).getSceneCenterCoordinates();
        tapScene(game, levels[0], levels[1]);
        assertEquals(7, LevelSelectScene.getCurrentWorld(game.runUntil(LevelSelectScene.class, 1))); // opens on world 8
        // Leaving for level select must also take the HUD off the camera.
        assertNull(ResourcesManager.getInstance().camera.getHUD());
    }
}
