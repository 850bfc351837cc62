/*
 * Runs one of seventeen numbered actions on a GameActivity, so a single Runnable type can carry
 * any of them. The code is fixed at construction, and each run() makes exactly one GameActivity
 * call chosen by that code. The activity passed in is handed through unchanged.
 */
package com.zenvinia;

public final class GameActionRunnable implements Runnable {
    /**
     * Selects the branch in run(). It is final, so a given instance always performs the same
     * action however often it is run.
     */
    public final int _action;
    public final GameActivity _activity;

    public GameActionRunnable(GameActivity activity, int action) {
        _action = action;
        _activity = activity;
    }

    @Override
    public final void run() {
        // Each case returns right after its call, so no branch falls through into the next and
        // only one action runs per invocation.
        switch (_action) {
            case 0:
                GameActivity.showLeaderboardsLoadFailed(_activity);
                return;
            case 1:
                GameActivity.showAchievementsLoadFailed(_activity);
                return;
            case 2:
                // The only branch that calls an instance method on the activity; every other
                // branch calls a static helper and passes the activity in.
                _activity.initializeDelayedServices();
                return;
            case 3:
                GameActivity.showLeaderboardsNotInstalled(_activity);
                return;
            case 4:
                GameActivity.runInBackground(_activity);
                return;
            case 5:
                GameActivity.showNoInternetToast(_activity);
                return;
            case 6:
                GameActivity.hideBanner(_activity);
                return;
            case 7:
                GameActivity.showRewardedInterstitialNotReady(_activity);
                return;
            case 8:
                GameActivity.showVideoAdsNotReady(_activity);
                return;
            case 9:
                GameActivity.showAchievementsError(_activity);
                return;
            case 10:
                GameActivity.showAchievementsNotInstalled(_activity);
                return;
            case 11:
                GameActivity.createAdControllers(_activity);
                return;
            case 12:
                GameActivity.showAchievementsUnavailable(_activity);
                return;
            case 13:
                GameActivity.handleDisconnected(_activity);
                return;
            case 14:
                GameActivity.createBillingManager(_activity);
                return;
            case 15:
                GameActivity.startBackgroundResumeTask(_activity);
                return;
            case 16:
                GameActivity.awaitAdInitAndCreateControllers(_activity);
                return;
            // Catches every code outside 0 to 16, negatives included. For example, new
            // GameActionRunnable(a, 17).run() and new GameActionRunnable(a, -1).run() both call
            // runDeferredAction(a).
            default:
                GameActivity.runDeferredAction(_activity);
        }
    }
}
