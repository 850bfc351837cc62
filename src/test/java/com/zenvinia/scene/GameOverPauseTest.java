/*
 * Covers what follows a death on level 2, and the pause window. The cases are a coin revive, a
 * revive made free by a paid ad removal, failed revives followed by restart or level select,
 * unpaid offers and the store button, and pause with resume, restart and level select. die and at
 * record the camera centre so that taps given relative to cx and cy land on the window's buttons.
 * next waits for the new level-2 GameScene that a revive or restart builds.
 */
package com.zenvinia.scene;

import static com.zenvinia.scene.EnemiesTest.play;
import static com.zenvinia.scene.EnemiesTest.tapScene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.android.billingclient.api.BillingClient;
import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameDriver;
import com.zenvinia.ads.AppOpenManager;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import life.sk.SuperModi.R;

@RunWith(FreshProcessRunner.class)
public class GameOverPauseTest {
    GameDriver game;
    GameScene level;
    float cx, cy; // the camera's centre, where the game-over and pause windows sit

    /** The small player runs into the worm of level 2 and dies; the game-over window follows. */
    GameOverScene die() {
        // The run-right touch is held until the game-over scene shows, for up to six seconds. It
        // is then released so it does not carry into the next level.
        game.touch(MotionEvent.ACTION_DOWN, 350, 150);
        GameOverScene over = game.runUntil(GameOverScene.class, 6);
        game.touch(MotionEvent.ACTION_UP, 350, 150);
        assertTrue(level.player.dead);
        // The centre is read after the death, since that is where the window is placed.
        at();
        return over;
    }

    void at() {
        Camera camera = ResourcesManager.getInstance().camera;
        cx = camera.getCenterX();
        cy = camera.getCenterY();
    }

    GameScene next() {
        GameScene next = game.runUntil(GameScene.class, 1);
        // A revive or restart must build a new GameScene rather than keep the old one, and it must
        // still be level 2.
        assertNotSame(level, next);
        assertEquals(2, GameScene.getCurrentLevel(next));
        return next;
    }

    String countDownText() {
        // Child 3 of the shared countdown scene is taken as its Text. The cast fails if the child
        // order changes.
        return ((Text) ResourcesManager.getInstance().countDownScene.getChildByIndex(3)).getText().toString();
    }

    @Test
    public void theWormKillsTheSmallPlayerAndThreeHundredCoinsRevive() {
        game = GameDriver.start();
        game.runUntil(MainMenuScene.class, 10);
        // 320 coins, so that the 300 a revive takes leaves the 20 checked below.
        PreferencesManager.getInstance().setCoinsCollected(320);
        level = play(game, 2);
        die();
        tapScene(game, cx + 120, cy - 250); // revive with coins
        level = next();
        assertEquals(20, PreferencesManager.getInstance().getCoinsCollected());
        game.runUntil(CountDownScene.class, 1);
        assertEquals(game.activity.getString(R.string.revive), countDownText());
    }

    @Test
    public void withoutCoinsOrAnAdTheWindowOffersRestartAndLevelSelect() {
        game = GameDriver.start();
        level = play(game, 2);
        GameOverScene over = die();
        tapScene(game, cx + 120, cy - 250); // revive with coins
        // Each toast is read right after its tap, so the message belongs to that tap.
        assertEquals("Not Enough COINS", ShadowToast.getTextOfLatestToast());
        tapScene(game, cx - 120, cy - 250); // revive through a rewarded interstitial
        assertEquals("No ads to Display!", ShadowToast.getTextOfLatestToast());
        // Both failed revives leave the same game-over scene attached as the level's child.
        assertSame(over, level.getChildScene());
        game.run(4); // the countdown gives way to restart and level select
        tapScene(game, cx - 120, cy - 250); // restart
        level = next();
        assertFalse(AppOpenManager.isShowingMainAds); // the interstitial had nothing to show
        for (int i = 0; i < 300 && !level.gameStarted; i++) game.run(1 / 60f);
        assertTrue(countDownText().endsWith(" 2"));
        die();
        game.run(4);
        tapScene(game, cx + 120, cy - 250); // level select
        game.runUntil(LevelSelectScene.class, 1);
    }

    @Test
    public void gameOverOffersEndUnpaidAndItsStoreButtonOpensTheStore() {
        game = GameDriver.start();
        level = play(game, 2);
        GameOverScene over = die();
        tapScene(game, cx - 450, 450); // coin offer
        tapScene(game, cx + 450, 450); // remove ads
        // Neither offer is paid here: no toast shows, coins stay at 0, and neither premium nor the
        // star is granted.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferencesManager.getInstance().getCoinsCollected());
        assertFalse(game.activity.mIsPremium || PreferencesManager.getInstance().getPowerupStar());
        // This button opens StoreScene as a child of the game-over scene itself.
        tapScene(game, cx + 120, cy + 200);
        assertTrue(over.getChildScene() instanceof StoreScene);
    }

    @Test
    public void aPaidRemoveAdsOfferMakesTheReviveFree() {
        game = GameDriver.start();
        level = play(game, 2);
        die();
        // The ads_remove purchase is set up before the tap, so the offer ends paid and both
        // premium flags below turn true.
        BillingClient.testPurchase("ads_remove");
        tapScene(game, cx + 450, 450); // remove ads
        assertTrue(game.activity.mIsPremium && PreferencesManager.getInstance().isPremiumUnlocked());
        tapScene(game, cx - 120, cy - 250); // revive, no video needed now
        level = next();
        // Coins are still 0 after the revive, so it cost nothing.
        assertEquals(0, PreferencesManager.getInstance().getCoinsCollected());
        game.runUntil(CountDownScene.class, 1);
        assertEquals(game.activity.getString(R.string.revive), countDownText());
    }

    @Test
    public void pauseResumesRestartsOrLeavesForLevelSelect() {
        game = GameDriver.start();
        level = play(game, 2);
        // The pause button is tapped at a fixed screen point, not through tapScene.
        game.tap(80, 650); // pause
        game.runUntil(PauseScene.class, 1);
        // Pausing moves the HUD to y -1000, and resuming puts it back at 0.
        assertEquals(-1000, GameScene.getGameHUD(level).getY(), 0);
        at();
        tapScene(game, cx - 200, cy - 250); // resume
        assertNull(level.getChildScene());
        assertEquals(0, GameScene.getGameHUD(level).getY(), 0);
        assertTrue(level.music.isPlaying());
        int time = GameScene.getTime(level);
        game.run(1.5f);
        // After resume the level time must count down, so it has to be lower after 1.5 s.
        assertTrue(GameScene.getTime(level) < time);

        game.tap(80, 650);
        // A second pause, then restart, at the window's middle button.
        tapScene(game, cx, cy - 250); // restart
        level = next();
        for (int i = 0; i < 300 && !level.gameStarted; i++) game.run(1 / 60f);
        // After the restarted level's countdown, the test pauses again and takes the right-hand
        // button to level select.
        game.tap(80, 650);
        tapScene(game, cx + 200, cy - 250); // level select
        game.runUntil(LevelSelectScene.class, 1);
    }
}
