/*
 * Keeps at most one preloaded interstitial, starting a load 2 s after construction and again after
 * each dismissal. Loads are spaced at least 10 s apart and are skipped while one is in flight or
 * an ad is already held. showAd, limited to once per 10 s after the last shown ad, runs on the UI
 * thread and either shows the held ad or starts a load and falls back to the app-open ad. Both
 * public methods do nothing when passed true, and the show callbacks keep
 * AppOpenManager.isShowingMainAds in step with the ad on screen.
 */
package com.zenvinia.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenvinia.MyApplication;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;

import life.sk.SuperModi.R;

public class InterstitialAdsController {

    private static final String TAG = "Admob";
    /**
     * Measured from when a load starts, not when it finishes.
     */
    private static final long MIN_LOAD_INTERVAL = 10_000;
    private static final long MIN_SHOW_INTERVAL = 10_000;

    private final Activity activity;
    private final AdRequestBuilder adRequestBuilder;

    /**
     * Non-null means an ad is ready; it is cleared when an ad is dismissed or fails to show.
     */
    public InterstitialAd interstitial;
    private final String adUnitId;

    private volatile boolean isLoadingInterstitialAd = false;
    private long lastLoadTime = 0L;
    /**
     * Stamped in onAdShowedFullScreenContent, so a show that fails does not start the cooldown.
     */
    private long lastShowTime = 0L;
    /**
     * Guards the loading flag and load time, and serializes showInterstitialNow.
     */
    private final Object adLock = new Object();


    public InterstitialAdsController(Activity activity) {
        this.activity = activity;
        this.adRequestBuilder = new AdRequestBuilder(PreferencesManager.getInstance(activity));
        this.adUnitId = activity.getString(R.string.interstitial_all);
        schedulePreload(2000);
    }

    private InterstitialAdLoadCallback createLoadCallback() {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.getResponseInfo().getMediationAdapterClassName();
                interstitial = ad;
                isLoadingInterstitialAd = false;
                // Installs a dismiss handler that clears the ad and preloads after 5 s;
                // setupShowCallback replaces it before the ad is shown.
                configureLoadedAd();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                error.getMessage();
                error.getCode();
                isLoadingInterstitialAd = false;
                // Only error codes 1, 2 and 3 are retried
                if (error.getCode() == 1
                        || error.getCode() == 2
                        || error.getCode() == 3) {
                    error.getCode();
                    retryLoadLater();
                }
            }
        };
    }

    /**
     * Example: with lastLoadTime 100 000 ms and now 105 000, 5 000 < 10 000, so no load starts.
     */
    private void preloadIfNeeded() {
        if (isLoadingInterstitialAd || interstitial != null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastLoadTime < MIN_LOAD_INTERVAL) {
            return;
        }
        loadInterstitialAd();
    }

    private void requestInterstitialLoad() {
        AdRequest adRequest = adRequestBuilder.buildPrivacyAwareAdRequest();
        InterstitialAd.load(activity, adUnitId, adRequest, createLoadCallback());
    }

    private void preloadAd() {
        loadAd(false);
    }

    private void showInterstitialNow() {
        synchronized (adLock) {
            if (interstitial != null) {
                // The callback must be set before show so the show and dismiss events update
                // AppOpenManager and lastShowTime.
                setupShowCallback();
                interstitial.show(activity);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            } else {
                // Starts a throttled load and offers the app-open ad instead, unless
                // AppOpenManager.is_ad_show is set.
                loadAd(false);
                showAppOpenFallback();
            }
        }
    }

    private void loadInterstitialAd() {
        synchronized (adLock) {
            // The flag is set before the request is posted, so a second preload arriving before it
            // runs is refused.
            isLoadingInterstitialAd = true;
            lastLoadTime = System.currentTimeMillis();
        }
        activity.runOnUiThread(this::requestInterstitialLoad);
    }

    private void resetInterstitialState() {
        interstitial = null;
    }

    private void schedulePreload(long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(this::preloadAd, delayMs);
    }

    private void retryLoadLater() {
        // The 20 s retry goes through preloadIfNeeded, so the load interval and held-ad checks
        // still apply.
        new Handler(Looper.getMainLooper()).postDelayed(this::preloadIfNeeded, 20_000);
    }

    private void configureLoadedAd() {
        if (interstitial == null) {
            return;
        }
        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                resetInterstitialState();
                schedulePreload(5000);

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                error.getMessage();
                resetInterstitialState();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
    }

    private void setupShowCallback() {
        if (interstitial == null) {
            return;
        }
        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                resetInterstitialState();
                AppOpenManager.isShowingMainAds = false;
                // Preloads sooner after a dismissal here than configureLoadedAd does, 2 s instead
                // of 5 s.
                schedulePreload(2000);

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                error.getMessage();
                resetInterstitialState();
                AppOpenManager.isShowingMainAds = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AppOpenManager.isShowingMainAds = true;
                lastShowTime = System.currentTimeMillis();
            }
        });
    }

    private void showAppOpenFallback() {
        if (!AppOpenManager.is_ad_show) {
            try {
                MyApplication.context.getAppOpenManager().
                        showAdIfAvailable(ResourcesManager.getInstance().activity);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public void loadAd(boolean show_ad) {
        if (show_ad) {
            return;
        }
        preloadIfNeeded();
    }

    /**
     * Example: last shown at 50 000 ms and now 58 000 gives 8 000 < 10 000, so the call is
     * ignored.
     */
    public void showAd(boolean show_ad) {
        if (show_ad) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastShowTime < MIN_SHOW_INTERVAL) {
            return;
        }
        activity.runOnUiThread(this::showInterstitialNow);
    }
}
