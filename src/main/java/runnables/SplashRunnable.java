/*
 * Runnable form of the splash screen's two steps, picked by mode. 0 starts the mobile ads SDK; any
 * other value hands the activity to AppOpenManager.showAdOrContinue.
 */
package runnables;

import com.google.android.gms.ads.MobileAds;
import com.zenvinia.AppOpenManager;
import com.zenvinia.SplashActivity2;

/**
 * The splash's two steps: mode 0 starts the ads SDK (run on its own thread), mode 1 ends the splash after its 3 s,
 * through the splash's app-open ad when one has loaded.
 */
public final class SplashRunnable implements Runnable {
    private final SplashActivity2 activity;
    private final int mode;

    public SplashRunnable(SplashActivity2 activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            // The completion flag is set on the ads package's AppOpenManager, not on the one
            // imported above.
            MobileAds.initialize(activity, status -> com.zenvinia.ads.AppOpenManager.is_ad_init = true);
        } else {
            AppOpenManager.showAdOrContinue(activity);
        }
    }
}
