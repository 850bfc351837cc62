/*
 * Wraps one banner-controller operation, picked by an integer code, as a Runnable so it can be
 * posted to another thread. Codes 0 to 4 remove, add, load, hide for premium and hide the banner.
 * Any other code shows it.
 */
package com.zenvinia.ads;

public final class BannerAdRunnable implements Runnable {
    public final int action;
    public final BannerAdController controller;

    @Override
    public final void run() {
        switch (this.action) {
            case 1:
                BannerAdController.addAdViewToLayout(this.controller);
                return;
            case 2:
                BannerAdController.requestBannerAdLoad(this.controller);
                return;
            case 3:
                BannerAdController.hideBannerForPremium(this.controller);
                return;
            case 0:
                BannerAdController.removeAndDestroyAdView(this.controller);
                return;
            case 4:
                BannerAdController.hideBannerView(this.controller);
                return;
            default:
                // Every code outside 0 to 4, negatives included, falls through to showing the
                // banner.
                BannerAdController.showBannerView(this.controller);
        }
    }

    public BannerAdRunnable(BannerAdController bannerAdController, int action) {
        this.action = action;
        this.controller = bannerAdController;
    }
}
