/*
 * Checks the game's outside services in fresh sandboxes: consent, sign-in, the push SDK's start,
 * and rewarded and banner ads. With no ad loaded, every offer ends in a toast and changes nothing.
 * A RewardedAd built inline and set on the controller then tests paying and not paying.
 * tapForToast counts toasts around a tap, so each of those checks also proves exactly one message
 * appeared.
 */
package com.zenvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import app.scale.ScaledEntityWrapper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.onesignal.OneSignal;
import com.zenvinia.ads.AdRequestBuilder;
import com.zenvinia.ads.BannerAdController;
import com.zenvinia.ads.RewardedAdsController;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.scene.GameScene;
import com.zenvinia.scene.MainMenuScene;
import com.zenvinia.scene.PauseScene;
import com.zenvinia.scene.StoreScene;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(FreshProcessRunner.class)
public class ServicesTest {
    /**
     * Compared exactly with the game's toasts, so a change of wording there fails these tests.
     */
    private static final String SIGN_IN = "Sign in to Google Play Games to see achievements and leaderboards";
    private static final String NO_AD = "No ads to Display!";
    /**
     * Set by each test; tapForToast taps through it, so it must be assigned before that helper
     * runs.
     */
    private GameDriver game;

    /** Taps and checks that exactly one toast came, with the given text. */
    private void tapForToast(float x, float y, String text) {
        // Counting before and after catches a tap that shows no toast, or two, even when the
        // latest text matches.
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
        // With consent not required, the rewarded ads controller is built at start.
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, consent.getConsentStatus());
        assertNotNull(game.activity.rewardedAdsController); // the ads follow the consent
        assertFalse(game.activity.isSignedIn());
        assertTrue(OneSignal.isInitialized); // the menu started it with the app id

        tapForToast(120, 600, SIGN_IN); // achievements
        tapForToast(1080, 600, SIGN_IN); // leaderboards
        // The sign-in toasts do not sign the player in.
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
        // playerState 0 and no star protection show that none of the offers took effect during a
        // second of play.
        assertEquals(0, level.player.playerState);
        assertFalse(level.player.isProtectedByStar());

        game.tap(80, 650); // pause
        PauseScene pause = game.runUntil(PauseScene.class, 1);
        game.run(1);
        tapForToast(150, 450, NO_AD); // 300 coins
        // The pause screen's coin offer also needs an ad, so the balance stays 0.
        assertEquals(0, PreferencesManager.getInstance().getCoinsCollected());
        game.tap(720, 552); // the store
        // The store opens as a child of the pause scene.
        assertTrue(pause.getChildScene() instanceof StoreScene);
    }

    /** A loaded rewarded ad: shown, it pays only if the user earns the reward, then closes. */
    private static RewardedAd ad(boolean earned) {
        // show() fires its callbacks in order before it returns: shown, then the reward only when
        // earned, then dismissed. The tap that shows it therefore sees the result at once. A
        // callback must be set before show(), or callback is null.
        return new RewardedAd() {
            FullScreenContentCallback callback;
            public ResponseInfo getResponseInfo() { return null; }
            public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                callback.onAdShowedFullScreenContent();
                if (earned) listener.onUserEarnedReward(new RewardItem() {
                    public int getAmount() { return 1; }
                    public String getType() { return ""; }
                });
                callback.onAdDismissedFullScreenContent();
            }
        };
    }

    @Test
    public void adsCutShortGiveNothingAndDoNotCrash() {
        game = GameDriver.start();
        BannerAdController banner = new BannerAdController(game.activity, new FrameLayout(game.activity),
                new AdRequestBuilder(PreferencesManager.getInstance(game.activity)));
        // The displayBanner flags are passed as they stand. toLevel below runs the looper, so any
        // work the destroyed banner posted runs during it.
        banner.displayBanner(true, false);
        banner.destroy(); // before the posted load runs
        GameScene level = game.toLevel(1);
        RewardedAdsController ads = game.activity.rewardedAdsController;
        // Setting reward_ad directly skips loading; the earned reward raises playerState from 0 to
        // 1.
        ads.reward_ad = ad(true);
        game.tap(750, 650); // upgrade, watched to the end
        assertEquals(1, level.player.playerState);
        // This ad is dismissed without the reward.
        ads.reward_ad = ad(false);
        game.tap(750, 650); // closed before the reward
        assertEquals(1, level.player.playerState);
    }

    @Test
    public void mainMenuItemsShowAndUpdateAgainWhenAsked() {
        game = GameDriver.start();
        game.runUntil(MainMenuScene.class, 10);
        // Menu item 2 is a ScaledEntityWrapper, and the calls below go through the wrapper to its
        // delegate.
        ScaledEntityWrapper rate = (ScaledEntityWrapper) MainMenuScene.menuChildScene.getMenuItem(2);
        rate.setVisible(false);
        rate.setVisible(true);
        // Visibility set through the wrapper must reach the wrapped entity.
        assertTrue(((Entity) rate.delegate).isVisible());
        rate.setIgnoreUpdate(true);
        rate.setIgnoreUpdate(false);
        // Once ignoring updates is turned off again, half a second of update must change the scale
        // by more than 0.01, so the wrapper's pulse resumes.
        float scale = rate.getScaleX();
        rate.onUpdate(0.5f); // as the engine updates it each frame
        assertNotEquals(scale, rate.getScaleX(), 0.01f); // its pulse goes on
    }
}
