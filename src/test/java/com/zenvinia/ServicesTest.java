package com.zenvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.ump.ConsentInformation;
import com.onesignal.OneSignal;
import com.google.android.ump.UserMessagingPlatform;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.scene.GameScene;
import com.zenvinia.scene.MainMenuScene;
import com.zenvinia.scene.PauseScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private static final String SIGN_IN = "Sign in to Google Play Games to see achievements and leaderboards";
    private static final String NO_AD = "No ads to Display!";
    private GameDriver game;

    private void toLevelSelect() {
        game = GameDriver.start();
        game.runUntil(MainMenuScene.class, 10);
        game.toLevelSelect();
        game.run(0.5f);
    }

    /** Taps and checks that exactly one toast came, with the given text. */
    private void tapForToast(float x, float y, String text) {
        int shown = ShadowToast.shownToastCount();
        game.tap(x, y);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(instrumentedPackages = "fresh.app.services1") // a fresh app process (statics) per test
    public void theServicesStartWithTheGameAndAchievementsAskForASignIn() {
        toLevelSelect();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(game.activity);
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, consent.getConsentStatus());
        assertNotNull(game.activity.rewardedAdsController); // the ads follow the consent
        assertFalse(game.activity.isSignedIn());
        assertTrue(OneSignal.isInitialized); // the menu started it with the app id

        tapForToast(120, 600, SIGN_IN); // achievements
        tapForToast(1080, 600, SIGN_IN); // leaderboards
        assertFalse(game.activity.isSignedIn());
    }

    @Test
    @Config(instrumentedPackages = "fresh.app.services2")
    public void rewardedOffersWithoutAnAdSayNotReadyAndGiveNothing() {
        toLevelSelect();
        game.tap(300, 535);
        GameScene level = game.runUntil(GameScene.class, 10);
        game.run(4);
        tapForToast(750, 650, NO_AD); // upgrade
        tapForToast(922, 650, NO_AD); // shield
        tapForToast(1090, 650, NO_AD); // hidden blocks
        game.run(1);
        assertEquals(0, level.player.playerState);
        assertFalse(level.player.isProtectedByStar());

        game.tap(80, 650); // pause
        game.runUntil(PauseScene.class, 1);
        game.run(1);
        tapForToast(150, 450, NO_AD); // 300 coins
        assertEquals(0, PreferencesManager.getInstance().getCoinsCollected());
        tapForToast(480, 552, SIGN_IN); // achievements
        tapForToast(600, 552, SIGN_IN); // leaderboards
    }
}
