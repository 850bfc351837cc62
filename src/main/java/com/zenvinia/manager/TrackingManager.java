/*
 * Static helpers that log purchase and rewarded-ad events to Firebase Analytics. All logging goes
 * through getAnalyticsInstance, which creates the instance once on a separate thread and waits at
 * most 5 seconds. Each logging method swallows exceptions, so tracking failures never reach the
 * caller. While no instance is available, events are dropped.
 */
package com.zenvinia.manager;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvinia.MyApplication;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TrackingManager {

    // Firebase Analytics instance
    private static volatile FirebaseAnalytics analytics;

    /**
     * Lazily initializes the FirebaseAnalytics instance with thread-safety and a timeout.
     */
    public static FirebaseAnalytics getAnalyticsInstance() {
        // Uses double-checked locking on the volatile field. If MyApplication.context is null, or
        // creation times out or throws, analytics stays null and null is returned. The next call
        // then tries again.
        if (analytics == null) {
            synchronized (TrackingManager.class) {
                if (analytics == null) {
                    try {
                        if (MyApplication.context != null) {
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            Future<FirebaseAnalytics> future = executor.submit(TrackingManager::createAnalyticsInstance);

                            try {
                                analytics = future.get(5, TimeUnit.SECONDS); // Timeout after 5 seconds
                            } catch (TimeoutException e) {
                                Log.w("TrackingManager", "Firebase Analytics initialization timed out");
                                // cancel(true) interrupts the pending task. The executor is shut
                                // down in every case so its thread can end.
                                future.cancel(true);
                            } finally {
                                executor.shutdown();
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        }
        return analytics;
    }

    /**
     * UNSPECIFIED_STATE and any unrecognised int both map to "UNSPECIFIED_STATE".
     */
    private static String getPurchaseState(int state) {
        switch (state) {
            case Purchase.PurchaseState.PENDING:
                return "PENDING";
            case Purchase.PurchaseState.PURCHASED:
                return "PURCHASED";
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
            default:
                return "UNSPECIFIED_STATE";
        }
    }

    // Creates the analytics instance on the executor thread
    private static FirebaseAnalytics createAnalyticsInstance() throws Exception {
        return FirebaseAnalytics.getInstance(MyApplication.context);
    }

    // ------------------ In-App Purchase Tracking ------------------

    /**
     * Logs an in-app purchase event to Firebase Analytics using Google Play Billing.
     *
     * @param purchase The Purchase object from Google Play Billing
     */
    public static void logFirebasePurchaseEvent(Purchase purchase) {
        try {
            String productId = "";

            // Only the first product id is logged. A null purchase or an empty product list leaves
            // productId empty, so no event is sent.
            if (purchase != null && !purchase.getProducts().isEmpty()) {
                productId = purchase.getProducts().get(0);
            }

            if (!productId.isEmpty()) {
                Locale locale = Locale.getDefault();
                Bundle bundle = new Bundle();
                bundle.putString("purchase_id", productId);
                bundle.putString("Country", locale.getCountry());
                // purchase is non-null here, since productId is non-empty only when purchase was.
                bundle.putString("purchase_state", getPurchaseState(purchase.getPurchaseState()));

                FirebaseAnalytics analyticsInstance = getAnalyticsInstance();
                if (analyticsInstance != null) {
                    analyticsInstance.logEvent("Purchase", bundle);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // ------------------ Rewarded Video Tracking ------------------

    /**
     * Logs a rewarded ad/video event to Firebase Analytics.
     *
     * @param eventName The name of the reward event
     */
    public static void logRewardEvent(String eventName) {
        // The name is logged as given, with no parameters.
        try {

            FirebaseAnalytics analyticsInstance = getAnalyticsInstance();
            if (analyticsInstance != null) {
                analyticsInstance.logEvent(eventName, null);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
