/*
 * Holds one preloaded rewarded ad, loading at construction and 2 s after each dismissal, with
 * loads at least 10 s apart and none while one is in flight or an ad is held. loadRewardedAd(int)
 * shows the held ad on the UI thread with the caller's reward type, or shows a toast and tries to
 * load. Earning a reward logs an event and credits coin types 300 and 500 at once, while
 * rewardType carries types 0 to 2 to the dismiss callback, which grants them through the game
 * scene. The banner is hidden while the ad is on screen and restored afterwards if it had been
 * visible.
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
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.TrackingManager;

import life.sk.SuperModi.R;

public class RewardedAdsController {

    private static final String TAG = "Admob";
    /**
     * Measured from when a load starts, compared in init_reward_ad.
     */
    private static final long MIN_LOAD_INTERVAL = 10_000;

    private final Activity activity;
    private final AdRequestBuilder adRequestBuilder;

    /**
     * Non-null means an ad is ready; it is cleared on load failure, show failure and dismissal.
     */
    public RewardedAd reward_ad = null;

    /**
     * Defaults to 300. handleReward overwrites it with the type of the last earned reward, and the
     * dismiss callback reads that value and sets it back to 300.
     */
    public int rewardType = 300;

    private volatile boolean isLoadingRewardAd = false;
    private long lastLoadTime = 0L;
    private final Object adLock = new Object();
    /**
     * Captured when the ad appears, so dismissal re-shows the banner only if it was visible
     * before.
     */
    private boolean wasBannerVisibleBeforeRewardedAd = false;
    private final String adUnitId;

    public RewardedAdsController(Activity activity) {
        this.activity = activity;
        this.adRequestBuilder = new AdRequestBuilder(PreferencesManager.getInstance(activity));
        this.adUnitId = activity.getString(R.string.rewarded_all);
        init_reward_ad();
    }

    /**
     * Runs from the SDK's earned-reward listener with the type the caller passed to
     * loadRewardedAd.
     */
    private void onRewardEarned(int type, RewardItem reward) {
        reward.getAmount();
        reward.getType();
        handleReward(type);
    }

    private static void showNoAdsToast() {
        try {
            ResourcesManager.getInstance().activity.Toast("No ads to Display!");
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private RewardedAdLoadCallback createLoadCallback() {
        return new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                ad.getResponseInfo().getMediationAdapterClassName();
                reward_ad = ad;
                isLoadingRewardAd = false;
            }
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                error.getMessage();
                error.getCode();
                reward_ad = null;
                isLoadingRewardAd = false;
                // Only error codes 1, 2 and 3 are retried
                if (error.getCode() == 1
                        || error.getCode() == 2
                        || error.getCode() == 3) {
                    error.getCode();
                    retryRewardLoad();
                }
            }
        };
    }

    private FullScreenContentCallback createShowCallback() {
        return new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                reward_ad = null;
                AppOpenManager.isShowingMainAds = false;
                if (wasBannerVisibleBeforeRewardedAd) {
                    ResourcesManager.getInstance().activity.display_banner(true);
                    wasBannerVisibleBeforeRewardedAd = false;
                }
                // Reward types 0..2 are granted by the game scene once the ad closes
                if (ResourcesManager.getInstance().gameScene != null && (rewardType <= 2)) {
                    // Example: earning type 1 sets rewardType to 1, and on dismissal
                    // give_reward(1) runs before the reset below.
                    ResourcesManager.getInstance().gameScene.give_reward(rewardType);
                }
                // 300 is above 2, so a later dismissal with no new reward grants nothing through
                // the game scene.
                rewardType = 300;
                schedulePreload();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                adError.getMessage();
                reward_ad = null;
                AppOpenManager.isShowingMainAds = false;
                wasBannerVisibleBeforeRewardedAd = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AppOpenManager.isShowingMainAds = true;
                // Read before hiding, since display_banner(false) changes the activity's flag.
                wasBannerVisibleBeforeRewardedAd = ResourcesManager.getInstance().activity.isBannerVisible;
                if (wasBannerVisibleBeforeRewardedAd) {
                    ResourcesManager.getInstance().activity.display_banner(false);
                }
            }
        };
    }

    /**
     * Any type outside the five listed is logged as Rewarded_unknown.
     */
    private String getEventName(int type) {
        return switch (type) {
            case 0 -> "Rewarded_Lotus";
            case 1 -> "Rewarded_Star";
            case 2 -> "Rewarded_Block";
            case 300 -> "Rewarded_300_coins";
            case 500 -> "Rewarded_500_coins";
            default -> "Rewarded_unknown";
        };
    }

    /**
     * Only 300 and 500 are credited as coins here; every other type is logged with a warning, and
     * types 0 to 2 are left for the dismiss callback.
     */
    private void handleReward(int type) {
        rewardType = type;

        String eventName = getEventName(type);
        TrackingManager.logRewardEvent(eventName);
        switch (type) {
            case 300, 500 ->
                    ResourcesManager.getInstance().activity.add_coins(type);
            default -> Log.w(TAG, "Unknown reward type: " + rewardType);
        }
    }

    private void requestRewardedLoad() {
        AdRequest adRequest = adRequestBuilder.buildPrivacyAwareAdRequest();
        RewardedAd.load(activity, adUnitId, adRequest, createLoadCallback());
    }

    /**
     * Requires reward_ad to be non-null; the full-screen callback is attached before show so every
     * event reaches it.
     */
    private void showRewardedAdNow(int type) {
        reward_ad.setFullScreenContentCallback(createShowCallback());
        reward_ad.show(activity, reward -> onRewardEarned(type, reward));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void loadRewardedAd() {
        synchronized (adLock) {
            // isLoadingRewardAd is already set by init_reward_ad, so only the start time is
            // stamped here.
            lastLoadTime = System.currentTimeMillis();
        }
        activity.runOnUiThread(this::requestRewardedLoad);
    }

    private void schedulePreload() {
        new Handler(Looper.getMainLooper()).postDelayed(this::init_reward_ad, 2000);
    }

    private void retryRewardLoad() {
        // The 15 s retry re-enters init_reward_ad, so the interval and loading checks still apply.
        new Handler(Looper.getMainLooper()).postDelayed(this::init_reward_ad, 15_000);
    }

    private void showNoAdsMessage() {
        activity.runOnUiThread(RewardedAdsController::showNoAdsToast);
    }

    /**
     * All checks run under adLock, so two near-simultaneous calls cannot both start a load; with
     * lastLoadTime at 0, the first call passes the interval.
     */
    public void init_reward_ad() {
        synchronized (adLock) {
            if (isLoadingRewardAd) return;
            long now = System.currentTimeMillis();
            if (now - lastLoadTime < MIN_LOAD_INTERVAL) return;
            if (reward_ad == null) {
                isLoadingRewardAd = true;
                loadRewardedAd();
            }
        }
    }

    public boolean isRewardedAdAvailable() {
        return (reward_ad != null);
    }

    /**
     * Shows the held ad with the given reward type, or reports that none is ready and tries to
     * load one.
     */
    public void loadRewardedAd(int type) {
        if (reward_ad != null) {
            activity.runOnUiThread(() -> showRewardedAdNow(type));
        } else {
            showNoAdsMessage();
            init_reward_ad();
        }
    }
}
