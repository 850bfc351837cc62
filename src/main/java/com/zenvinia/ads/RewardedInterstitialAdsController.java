/*
 * Loads and shows a rewarded interstitial ad that revives the player on the game-over scene.
 * init_reward_ad guards loading with an in-flight flag and a 10-second throttle, then posts code 0
 * to the UI thread, which calls performLoad. The load callbacks store the ad in reward_ad and
 * clear the flag. loadRewardedAd(5) posts code 2 to show the stored ad; the earned reward triggers
 * the revive. Dismissal clears reward_ad, restores a banner that was visible, and calls
 * init_reward_ad again two seconds later. Load failures with codes 1 to 3 retry after 15 seconds.
 */
package com.zenvinia.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.TrackingManager;

import life.sk.SuperModi.R;

public class RewardedInterstitialAdsController {

  private static final String TAG = "Admob";
  /**
   * Compared with lastLoadTime, which is set when a load is posted. With a load posted at t=0, a
   * call at t=4000 ms returns and a call at t=10000 ms proceeds.
   */
  private static final long MIN_LOAD_INTERVAL = 10000; // 10 seconds between loads

  // ── AdMob objects ─────────────────────────────────────────────────────────
  public RewardedInterstitialAd reward_ad = null;

  // ── State ─────────────────────────────────────────────────────────────────
  private volatile boolean isLoadingRewardAd = false;
  /**
   * Captured in onAdShowedFullScreenContent and read on dismissal, so the banner is shown again
   * only if it was visible before the ad.
   */
  private boolean wasBannerVisibleBeforeRewardedAd = false;

  // ── Thread-safety ─────────────────────────────────────────────────────────
  private final Object adLock = new Object();

  // ── Dependencies ──────────────────────────────────────────────────────────
  private final Activity activity;
  private final AdRequestBuilder adRequestBuilder;
  private final String adUnitId;

  // ── Throttling ────────────────────────────────────────────────────────────
  private long lastLoadTime = 0;

  // ─────────────────────────────────────────────────────────────────────────
  // Constructor
  // ─────────────────────────────────────────────────────────────────────────

  public RewardedInterstitialAdsController(Activity activity) {
    // The constructor starts a load at once; lastLoadTime is still 0, so the throttle check
    // passes.
    this.activity = activity;
    PreferencesManager prefsManager = PreferencesManager.getInstance(activity);
    this.adRequestBuilder = new AdRequestBuilder(prefsManager);
    this.adUnitId = activity.getString(R.string.rewarded_interstitial_revive);
    init_reward_ad();
  }

  // ─────────────────────────────────────────────────────────────────────────
  // Entry points used by RewardedInterstitialRunnable
  // ─────────────────────────────────────────────────────────────────────────

  public static void startLoad(RewardedInterstitialAdsController controller) {
    controller.performLoad();
  }

  public static void showRewardedAd(RewardedInterstitialAdsController controller) {
    controller.showRewardedAdNow();
  }

  // ─────────────────────────────────────────────────────────────────────────
  // init_reward_ad
  // ─────────────────────────────────────────────────────────────────────────

  /**
   * Main entry point - loads an ad if none is available Includes anti-spam
   * protection
   */
  public void init_reward_ad() {
    synchronized (adLock) {
      // The flag is cleared only by the load callbacks, so every call made while a load is in
      // flight returns here.
      if (isLoadingRewardAd)
        return;
      long timeSinceLastLoad = System.currentTimeMillis() - lastLoadTime;
      if (timeSinceLastLoad < MIN_LOAD_INTERVAL) {
        return;
      }
      // If an ad is already held, nothing loads and the flag stays false.
      if (reward_ad == null) {
        // Set inside the lock before posting, so a concurrent caller sees a load in progress and
        // returns.
        isLoadingRewardAd = true;
        loadRewardedAd();
      }
    }
  }

  /** Check if a rewarded ad is ready to show */
  public boolean isRewardedAdAvailable() {
    return reward_ad != null;
  }

  // ─────────────────────────────────────────────────────────────────────────
  // loadRewardedAd(int) — shows the ad for the given reward type
  // ─────────────────────────────────────────────────────────────────────────

  public void loadRewardedAd(int rewardType) {
    // Only the revive reward type (5) is handled
    if (rewardType != 5) {
      // Any type other than 5 is logged and nothing is shown.
      Log.w(TAG,
          "RewardedInterstitialAds: Only handles revive (rewardType = 5), received: "
              + rewardType);
      return;
    }

    // With no ad ready, the user gets a toast and a load is attempted, still subject to the flag
    // and throttle.
    if (reward_ad == null) {
      showNoAdsMessage();
      init_reward_ad(); // safety retry
      return;
    }

    // Showing happens on the UI thread through code 2.
    activity.runOnUiThread(new RewardedInterstitialRunnable(this, 2));
  }

  // ─────────────────────────────────────────────────────────────────────────
  // Private: ad loading
  // ─────────────────────────────────────────────────────────────────────────

  private void loadRewardedAd() {
    synchronized (adLock) {
      // Timestamped when the load is posted, not when it finishes, so the throttle runs from the
      // start of the load.
      lastLoadTime = System.currentTimeMillis();
    }
    activity.runOnUiThread(new RewardedInterstitialRunnable(this, 0));
  }

  private void performLoad() {
    // Reached only through code 0, which is posted on the UI thread.
    AdRequest adRequest = adRequestBuilder.buildPrivacyAwareAdRequest();
    RewardedInterstitialAd.load(activity, adUnitId, adRequest,
        createLoadCallback());
  }

  private RewardedInterstitialAdLoadCallback createLoadCallback() {
    return new RewardedInterstitialAdLoadCallback() {
      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        adError.getMessage();
        adError.getCode();
        // Clearing the ad and the flag lets a later init_reward_ad start a new load.
        reward_ad = null;
        onLoadFinished();
        // Retry after a delay for error codes 1, 2 and 3
        if (adError.getCode() == 1
            || adError.getCode() == 2
            || adError.getCode() == 3) {
          adError.getCode();
          // Other error codes schedule nothing; a new load then waits for some other call to
          // init_reward_ad.
          scheduleRetry();
        }
      }

      @Override
      public void onAdLoaded(RewardedInterstitialAd ad) {
        // The flag is cleared after the ad is stored, so any later init_reward_ad finds an ad and
        // skips loading.
        reward_ad = ad;
        onLoadFinished();
      }
    };
  }

  private void onLoadFinished() {
    isLoadingRewardAd = false;
  }

  private void scheduleRetry() {
    final Handler handler = new Handler(Looper.getMainLooper());
    // The 15-second delay is longer than the 10-second throttle, so the retried init_reward_ad
    // gets past the time check.
    handler.postDelayed(new RewardedInterstitialRunnable(this, 1), 15_000);
  }

  private void schedulePreload() {
    final Handler handler = new Handler(Looper.getMainLooper());
    // If fewer than 10 seconds have passed since the last load was posted, the delayed
    // init_reward_ad returns, and this call itself does not retry.
    handler.postDelayed(new RewardedInterstitialRunnable(this, 1), 2_000);
  }

  // ─────────────────────────────────────────────────────────────────────────
  // Private: showing the ad
  // ─────────────────────────────────────────────────────────────────────────

  private void showRewardedAdNow() {
    // Assumes reward_ad is non-null; loadRewardedAd(5) checks this before posting code 2.
    reward_ad.setFullScreenContentCallback(createShowCallback());
    // The reward item's contents are ignored; any earned reward means a revive.
    reward_ad.show(activity, rewardItem -> {
      handleReviveReward();
    });
  }

  private FullScreenContentCallback createShowCallback() {
    return new FullScreenContentCallback() {

      @Override
      public void onAdDismissedFullScreenContent() {
        // A shown ad cannot be reused, so it is dropped before a reload is scheduled.
        reward_ad = null;
        AppOpenManager.isShowingMainAds = false;
        if (wasBannerVisibleBeforeRewardedAd) {
          ResourcesManager.getInstance().activity.display_banner(true);
          wasBannerVisibleBeforeRewardedAd = false;
        }
        schedulePreload();
      }

      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Unlike dismissal, this path schedules no reload.
        reward_ad = null;
        AppOpenManager.isShowingMainAds = false;
        adError.getMessage();
        showNoAdsMessage();
      }

      @Override
      public void onAdShowedFullScreenContent() {
        // Marks a full-screen ad as active through AppOpenManager's shared static flag; both other
        // callbacks reset it.
        AppOpenManager.isShowingMainAds = true;
        wasBannerVisibleBeforeRewardedAd = ResourcesManager.getInstance().activity.isBannerVisible;
        if (wasBannerVisibleBeforeRewardedAd) {
          ResourcesManager.getInstance().activity.display_banner(false);
        }
      }
    };
  }

  // ─────────────────────────────────────────────────────────────────────────
  // Private: reward handling
  // ─────────────────────────────────────────────────────────────────────────

  private void handleReviveReward() {
    TrackingManager.logRewardEvent("Rewarded_Revive");
    // The revive is logged even when no game-over scene exists to apply it.
    if (ResourcesManager.getInstance().gameOverScene != null) {
      ResourcesManager.getInstance().gameOverScene.revive();
    } else {
      Log.w(TAG,
          "RewardedInterstitialAds: GameOverScene not available for revive");
    }
  }

  // ─────────────────────────────────────────────────────────────────────────
  // UI helpers
  // ─────────────────────────────────────────────────────────────────────────

  public static void showNoAdsToast() {
    showNoAdsToastNow();
  }

  private static void showNoAdsToastNow() {
    // Any exception raised while showing the toast is caught and dropped.
    try {
      ResourcesManager.getInstance().activity.Toast("No ads to Display!");
    } catch (Exception t) {
      t.getMessage();
    }
  }

  private void showNoAdsMessage() {
    // Moves the toast onto the UI thread, since the load and show callbacks may run elsewhere.
    activity.runOnUiThread(RewardedInterstitialAdsController::showNoAdsToast);
  }
}
