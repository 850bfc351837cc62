/*
 * Plays level 1 from the menu through to the next level, and checks the rules a level keeps: the
 * physics landing, coins and score, jumping, the finish bonus and the saved best score, the clock,
 * the cost of shooting, and pause. play boots the game, sets the coin count and loads a level
 * through SceneManager, then waits out the countdown. runToTheFlag drives the player to the finish
 * and waits until the level-complete window's buttons can be tapped. The tests share the game and
 * level fields, which each play call replaces.
 */
package com.zenvinia.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameDriver;
import com.zenvinia.extras.LevelCompleteWindow;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;
import com.zenvinia.object.FlameBullet;
import com.zenvinia.object.Player;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;

import life.sk.SuperModi.R;

@RunWith(FreshProcessRunner.class)
public class PlayLevelTest {
    GameDriver game;
    GameScene level;

    /** Starts a level through SceneManager, as level select does, and waits for the countdown to end. */
    GameScene play(int n, int coins) {
        // Boots a new game on every call, so each test calls it once.
        game = GameDriver.start();
        game.runUntil(MainMenuScene.class, 10);
        // Coins are set before loading so the level starts with them as coinsCollected; the
        // shooting tests rely on this.
        PreferencesManager.getInstance().setCoinsCollected(coins);
        SceneManager.getInstance().loadGameScene(game.activity.getEngine(), n);
        level = game.runUntil(GameScene.class, 2);
        // Waits up to 300 frames (5 s) for the countdown to end.
        for (int i = 0; i < 300 && !level.gameStarted; i++) game.run(1 / 60f);
        return level;
    }

    /** Holds the right pad up to the pole's step, jumps onto it and waits for the level-complete window. */
    void runToTheFlag() {
        game.touch(MotionEvent.ACTION_DOWN, 300, 150);
        // Holds the right pad until x 1090, the pole's step, then taps jump while the pad is still
        // held.
        for (int i = 0; i < 600 && level.player.getX() < 1090; i++) game.run(1 / 60f);
        game.tap(1103, 223);
        for (int i = 0; i < 600 && !GameScene.getLevelCompleteWindow(level).hasParent(); i++) game.run(1 / 60f);
        game.run(2); // the window's buttons come after 1.5 s
    }

    @Test
    public void levelOneFromTheMenuToTheNextLevel() {
        game = GameDriver.start();
        game.toLevelSelect();
        game.tap(300, 590);
        // The loading scene shows briefly before the level, so it is awaited within 0.1 s.
        game.runUntil(LoadingScene.class, 0.1f);
        level = game.runUntil(GameScene.class, 1);
        Player player = level.player;
        float startY = player.getY();
        game.runUntil(CountDownScene.class, 1);
        // The countdown scene's fourth child is the level title text.
        assertEquals("Level 1", ((Text) ResourcesManager.getInstance().countDownScene.getChildByIndex(3)).getText().toString());
        // The clock starts at 400 and stays full during the countdown.
        assertEquals(400, GameScene.getTime(level));
        for (int i = 0; i < 300 && !level.gameStarted; i++) game.run(1 / 60f);
        // the PhysicsFactory body fell onto the ground, its sprite following it; the foot contact reached the listener
        assertTrue(player.getY() < startY - 10);
        // The sprite's y is the body's y times 32, AndEngine's default pixels-per-metre ratio.
        assertEquals(player.getBody().getPosition().y * 32, player.getY(), 0.01);
        assertTrue(player.footContacts > 0);
        float groundY = player.getY();
        game.run(1);
        // Standing still for a second keeps y within half a pixel, so the player is resting on the
        // ground.
        assertEquals(groundY, player.getY(), 0.5);
        assertTrue(GameScene.getTime(level) < 400);

        game.touch(MotionEvent.ACTION_DOWN, 300, 150); // the right half of the pad
        game.run(1.5f);
        game.touch(MotionEvent.ACTION_UP, 300, 150);
        assertTrue(player.getX() > 500);
        assertEquals(4, level.coinsCollected); // the first row of coins, 50 points each
        assertEquals(200, GameScene.getScore(level));
        float x = player.getX();
        game.run(0.5f);
        // Once the pad is released, the player stops within 1 px over half a second.
        assertEquals(x, player.getX(), 1);

        game.touch(MotionEvent.ACTION_DOWN, 1103, 223); // the jump button: 90 px from its controller's centre (1040, 160), turned 45 degrees
        game.run(0.4f);
        assertTrue(player.getY() > groundY + 150);
        game.touch(MotionEvent.ACTION_UP, 1103, 223);
        game.run(1);
        assertEquals(groundY, player.getY(), 0.5);

        runToTheFlag();
        assertTrue(level.levelFinished);
        LevelCompleteWindow window = GameScene.getLevelCompleteWindow(level);
        assertTrue(window.hasParent());
        int score = GameScene.getScore(level);
        // 8 coins at 50 each make 400, two lives at 500 each make 1000, and the flag adds 500.
        assertEquals(400 + 2 * 500 + 500, score); // coins, two lives and the lowest flag bonus
        assertEquals(1, LevelCompleteWindow.getStar2(window).getCurrentTileIndex()); // one star: under 60% of the maximum
        // The level's entry in points0 is written as score,stars; and holds one star here.
        assertEquals(score + ",1;", PreferencesManager.getInstance().getLevelsPrefs().getString("points0", ""));
        // The coins carry over into preferences: 8, starting from 0.
        assertEquals(8, PreferencesManager.getInstance().getCoinsCollected());
        game.tap(800, 102); // next level
        GameScene next = game.runUntil(GameScene.class, 1);
        assertEquals(2, GameScene.getCurrentLevel(next));
    }

    @Test
    public void onlyABetterScoreReplacesTheBestAndTheWindowReplaysOrLeaves() {
        play(1, 0);
        // A lower saved score of 100 is replaced, and its 3 stars with it, by the new score and
        // its single star.
        PreferencesManager.getInstance().getLevelsPrefs().edit().putString("points0", "100,3;").apply();
        runToTheFlag();
        int score = GameScene.getScore(level);
        assertEquals(score + ",1;", PreferencesManager.getInstance().getLevelsPrefs().getString("points0", ""));
        game.tap(400, 102); // replay
        GameScene again = game.runUntil(GameScene.class, 1);
        assertTrue(again != level);
        assertEquals(1, GameScene.getCurrentLevel(again));
        level = again;
        for (int i = 0; i < 300 && !level.gameStarted; i++) game.run(1 / 60f);
        // A saved score higher than the new one stays, so the entry is not rewritten.
        PreferencesManager.getInstance().getLevelsPrefs().edit().putString("points0", "99999,3;").apply();
        runToTheFlag();
        assertEquals("99999,3;", PreferencesManager.getInstance().getLevelsPrefs().getString("points0", ""));
        game.tap(600, 102); // level select
        game.runUntil(LevelSelectScene.class, 1);
    }

    @Test
    public void theClockHurriesUpAndRunsOut() {
        play(1, 0);
        // With the time at 51, one second of ticking adds the hurry-up text as a new HUD child.
        GameScene.setTime(level, 51);
        int hud = GameScene.getGameHUD(level).getChildCount();
        game.run(1);
        assertEquals(hud + 1, GameScene.getGameHUD(level).getChildCount()); // the hurry-up text
        // At 1 the clock runs out; the player dies and GameOverScene follows within 4 s.
        GameScene.setTime(level, 1);
        GameOverScene over = game.runUntil(GameOverScene.class, 4);
        assertTrue(level.player.dead);
        // The timeout message is the third child of the game over scene's first child.
        Text text = (Text) ((Entity) over.getChildByIndex(0)).getChildByIndex(2);
        assertEquals(game.activity.getString(R.string.timeout), text.getText());
    }

    @Test
    public void shootingCostsTwentyCoinsAndPauseStopsTheLevel() {
        play(1, 30);
        game.tap(976, 96); // the shoot button, opposite the jump button
        // 30 coins minus the 20 that the shot costs leaves 10.
        assertEquals(10, level.coinsCollected);
        FlameBullet bullet = null;
        for (FlameBullet b : GameScene.getActiveBullets(level)) if (b.body.isActive()) bullet = b;
        assertNotNull(bullet);
        float x = bullet.getX();
        game.run(0.2f);
        // The bullet moves right by more than 50 px in 0.2 s.
        assertTrue(bullet.getX() > x + 50);
        game.tap(976, 96);
        assertEquals(10, level.coinsCollected); // too few coins: no shot

        game.tap(80, 650); // pause
        // Pause opens PauseScene as a child scene of the level.
        assertTrue(level.getChildScene() instanceof PauseScene);
        int time = GameScene.getTime(level);
        game.run(2);
        // The clock holds while the level is paused.
        assertEquals(time, GameScene.getTime(level));
        assertFalse(level.music.isPlaying());
    }

    @Test
    public void noCoinsGoWhenEveryBulletIsFlying() {
        // 240 coins pay for ten shots at 20 each, which leaves 40. The eleventh finds no idle
        // bullet in the pool, so no coins are taken.
        play(1, 240);
        KeyEvent space = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
        // The space key fires just as the shoot button does.
        for (int i = 0; i < 10; i++) game.activity.dispatchKeyEvent(space); // the whole pool
        assertEquals(40, level.coinsCollected);
        game.activity.dispatchKeyEvent(space);
        assertEquals(40, level.coinsCollected);
        game.tap(976, 96); // the shoot button
        assertEquals(40, level.coinsCollected);
    }
}
