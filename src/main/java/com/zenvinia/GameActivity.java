/*
 * Hosts the AndEngine game and the services its scenes call into. The engine calls
 * onCreateEngineOptions, onCreateResources and onCreateScene in turn, and the splash scene is
 * handed to SceneManager. onCreate reads the premium, god mode and Play Games preferences, adds
 * the banner frame and posts the consent step. The ad controllers are built only after consent
 * allows ads and MobileAds has initialized. Later work is posted to the main-thread handler, the
 * UI thread or the engine's update thread as GameActionRunnable and related objects, and the
 * static helpers below hold that work.
 */
package com.zenvinia;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.Task;
import com.zenvinia.ads.AdRequestBuilder;
import com.zenvinia.ads.AppOpenManager;
import com.zenvinia.ads.BannerAdController;
import com.zenvinia.ads.InterstitialAdsController;
import com.zenvinia.ads.RewardedAdsController;
import com.zenvinia.ads.RewardedInterstitialAdsController;
import com.zenvinia.base.BaseScene;
import com.zenvinia.manager.BillingManager;
import com.zenvinia.manager.GlobalTimerManager;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.PrivacyManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;
import com.zenvinia.scene.TimeTreasureScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

import life.sk.SuperModi.R;

/**
 * The game's activity: the engine with its 1200 x 704 landscape camera, the first scene and the keys, and the services
 * the scenes reach through it: ads, billing, consent, Play Games, toasts and the network watch.
 */
public class GameActivity extends BaseGameActivity implements PrivacyManager.PrivacyCallback {
    /**
     * Static so that billing's god_mode grant can set it without a reference to this activity.
     */
    public static boolean god_mode;
    /**
     * Kept equal to AppOpenManager.mIsPremium, both in onCreate and in billing's ads_remove grant.
     * It is checked before banners and interstitials are shown.
     */
    public boolean mIsPremium;
    public boolean isBannerVisible;
    public float master_music;
    public float master_effect;
    public SharedPreferences prefsGP;
    /**
     * Both clients stay null until onSignInResult sees an authenticated player.
     */
    public AchievementsClient mAchievementsClient;
    public LeaderboardsClient mLeaderboardsClient;
    /**
     * All four ad controllers are created together in createAdControllers and are null until then,
     * which the ad methods check.
     */
    public RewardedAdsController rewardedAdsController;
    private InterstitialAdsController interstitialAdsController;
    private RewardedInterstitialAdsController rewardedInterstitialAdsController;
    private BannerAdController bannerAdController;
    private PrivacyManager privacyManager;
    private BillingManager billingManager;
    private FrameLayout bannerLayout;
    private NetworkWatch networkWatch;
    private BoundCamera camera;
    private boolean signedIn;
    /**
     * Guards initializeDelayedServices, so Play Games and billing start only once per activity.
     */
    private boolean servicesStarted;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public EngineOptions onCreateEngineOptions() {
        // The camera spans 1200 x 704 world units from the origin, and RatioResolutionPolicy keeps
        // that aspect ratio on any screen.
        camera = new BoundCamera(0, 0, 1200, 704);
        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(1200, 704), camera);
        // Music and sound must be requested here for the engine to create the managers that
        // ResourcesManager loads audio into.
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        return engineOptions;
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
        // ResourcesManager must be prepared with the engine, activity, camera and VBO manager
        // before any of the loads below.
        ResourcesManager.prepareManager(getEngine(), this, camera, getVertexBufferObjectManager());
        ResourcesManager.getInstance().loadSharedGraphics();
        loadFonts();
        ResourcesManager.getInstance().loadLoadingBack();
        // The engine only moves on to onCreateScene after this call, so it has to come after every
        // load.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
        // The callback is passed on, so finishing the scene is left to SceneManager.
        SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesManager preferencesManager = PreferencesManager.getInstance(this);
        prefsGP = preferencesManager.getPlayGamesPrefs();
        // The premium flag is copied into AppOpenManager's static, so both read the same value
        // from the start.
        mIsPremium = AppOpenManager.mIsPremium = preferencesManager.isPremiumUnlocked();
        god_mode = preferencesManager.getGodMode();
        // The banner sits at the bottom, over the engine's view, clear of the system bars.
        bannerLayout = new FrameLayout(this);
        // The frame wraps its content and sits bottom-centre over the engine's view. The banner
        // controller later gets it as its container.
        addContentView(bannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ViewCompat.setOnApplyWindowInsetsListener(bannerLayout, new GameWindowCallback(0));
        privacyManager = new PrivacyManager(this, preferencesManager, this);
        // Consent is asked once the activity is up; the ads follow when it allows them.
        handler.post(new GameActionRunnable(this, -1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(new GameActionRunnable(this, 15));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watch exists only once connection_manager has run, so it is unregistered only when
        // present.
        if (networkWatch != null) ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkWatch);
        ResourcesManager.getInstance().cleanup();
    }

    /**
     * Back goes to the current scene's onBackKeyPressed (on the update thread), other keys to its onKeyPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseScene scene = SceneManager.getInstance().getCurrentScene();
        // Before SceneManager has a scene, keys keep the platform's default handling.
        if (scene == null) return super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. The scene's handler runs later on the update thread, so the
            // scene changes on the engine's thread and not the UI thread.
            runOnUpdateThread(scene::onBackKeyPressed);
            return true;
        }
        // A key the scene does not claim falls through to the default handling.
        return scene.onKeyPressed(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Results of the Play Games screens: request 1 achievements, 2 leaderboards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code picks the handler inside GameWindowCallback: 1 for achievements and 2
        // for leaderboards, as launched below.
        new GameWindowCallback(requestCode).onActivityResult(new ActivityResult(resultCode, data));
    }

    /**
     * Callable from any thread; each toast is cut short so that several in a row do not queue up.
     */
    public void Toast(String message) {
        runOnUiThread(() -> {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.show();
            // The toast is cut after 1500 ms, which is less than LENGTH_SHORT, by a
            // GameCallbackRunnable posted on the main handler.
            handler.postDelayed(new GameCallbackRunnable(toast, 2), 1500);
        });
    }

    public void ProgressDialogue() {
        // An indeterminate dialog that is always dismissed after one second, whatever else
        // happens.
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
        handler.postDelayed(dialog::dismiss, 1000);
    }

    public void display_banner(boolean show) {
        // Before the controllers exist nothing happens, so a call made before consent is dropped.
        if (bannerAdController == null) return;
        // Premium players get action 6 on the UI thread instead of a banner. Billing posts the
        // same action when ads_remove is granted.
        if (mIsPremium) runOnUiThread(new GameActionRunnable(this, 6));
        else bannerAdController.displayBanner(show, false);
    }

    /**
     * Type 5 is the revive, a rewarded interstitial; the other types are rewarded ads.
     */
    public void loadRewardedAd(int type) {
        // The revive uses its own controller. With no controller yet, a "not ready" toast is
        // posted instead of loading.
        if (type == 5) {
            if (rewardedInterstitialAdsController != null) rewardedInterstitialAdsController.loadRewardedAd(type);
            else runOnUiThread(new GameActionRunnable(this, 7));
        } else if (rewardedAdsController != null) {
            rewardedAdsController.loadRewardedAd(type);
        } else {
            runOnUiThread(new GameActionRunnable(this, 8));
        }
    }

    public void showInterstitialAd() {
        // Premium players and an activity whose ad controllers are not built yet get no
        // interstitial.
        if (!mIsPremium && interstitialAdsController != null) interstitialAdsController.showAd(false);
    }

    public void makePurchase(String sku) {
        // billingManager is set only by createBillingManager, so this needs the delayed services
        // to have started.
        billingManager.purchase(sku);
    }

    public void add_coins(int coins) {
        // The coins are saved first, and then ResourcesManager is told to update, so it reads the
        // new total.
        PreferencesManager.getInstance(this).addCoins(coins);
        ResourcesManager.getInstance().updateCoins();
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void error_sign_in() {
        Toast("Sign in to Google Play Games to see achievements and leaderboards");
        // Starts an explicit sign-in after the toast. The result goes to a GameWindowCallback.
        PlayGames.getGamesSignInClient(this).signIn().addOnCompleteListener(new GameWindowCallback(0));
    }

    public void onShowAchievementsRequested() {
        // Success and failure get separate listeners here, with codes 0 and 2.
        mAchievementsClient.getAchievementsIntent().addOnSuccessListener(new GameTaskListener(this, 0)).addOnFailureListener(new GameTaskListener(this, 2));
    }

    public void onShowLeaderboardsRequested() {
        // One listener serves both success and failure here, unlike achievements.
        GameTaskListener listener = new GameTaskListener(this, 1);
        mLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(listener).addOnFailureListener(listener);
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Starts the network watch, once, and the time treasure's clock, which runs while online.
     */
    public void connection_manager() {
        // The watch is registered at most once, however many times this is called.
        if (networkWatch != null) return;
        networkWatch = new NetworkWatch(this);
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(networkWatch);
        // When offline at start, the timer is not started and action 13 runs on the UI thread
        // instead.
        if (!isConnected()) runOnUiThread(new GameActionRunnable(this, 13));
        else GlobalTimerManager.getInstance().startGlobalTimer();
    }

    /**
     * Play Games and billing, started once, when the main menu first comes up.
     */
    public void initializeDelayedServices() {
        if (servicesStarted) return;
        // Set before the work starts, so a second call made meanwhile returns at once.
        servicesStarted = true;
        // The SDK must be initialized before any PlayGames client is requested.
        PlayGamesSdk.initialize(this);
        // Checks the existing sign-in without a prompt. Only error_sign_in starts an interactive
        // sign-in.
        PlayGames.getGamesSignInClient(this).isAuthenticated().addOnCompleteListener(new GameTaskListener(this, 0));
        runOnUiThread(new GameActionRunnable(this, 14));
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public PrivacyManager.PrivacyRegulationType getPrivacyRegulationType() {
        return privacyManager.getPrivacyRegulationType();
    }

    /**
     * The game stands still while an app-open ad covers it.
     */
    public void pauseAction() {
        onPauseGame();
    }

    public void resumeAction() {
        onResumeGame();
    }

    @Override
    public void onConsentStatusChanged(boolean canRequestAds) {
        // Nothing is started when ads are not allowed, so the controllers stay null and every ad
        // method does nothing.
        if (canRequestAds) runOnUiThread(new GameActionRunnable(this, 16));
    }

    @Override
    public void onPrivacyFormDismissed() {
    }

    @Override
    public void showToast(String message) {
        Toast(message);
    }

    static void loadFonts() {
        ResourcesManager.getInstance().LoadFonts();
    }

    static void showLeaderboardsLoadFailed(GameActivity activity) {
        activity.Toast("Leaderboards could not be loaded");
    }

    static void showAchievementsLoadFailed(GameActivity activity) {
        activity.Toast("Achievements could not be loaded");
    }

    static void showLeaderboardsNotInstalled(GameActivity activity) {
        activity.Toast("Google Play Games is needed for leaderboards");
    }

    static void showAchievementsNotInstalled(GameActivity activity) {
        activity.Toast("Google Play Games is needed for achievements");
    }

    static void showAchievementsError(GameActivity activity) {
        activity.Toast("Achievements error, try again later");
    }

    static void showAchievementsUnavailable(GameActivity activity) {
        activity.Toast("Achievements are not available");
    }

    static void runInBackground(GameActivity activity) {
        // Moves the whole task to the back instead of finishing, so the game keeps its state.
        activity.moveTaskToBack(true);
    }

    static void showNoInternetToast(GameActivity activity) {
        activity.Toast("No internet connection");
    }

    static void hideBanner(GameActivity activity) {
        if (activity.bannerAdController != null) activity.bannerAdController.displayBanner(false, true);
    }

    static void showRewardedInterstitialNotReady(GameActivity activity) {
        activity.Toast("Revive video not ready, try again in a moment");
    }

    static void showVideoAdsNotReady(GameActivity activity) {
        activity.Toast("Video not ready, try again in a moment");
    }

    static void createAdControllers(GameActivity activity) {
        // The banner controller marks that all four exist, so a repeated consent callback builds
        // no second set.
        if (activity.bannerAdController != null) return;
        activity.interstitialAdsController = new InterstitialAdsController(activity);
        activity.rewardedAdsController = new RewardedAdsController(activity);
        activity.rewardedInterstitialAdsController = new RewardedInterstitialAdsController(activity);
        activity.bannerAdController = new BannerAdController(activity, activity.bannerLayout, new AdRequestBuilder(PreferencesManager.getInstance(activity)));
    }

    static void awaitAdInitAndCreateControllers(GameActivity activity) {
        // is_ad_init records that MobileAds finished initializing, so later calls build the
        // controllers at once.
        if (AppOpenManager.is_ad_init) {
            createAdControllers(activity);
        } else {
            // The controllers are built only in the completion callback, after the SDK reports
            // that it is ready.
            MobileAds.initialize(activity, status -> {
                AppOpenManager.is_ad_init = true;
                createAdControllers(activity);
            });
        }
    }

    static void handleDisconnected(GameActivity activity) {
        showNoInternetToast(activity);
        // GameStartupRunnable(0) is what onLost also runs on the update thread, so an offline
        // start and a lost connection end the same way.
        activity.runOnUpdateThread(new GameStartupRunnable(0));
    }

    static void createBillingManager(GameActivity activity) {
        activity.billingManager = new BillingManager(activity);
    }

    /**
     * On each return to the game, purchases made meanwhile are picked up.
     */
    static void startBackgroundResumeTask(GameActivity activity) {
        // On a resume before the delayed services start there is no billing client yet, so nothing
        // is queried.
        if (activity.billingManager != null) activity.billingManager.queryPurchases();
    }

    static void runDeferredAction(GameActivity activity) {
        activity.privacyManager.consent();
    }

    static void launchAchievementsIntent(GameActivity activity, Intent intent) {
        try {
            // Request code 1 is what onActivityResult routes to the achievements result.
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            activity.runOnUiThread(new GameActionRunnable(activity, 10));
        }
    }

    static void launchLeaderboardsIntent(GameActivity activity, Intent intent) {
        try {
            // Request code 2 routes the result to the leaderboards handler.
            activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            activity.runOnUiThread(new GameActionRunnable(activity, 3));
        }
    }

    static void onAchievementsFailed(GameActivity activity, Exception e) {
        activity.runOnUiThread(new GameActionRunnable(activity, 1));
    }

    static void onLeaderboardsFailed(GameActivity activity, Exception e) {
        activity.runOnUiThread(new GameActionRunnable(activity, 0));
    }

    static void onSignInResult(GameActivity activity, Task task) {
        // isSuccessful is tested first because getResult on a failed task throws. A failed or
        // unauthenticated check leaves signedIn false.
        activity.signedIn = task.isSuccessful() && ((AuthenticationResult) task.getResult()).isAuthenticated();
        if (activity.signedIn) {
            // The clients are fetched only for an authenticated player. A failed check keeps any
            // clients fetched earlier.
            activity.mAchievementsClient = PlayGames.getAchievementsClient(activity);
            activity.mLeaderboardsClient = PlayGames.getLeaderboardsClient(activity);
        }
    }

    static void onSignInComplete(Task task) {
        // Reaches the activity through ResourcesManager, since the listener holds no reference to
        // it.
        onSignInResult(ResourcesManager.getInstance().activity, task);
    }

    /**
     * A Play Games screen that closes with RESULT_RECONNECT_REQUIRED (10001) means the player signed out there.
     */
    static void onAchievementsResult(ActivityResult result) {
        if (result.getResultCode() == 10001) ResourcesManager.getInstance().activity.signedIn = false;
    }

    static void onLeaderboardsResult(ActivityResult result) {
        // Same rule as onAchievementsResult, for the leaderboards screen.
        if (result.getResultCode() == 10001) ResourcesManager.getInstance().activity.signedIn = false;
    }

    static WindowInsetsCompat applySystemBarPadding(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Padding keeps the banner clear of the system bars. The insets are returned unconsumed,
        // so other views still receive them.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    /**
     * Follows the default network: losing it shows a toast and the time treasure's "no internet" sign, getting it
     * back takes the sign away.
     */
    static final class NetworkWatch extends ConnectivityManager.NetworkCallback {
        private final GameActivity activity;

        NetworkWatch(GameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAvailable(Network network) {
            // Network callbacks run off the UI thread, so game changes are posted to the update
            // thread.
            activity.runOnUpdateThread(new GameStartupRunnable(1));
        }

        @Override
        public void onLost(Network network) {
            // The toast goes to the UI thread and the game change to the update thread, each on
            // the thread it needs.
            activity.runOnUiThread(new GameCallbackRunnable(this, 0));
            activity.runOnUpdateThread(new GameStartupRunnable(0));
        }

        static void showConnectionLostToast(NetworkWatch watch) {
            watch.activity.Toast("Internet connection lost");
        }

        /**
         * As when the treasure scene is built: the sign shows only while its timer has time left.
         */
        static void attachTreasureNet() {
            TimeTreasureScene scene = ResourcesManager.getInstance().time_treasure_Scene;
            // The sign is attached only when the scene exists and the sign has no parent yet,
            // since an entity with a parent cannot be attached again.
            if (scene != null && !scene.tt_net.hasParent() && GlobalTimerManager.global_time > 1) scene.entity.attachChild(scene.tt_net);
        }

        static void detachTreasureNet() {
            TimeTreasureScene scene = ResourcesManager.getInstance().time_treasure_Scene;
            // detachSelf does nothing for an entity with no parent, so this needs no hasParent
            // check.
            if (scene != null) scene.tt_net.detachSelf();
        }
    }
}
