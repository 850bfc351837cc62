/*
 * Manages one AdMob banner inside a FrameLayout. createAdmobBanner lets a load start at most once
 * per 30 s and never while one is in flight; loadBannerAd then creates a fresh hidden AdView and
 * posts, in queue order, the removal of the previous view, the insertion of the new one and the ad
 * request. displayBanner records the wanted visibility, and the listener shows a newly loaded
 * banner only if that wish still holds. Visibility changes are mirrored into GameActivity when the
 * context is one, and destroy clears the view and every flag.
 */
package com.zenvinia.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenvinia.GameActivity;

import life.sk.SuperModi.R;

public class BannerAdController {

    private static final String TAG = "Admob";
    /**
     * Milliseconds between load attempts; because lastBannerLoadTime starts at 0, the first
     * attempt always passes.
     */
    private static final long MIN_BANNER_LOAD_INTERVAL = 30_000;

    private final Context context;
    private final FrameLayout adViewBannerLayout;
    private final AdRequestBuilder adRequestBuilder;

    private AdView adView;
    private final String bannerAdUnitId;
    /**
     * Set when a load starts and cleared by either listener callback or destroy; while true,
     * createAdmobBanner and loadBannerAd return at once.
     */
    private volatile boolean isBannerLoading = false;
    private volatile long lastBannerLoadTime = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by onAdLoaded and cleared only by destroy; displayBanner uses it to choose between
     * showing the view and starting a load.
     */
    private volatile boolean is_banner_loaded = false;
    /**
     * The visibility last asked for through displayBanner, so a banner that finishes loading after
     * being hidden stays GONE.
     */
    private volatile boolean isBannerVisible = false;


    public BannerAdController(Context context, FrameLayout adViewBannerLayout, AdRequestBuilder adRequestBuilder) {
        this.context = context;
        this.adViewBannerLayout = adViewBannerLayout;
        this.adRequestBuilder = adRequestBuilder;
        this.bannerAdUnitId = context.getString(R.string.banner_id);
    }


    private void hideBannerForPremium() {
        try {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.w(TAG, "BannerAds: Error hiding ad for premium: " + e.getMessage());
        }
    }


    private void hideBannerView() {
        try {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.w(TAG, "BannerAds: Error hiding ad: " + e.getMessage());
        }
    }

    private void showBannerView() {
        try {
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.w(TAG, "BannerAds: Error showing ad: " + e.getMessage());
        }
    }


    /**
     * Posted to the main thread from loadBannerAd with the view captured before the field is
     * replaced.
     */
    private void removeAndDestroyAdView(AdView oldAdView) {
        adViewBannerLayout.removeView(oldAdView);
        oldAdView.destroy();
    }

    private void addAdViewToLayout() {
        if (adViewBannerLayout != null && adView != null) {
            try {
                adViewBannerLayout.addView(adView);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            Log.w(TAG, "Cannot add banner view - layout or adView is null");
        }
    }

    private void requestBannerAdLoad() {
        // destroy() may have run before this posted load
        if (adView == null) return;
        // The request is built when the posted task runs, so consent changes made since scheduling
        // are included.
        AdRequest adRequest = adRequestBuilder.buildPrivacyAwareAdRequest();
        adView.loadAd(adRequest);
    }


    private void loadBannerAd() {
        if (isBannerLoading) {
            return;
        }

        isBannerLoading = true;

        if (adView != null) {
            // The field is replaced below, so the cleanup works on the previous view
            AdView oldAdView = adView;
            try {
                mainHandler.post(() -> removeAndDestroyAdView(oldAdView));
            } catch (Exception e) {
                Log.w(TAG, "BannerAds: Cleanup error: " + e.getMessage());
            }
        }

        // Each load uses a new AdView that starts GONE, so nothing appears until onAdLoaded or
        // showBannerView makes it visible.
        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setVisibility(View.GONE);
        adView.setAdUnitId(bannerAdUnitId);

        // The main Handler runs posts in order, so the old view is removed before the new one is
        // added, and the new view is in the layout before loadAd runs.
        mainHandler.post(this::addAdViewToLayout);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isBannerLoading = false;
                is_banner_loaded = true;
                if (isBannerVisible && adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    updateGameActivityBannerState(true);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failure only frees the loading flag; another attempt needs a later
                // createAdmobBanner call after the 30 s interval.
                isBannerLoading = false;
                loadAdError.getMessage();
            }
        });

        mainHandler.post(this::requestBannerAdLoad);
    }

    private void updateGameActivityBannerState(boolean state) {
        if (context instanceof GameActivity) {
            ((GameActivity) context).isBannerVisible = state;
        }
    }

    /**
     * The time is stamped before loading, so failed loads also count: last load at 10 000 ms and a
     * call at 35 000 gives 25 000 < 30 000 and returns, while a call at 40 000 proceeds.
     */
    public void createAdmobBanner() {
        if (isBannerLoading) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long timeSinceLastLoad = currentTime - lastBannerLoadTime;

        if (timeSinceLastLoad < MIN_BANNER_LOAD_INTERVAL) {
            return;
        }

        lastBannerLoadTime = currentTime;
        loadBannerAd();
    }

    /**
     * Destroys and drops the view without removing it from the layout, then resets all three flags
     * so the next displayBanner(true) starts a new load.
     */
    public void destroy() {
        if (adView != null) {
            try {
                adView.destroy();
                adView = null;
            } catch (Exception e) {
                Log.w(TAG, "Destroy error: " + e.getMessage());
            }
        }
        is_banner_loaded = false;
        isBannerLoading = false;
        isBannerVisible = false;
    }

    /**
     * clean_up takes priority, hiding the view without touching isBannerVisible; otherwise false
     * hides it, and true shows a loaded banner or starts a load when there is no view or the
     * current one is not loading.
     */
    public void displayBanner(boolean state, boolean clean_up) {
        try {
            if (mainHandler == null) {
                Log.w(TAG, "BannerAds: mainHandler is null");
                return;
            }
            if (clean_up) {
                if (adView != null) {
                    mainHandler.post(this::hideBannerForPremium);
                }
                return;
            }
            isBannerVisible = state;
            if (!state) {
                if (adView != null) {
                    mainHandler.post(this::hideBannerView);
                }
                updateGameActivityBannerState(false);
                return;
            }
            if (is_banner_loaded && adView != null) {
                mainHandler.post(this::showBannerView);
                updateGameActivityBannerState(true);
            } else {
                if (adView == null || !adView.isLoading()) {
                    createAdmobBanner();
                }
            }

        } catch (Exception e) {
            Log.w(TAG, "BannerAds: Error in displayBanner: " + e.getMessage());
        }
    }

    /**
     * These static accessors let BannerAdRunnable run the private steps above. Action 0 removes
     * and destroys the current view.
     */
    static void addAdViewToLayout(BannerAdController c) { c.addAdViewToLayout(); }
    static void requestBannerAdLoad(BannerAdController c) { c.requestBannerAdLoad(); }
    static void hideBannerForPremium(BannerAdController c) { c.hideBannerForPremium(); }
    static void hideBannerView(BannerAdController c) { c.hideBannerView(); }
    static void showBannerView(BannerAdController c) { c.showBannerView(); }
    /**
     * Unlike the posted cleanup in loadBannerAd, this acts on whatever view the field holds at
     * call time.
     */
    static void removeAndDestroyAdView(BannerAdController c) { c.removeAndDestroyAdView(c.adView); }
}
