/*
 * Posts one of three operations as a Runnable. Code 0 initializes a RewardedAdsController's ad, 1
 * requests its load, and any other code runs AppOpenManager$2's dismissed action. The target must
 * match the type the code expects.
 */
package com.zenvinia.ads;

public final class ControllerRunnable implements Runnable {

	public final int action;
	public final Object target;

	public ControllerRunnable(final Object target, final int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.action) {
		case 0:
			((RewardedAdsController) this.target).init_reward_ad();
			return;

		case 1:
			RewardedAdsController.requestRewardedLoad((RewardedAdsController) this.target);
			return;

		default:
			AppOpenManager$2.runDismissedAction((AppOpenManager$2) this.target);
			return;
		}
	}

}
