/*
 * Wraps one operation of the rewarded interstitial controller as a Runnable for the UI thread or a
 * Handler. Code 0 starts the network load, 1 re-enters the throttled init_reward_ad, and any other
 * code shows the stored ad.
 */
package com.zenvinia.ads;

public final class RewardedInterstitialRunnable implements Runnable {
    public final int action;
    public final RewardedInterstitialAdsController controller;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                RewardedInterstitialAdsController.startLoad(this.controller);
                return;
            case 1:
                // Used for the delayed retry and the post-dismissal reload, so the loading flag
                // and throttle still apply.
                this.controller.init_reward_ad();
                return;
            default:
                RewardedInterstitialAdsController.showRewardedAd(this.controller);
        }
    }

    public RewardedInterstitialRunnable(RewardedInterstitialAdsController rewardedInterstitialAdsController, int action) {
        this.action = action;
        this.controller = rewardedInterstitialAdsController;
    }
}
