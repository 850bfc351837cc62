/*
 * Loads one app-open ad for the splash and shows it at most once. The constructor starts the load
 * unless isPremium is set, and the load callback keeps the ad only while splashDone is false.
 * showAdOrContinue takes the stored ad and empties the slot. A dismissal, a failure to show, or
 * having no ad all end in continueSplash, which sets readyToContinue and replays the focus gain
 * when the splash already has focus.
 */
package com.zenvinia;

import android.app.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The splash's app-open ad. It is loaded when the splash starts (not for premium users) and shown at most once, by
 * SplashRunnable; the splash leaves once readyToContinue is set and its window has focus.
 */
public class AppOpenManager {
    public static boolean isPremium;
    public static boolean readyToContinue;
    public static boolean splashDone;
    private static AppOpenAd splashAd;

    public AppOpenManager(Application application, String adUnitId) {
        if (isPremium) return;
        AppOpenAd.load(application, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // An ad that arrives after the splash has gone is dropped.
                if (!splashDone) splashAd = ad;
            }
        });
    }

    /**
     * Shows the loaded ad over the splash and lets the splash go when it closes; with no ad the splash may go now.
     */
    public static void showAdOrContinue(SplashActivity2 splash) {
        // The slot is emptied before the ad is shown, so a second call finds no ad and lets the
        // splash go at once instead of showing the same ad again.
        AppOpenAd ad = splashAd;
        splashAd = null;
        if (ad == null) {
            continueSplash(splash);
            return;
        }
        // A normal close and a failed show both end in continueSplash, so the splash never waits
        // on an ad that cannot appear.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                continueSplash(splash);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                continueSplash(splash);
            }
        });
        ad.show(splash);
    }

    private static void continueSplash(SplashActivity2 splash) {
        // Set before the replayed focus event, so the splash's focus handler already sees it when
        // that event arrives.
        readyToContinue = true;
        // The splash leaves on a focus gain; when it already has focus no new one comes, so it is replayed here.
        if (splash.hasWindowFocus()) splash.onWindowFocusChanged(true);
    }
}
