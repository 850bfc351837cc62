/*
 * Wraps one interstitial-controller operation, chosen by an integer code, as a Runnable for
 * posting to another thread. Code 0 preloads only if needed, 1 preloads, and 2 shows the ad now.
 * Every other code, negatives included, requests a load.
 */
package com.zenvinia.ads;

public final class InterstitialAdRunnable implements Runnable {
    public final int action;
    public final InterstitialAdsController controller;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                InterstitialAdsController.preloadIfNeeded(this.controller);
                return;
            case 1:
                InterstitialAdsController.preloadAd(this.controller);
                return;
            case 2:
                InterstitialAdsController.showInterstitialNow(this.controller);
                return;
            default:
                // Default branch: every code not 0, 1 or 2 lands here.
                InterstitialAdsController.requestInterstitialLoad(this.controller);
        }
    }

    public InterstitialAdRunnable(InterstitialAdsController interstitialAdsController, int action) {
        this.action = action;
        this.controller = interstitialAdsController;
    }
}
