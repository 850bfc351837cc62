/*
 * Keeps at most one app open ad cached and shows it when the process comes to the foreground. The
 * constructor registers the instance for activity callbacks and process lifecycle events. Activity
 * start and resume record the current activity, and process onStart passes it to
 * showAdIfAvailable. That method either shows the cached ad or falls back to fetchAd, which
 * throttles requests before calling loadAppOpenAd; a successful load tries to show again at once
 * unless an ad was already shown. Companion flags shared with other code block showing, and the
 * full-screen callbacks hide and restore the banner and pause or resume the game around the ad.
 */
package com.zenvinia.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.zenvinia.MyApplication
import com.zenvinia.manager.PreferencesManager
import com.zenvinia.manager.ResourcesManager

import java.util.Date

import life.sk.SuperModi.R

/** Loads and shows app open ads when the app comes to the foreground.  */
class AppOpenManager  : DefaultLifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    private val adLock = Any()
    private var appOpenAd: AppOpenAd? = null
    private val adUnitId: String
    /**
     * Stays null until getAdRequest finds an activity in ResourcesManager, because the builder
     * needs PreferencesManager for that activity.
     */
    private var adRequestBuilder: AdRequestBuilder? = null
    private var currentActivity: Activity? = null
    /**
     * Wall-clock millis of the last successful load, read by isAdExpired; lastLoadTime instead
     * marks the start of the last request and drives throttling.
     */
    private var loadTime: Long = 0
    private var lastLoadTime: Long = 0

    /**
     * While no activity is available, each call returns a plain default request and tries to
     * create the builder again on the next call; once created, the builder is reused for every
     * later request.
     */
    private fun getAdRequest(): AdRequest {
        if (adRequestBuilder == null) {
            if (ResourcesManager.getInstance().activity != null) {
                val preferencesManager =
                    PreferencesManager.getInstance(ResourcesManager.getInstance().activity)
                adRequestBuilder = AdRequestBuilder(preferencesManager)
            }
        }
        return adRequestBuilder?.buildPrivacyAwareAdRequest() ?: AdRequest.Builder().build()
    }

    /** LifecycleObserver methods  */
    override fun onStart(owner: LifecycleOwner) {
        // Uses the activity last recorded by onActivityStarted or onActivityResumed, so nothing is
        // shown before any activity has started.
        if (currentActivity != null) {
            showAdIfAvailable(currentActivity)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Request an ad.
     */
    fun fetchAd() {
        // Don't load ad if there is already an ad loaded or an ad is loading.
        if (isAdAvailable() || isLoadingAppOpenAd) {
            return
        }
        // A request is made at most once per MIN_LOAD_INTERVAL; for example, a call 4000 ms after
        // the previous request returns without loading, even if that request failed.
        if (System.currentTimeMillis() - lastLoadTime < MIN_LOAD_INTERVAL) {
            return
        }
        loadAppOpenAd()
    }

    private fun loadAppOpenAd() {
        // Set the loading flag to true.
        isLoadingAppOpenAd = true
        // Stamped before the request is sent, so failed loads also count toward the throttle.
        lastLoadTime = System.currentTimeMillis()
        val adRequest = getAdRequest()
        AppOpenAd.load(
            MyApplication.context,
            adUnitId,
            adRequest,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                /**
                 * Called when an app open ad has loaded.
                 *
                 * @param ad the loaded app open ad.
                 */
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAppOpenAd = false
                    loadTime = Date().time
                    ad.responseInfo.mediationAdapterClassName
                    // is_ad_show is set only in onAdShowedFullScreenContent and is not cleared in
                    // this class, so only the first load after start shows immediately; later
                    // loads wait for the next foreground event.
                    if (!is_ad_show) {
                        showAdIfAvailable(currentActivity)
                    }
                }

                /**
                 * Called when an app open ad has failed to load.
                 *
                 * @param loadAdError the error.
                 */
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    loadAdError.message
                    loadAdError.code
                    // Clearing the flag lets the next fetchAd try again, still subject to the
                    // 10-second throttle.
                    isLoadingAppOpenAd = false
                }
            })
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private fun isAdExpired(): Boolean {
        // 14 400 000 ms is 4 × 60 × 60 × 1000, so an ad loaded 4 hours and 1 minute ago counts as
        // expired.
        val wasLoadTimeLessThanNHoursAgo: Long = 14400000 //4 hours
        val dateDifference: Long = Date().time - loadTime
        return dateDifference > wasLoadTimeLessThanNHoursAgo
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    fun isAdAvailable(): Boolean {
        // Only checks that an ad is cached; expiry is checked separately in showAdIfAvailable.
        return appOpenAd != null
    }
    /**
     * The guards run in order: no activity, main ads showing, premium user, or an open ad already
     * on screen all return silently. A missing ad starts a fetch, and an expired ad is dropped
     * before fetching; either way the load callback calls back into this method.
     */
    fun showAdIfAvailable(activity: Activity?) {
        if (activity == null) return
        if (isShowingMainAds) return
        if (mIsPremium) return
        if (is_showing_open_ads) {
            return
        }
        if (!isAdAvailable()) {
            fetchAd()
            return
        }
        if (isAdExpired()) {
            appOpenAd = null
            fetchAd()
            return
        }
        // The callback is attached before show so that every show and dismiss event reaches the
        // flag and banner handling below.
        appOpenAd!!.fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Set reference variable to null so that ad is no longer shown.
                    appOpenAd = null
                    is_showing_open_ads = false
                    
                    // Show banner again if it was visible before the ad
                    if (wasBannerVisibleBeforeOpenAd) {
                        ResourcesManager.getInstance().activity.display_banner(true)
                        wasBannerVisibleBeforeOpenAd = false
                    }
                    
                    // Runs on every dismissal, whether or not pauseAction was called when the ad
                    // appeared.
                    ResourcesManager.getInstance().activity.resumeAction()
                    val handler = Handler(
                        Looper.getMainLooper()
                    )
                    // Preload the next ad a little later
                    handler.postDelayed({
                        // currentActivity is checked when the delayed task runs, not when it is
                        // posted.
                        if (currentActivity != null) {
                            fetchAd()
                        }
                    }, 3000)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Set reference variable to null so that ad is no longer shown.
                    appOpenAd = null
                    is_showing_open_ads = false
                    adError.message
                    adError.code
                    
                    // Reset banner visibility state on failure
                    wasBannerVisibleBeforeOpenAd = false
                }

                override fun onAdShowedFullScreenContent() {
                    is_showing_open_ads = true
                    is_ad_show = true
                    
                    // Hide banner if it's currently visible
                    wasBannerVisibleBeforeOpenAd = ResourcesManager.getInstance().activity.isBannerVisible
                    if (wasBannerVisibleBeforeOpenAd) {
                        ResourcesManager.getInstance().activity.display_banner(false)
                    }
                    
                    // pauseAction is called only when game_state equals 1, its default value.
                    if (game_state == 1) {
                        ResourcesManager.getInstance().activity.pauseAction()
                    }
                }
            }
        appOpenAd!!.show(activity)
        // Apply fade animation when showing the ad
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * The most recently started or resumed activity becomes the target for showing ads.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        @JvmField
        var mIsPremium: Boolean = false
        private const val TAG: String = "Admob"
        @JvmField
        var game_state: Int = 1
        @JvmField
        var isLoadingAppOpenAd: Boolean = false
        @JvmField
        var is_showing_open_ads: Boolean = false
        @JvmField
        var is_ad_show: Boolean = false
        @JvmField
        var isShowingMainAds: Boolean = false
        @JvmField
        var is_ad_init: Boolean = false
        
        // Track if banner was visible before showing open ad
        private var wasBannerVisibleBeforeOpenAd = false
        @JvmField
        var gameFinishedInApp: Boolean = true
        /**
         * 10 × 1000 = 10 000 ms between load requests.
         */
        private const val MIN_LOAD_INTERVAL = (10 * 1000).toLong()
    }
    init {
        // Registration happens in the constructor, so callbacks start only after an instance is
        // created, and creating two instances would register both.
        MyApplication.context.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Read once; every load uses this single ad unit.
        adUnitId = MyApplication.context.getString(R.string.open_id_all)
        adRequestBuilder = null // Will be initialized lazily when needed
    }
}
