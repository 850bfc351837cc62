package com.zenvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.onesignal.OneSignal;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.scene.GameScene;
import com.zenvinia.scene.PauseScene;
import com.zenvinia.scene.StoreScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(FreshProcessRunner.class)
public class ServicesTest {
    private static final String SIGN_IN = "Sign in to Google Play Games to see achievements and leaderboards";
    private static final String NO_AD = "No ads to Display!";
    private GameDriver game;

    /** Taps and checks that exactly one toast came, with the given text. */
    private void tapForToast(float x, float y, String text) {
        int shown = ShadowToast.shownToastCount();
        game.tap(x, y);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServicesStartWithTheGameAndAchievementsAskForASignIn() {
        game = GameDriver.start();
        game.toLevelSelect();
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
    public void rewardedOffersWithoutAnAdSayNotReadyAndGiveNothing() {
        game = GameDriver.start();
        GameScene level = game.toLevel(1);
        tapForToast(750, 650, NO_AD); // upgrade
        tapForToast(922, 650, NO_AD); // shield
        tapForToast(1090, 650, NO_AD); // hidden blocks
        game.run(1);
        assertEquals(0, level.player.playerState);
        assertFalse(level.player.isProtectedByStar());

        game.tap(80, 650); // pause
        PauseScene pause = game.runUntil(PauseScene.class, 1);
        game.run(1);
        tapForToast(150, 450, NO_AD); // 300 coins
        assertEquals(0, PreferencesManager.getInstance().getCoinsCollected());
        game.tap(720, 552); // the store
        assertTrue(pause.getChildScene() instanceof StoreScene);
    }
}
