/*
 * Keeps the app's persisted game progress, purchase flags, level state, sound volumes,
 * daily-reward data and privacy choices in six separate SharedPreferences files, reached through
 * one process-wide instance. The first call to getInstance with an Activity builds that instance
 * from the application context and opens all six files once. Later calls get the same object, and
 * the no-argument getInstance returns null until that first call has happened. Each getter reads
 * one fixed key and falls back to a default when the key has never been written, and each setter
 * writes through an editor with apply. Coin reads and writes share one lock, so read-add-write
 * updates to the coin total run one at a time.
 */
package com.zenvinia.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import life.sk.SuperModi.R;

public class PreferencesManager {
    /**
     * These are the on-disk file names; renaming one makes the app open a new, empty file, so
     * every value stored under the old name stops being read.
     */
    private static final String PREFS_PLAY_GAMES = "play_games";
    private static final String PREFS_IN_APP_BILLING = "in_app_billing_prefs";
    private static final String PREFS_LEVELS = "levels";
    private static final String PREFS_SOUND = "sound";
    private static final String PREFS_DAILY_REWARDS = "daily_rewards";
    private static final String PREFS_PRIVACY = "privacy_prefs";

    /**
     * Set once by getInstance(Activity) and then reused for the life of the process.
     */
    private static PreferencesManager instance;
    private Context applicationContext;

    // Preferences for different feature groups
    private SharedPreferences playGamesPrefs;
    private SharedPreferences inAppBillingPrefs;
    private SharedPreferences levelsPrefs;
    private SharedPreferences soundPrefs;
    private SharedPreferences dailyRewardsPrefs;
    private SharedPreferences privacyPrefs;

    /**
     * Guards the coinsCollectedGP and max_coins keys so a read followed by a write of the total
     * cannot interleave with another thread doing the same.
     */
    private final Object coinsLock = new Object(); // Lock for synchronizing coins

    private PreferencesManager(Context context) {
        // Only the application context is kept, so the Activity passed to getInstance is not held
        // after construction.
        applicationContext = context.getApplicationContext();
        initializePreferences();
    }

    /**
     * Only the first caller's Activity matters; any Activity passed after the instance exists is
     * ignored.
     */
    public static PreferencesManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PreferencesManager(activity);
        }
        return instance;
    }

    /**
     * MODE_PRIVATE keeps each file readable only by this app; the same name always returns the
     * same file, which is why this runs once, in the constructor.
     */
    private void initializePreferences() {
        playGamesPrefs = applicationContext.getSharedPreferences(PREFS_PLAY_GAMES, Context.MODE_PRIVATE);
        inAppBillingPrefs = applicationContext.getSharedPreferences(PREFS_IN_APP_BILLING, Context.MODE_PRIVATE);
        levelsPrefs = applicationContext.getSharedPreferences(PREFS_LEVELS, Context.MODE_PRIVATE);
        soundPrefs = applicationContext.getSharedPreferences(PREFS_SOUND, Context.MODE_PRIVATE);
        dailyRewardsPrefs = applicationContext.getSharedPreferences(PREFS_DAILY_REWARDS, Context.MODE_PRIVATE);
        privacyPrefs = applicationContext.getSharedPreferences(PREFS_PRIVACY, Context.MODE_PRIVATE);
    }

    // Shared Preferences
    public SharedPreferences getPlayGamesPrefs() {
        // The raw files are exposed so callers can read or write keys this class has no typed
        // accessor for; such writes share one key space with the accessors below.
        return playGamesPrefs;
    }

    public SharedPreferences getInAppBillingPrefs() {
        return inAppBillingPrefs;
    }

    public SharedPreferences getLevelsPrefs() {
        return levelsPrefs;
    }

    public SharedPreferences getSoundPrefs() {
        return soundPrefs;
    }

    public SharedPreferences getDailyRewardsPrefs() {
        return dailyRewardsPrefs;
    }

    public SharedPreferences getPrivacyPrefs() {
        return privacyPrefs;
    }

    // General Preferences
    public boolean getContinue() {
        // Defaults to false, so a fresh install reports no saved run to continue.
        return playGamesPrefs.getBoolean("continue", false);
    }

    public void setContinue(boolean value) {
        playGamesPrefs.edit().putBoolean("continue", value).apply();
    }

    public boolean getStoreClicked() {
        return playGamesPrefs.getBoolean("storeClicked", false);
    }

    public void setStoreClicked(boolean value) {
        playGamesPrefs.edit().putBoolean("storeClicked", value).apply();
    }

    public boolean getCharStoreClicked() {
        return playGamesPrefs.getBoolean("char_storeClicked", false);
    }

    public void setCharStoreClicked(boolean value) {
        playGamesPrefs.edit().putBoolean("char_storeClicked", value).apply();
    }

    /**
     * Writes any key into the billing file, so a key such as first_open_date here overwrites what
     * setFirstOpenDate stored.
     */
    public void setString(String key, String value) {
        inAppBillingPrefs.edit().putString(key, value).apply();
    }

    public String getFirstOpenDate() {
        // An empty string means the date has never been recorded.
        return inAppBillingPrefs.getString("first_open_date", "");
    }

    public void setFirstOpenDate(String date) {
        inAppBillingPrefs.edit().putString("first_open_date", date).apply();
    }

    public String getLastOpenDate() {
        return inAppBillingPrefs.getString("last_open_date", "");
    }

    public void setLastOpenDate(String date) {
        inAppBillingPrefs.edit().putString("last_open_date", date).apply();
    }

    public int getSessionCount() {
        // The counters in this block have no increment helper; callers read, add and set, and
        // nothing makes that sequence atomic.
        return inAppBillingPrefs.getInt("session_count", 0);
    }

    public void setSessionCount(int count) {
        inAppBillingPrefs.edit().putInt("session_count", count).apply();
    }

    public int getEventSequence() {
        return inAppBillingPrefs.getInt("event_sequence", 0);
    }

    public void setEventSequence(int sequence) {
        inAppBillingPrefs.edit().putInt("event_sequence", sequence).apply();
    }

    public int getDayEngagement() {
        return inAppBillingPrefs.getInt("day_engagement", 0);
    }

    public void setDayEngagement(int day) {
        inAppBillingPrefs.edit().putInt("day_engagement", day).apply();
    }

    public int getDayFromInstall() {
        return inAppBillingPrefs.getInt("day_from_install", 0);
    }

    public void setDayFromInstall(int day) {
        inAppBillingPrefs.edit().putInt("day_from_install", day).apply();
    }

    // God Mode
    public boolean getGodMode() {
        // Stored in the billing file, beside the purchase flags rather than the gameplay
        // statistics.
        return inAppBillingPrefs.getBoolean("god_mode", false);
    }

    public void setGodMode(boolean value) {
        inAppBillingPrefs.edit().putBoolean("god_mode", value).apply();
    }

    //Coins
    public int getCoinsCollected() {
        // Reads under coinsLock so a reader never sees the total while an add is part way through
        // its read-add-write.
        synchronized (coinsLock) {
            return playGamesPrefs.getInt("coinsCollectedGP", 0);
        }
    }

    public void setCoinsCollected(int coins) {
        synchronized (coinsLock) {
            playGamesPrefs.edit().putInt("coinsCollectedGP", coins).apply();
        }
    }

    /**
     * Statistics from here on are not under coinsLock; only the coin and max-coin keys are.
     */
    public int getBlocksDestroyed() {
        return playGamesPrefs.getInt("blocksDestroyedGP", 0);
    }

    public void setBlocksDestroyed(int blocksDestroyed) {
        playGamesPrefs.edit().putInt("blocksDestroyedGP", blocksDestroyed).apply();
    }

    //Powerups
    public void addPowerups(int powerups) {
        synchronized (coinsLock) {
            // Adds to the same coin total as addCoins; there is no separate power-up counter. Java
            // monitors are reentrant, so the nested lock taken inside getCoinsCollected and
            // setCoinsCollected does not deadlock. Example: 40 stored plus 10 stores 50. Nothing
            // clamps the sum, so a total above Integer.MAX_VALUE wraps to a negative number.
            setCoinsCollected(getCoinsCollected() + powerups);
        }
    }

    public void addCoins(int coins) {
        synchronized (coinsLock) {
            // The outer lock makes the read and the write a single step, so two concurrent adds of
            // 5 to 20 end at 30, not 25.
            setCoinsCollected(getCoinsCollected() + coins);
        }
    }

    public int getFirstStart() {
        // Stored as an int rather than a boolean; 0 is what an install that never wrote the key
        // reads.
        return playGamesPrefs.getInt("firstStart", 0);
    }

    public void setFirstStart(int isFirstStart) {
        playGamesPrefs.edit().putInt("firstStart", isFirstStart).apply();
    }

    // World and Character Preferences
    public boolean isGodMode() {
        // Same value as getGodMode; both read the god_mode key.
        return getGodMode();
    }

    public int getMaxStage() {
        return playGamesPrefs.getInt("max_stage", 0);
    }

    public void setMaxStage(int value) {
        playGamesPrefs.edit().putInt("max_stage", value).apply();
    }

    public int getEnemiesKilled() {
        return playGamesPrefs.getInt("enemiesKilledGP", 0);
    }

    public void setEnemiesKilled(int enemiesKilled) {
        playGamesPrefs.edit().putInt("enemiesKilledGP", enemiesKilled).apply();
    }

    public int getTimesPlayed() {
        return playGamesPrefs.getInt("times_played", 0);
    }

    public void setTimesPlayed(int timesplayed) {
        playGamesPrefs.edit().putInt("times_played", timesplayed).apply();
    }

    public int getTotalScore() {
        return playGamesPrefs.getInt("totalScoreGP", 0);
    }

    public void setTotalScore(int totalScore) {
        playGamesPrefs.edit().putInt("totalScoreGP", totalScore).apply();
    }

    public int getMaxCoins() {
        // Shares coinsLock with the coin total, although no method here updates both keys
        // together.
        synchronized (coinsLock) {
            return playGamesPrefs.getInt("max_coins", 0);
        }
    }

    public void setMaxCoins(int value) {
        synchronized (coinsLock) {
            playGamesPrefs.edit().putInt("max_coins", value).apply();
        }
    }

    public int getHiddenBlocks() {
        return playGamesPrefs.getInt("hiddenBlocksGP", 0);
    }

    public void setHiddenBlocks(int hiddenBlocksGP) {
        playGamesPrefs.edit().putInt("hiddenBlocksGP", hiddenBlocksGP).apply();
    }

    public int getLevelsFinished() {
        return playGamesPrefs.getInt("levelsFinishedGP", 0);
    }

    public void setLevelsFinished(int levelsFinishedGP) {
        playGamesPrefs.edit().putInt("levelsFinishedGP", levelsFinishedGP).apply();
    }

    public String getLocalePrice(String sku) {
        // Used when the SKU matches no case below or when the resource lookup throws.
        String defaultPrice = "$0.99";
        try {
            // A null sku makes this switch throw a NullPointerException, which the catch absorbs;
            // the lookup then uses the key "null_locale".
            switch (sku) {
                case "flower":
                    defaultPrice = applicationContext.getString(R.string.price_flower);
                    break;
                case "star":
                    defaultPrice = applicationContext.getString(R.string.price_star);
                    break;
                case "mushroom":
                    defaultPrice = applicationContext.getString(R.string.price_mushroom);
                    break;
                case "god_mode":
                    defaultPrice = applicationContext.getString(R.string.price_god_mode);
                    break;
                case "ads_remove":
                    defaultPrice = applicationContext.getString(R.string.price_ads_remove);
                    break;
                case "unlock_world_2":
                    defaultPrice = applicationContext.getString(R.string.price_unlock_world_2);
                    break;
                case "unlock_world_3":
                    defaultPrice = applicationContext.getString(R.string.price_unlock_world_3);
                    break;
                case "unlock_world_4":
                    defaultPrice = applicationContext.getString(R.string.price_unlock_world_4);
                    break;

            }
        } catch (Exception e) {defaultPrice = "$0.99";}
        // A price stored under sku + "_locale" always wins over the resource default. Example:
        // after setLocalePrice("star", "€1,09") this returns that string, whatever
        // R.string.price_star holds.
        return inAppBillingPrefs.getString(sku + "_locale", defaultPrice);
    }

    public void setLocalePrice(String sku, String locale) {
        // Caches the store-formatted price under the same key that getLocalePrice reads first.
        inAppBillingPrefs.edit().putString(sku + "_locale", locale).apply();
    }

    public boolean isPremiumUnlocked() {
        return inAppBillingPrefs.getBoolean("premium", false);
    }

    public void setPremiumUnlocked(boolean enabled) {
        inAppBillingPrefs.edit().putBoolean("premium", enabled).apply();
    }

    /**
     * Alias for setPremiumUnlocked; both write the premium key.
     */
    public void setPremium(boolean enabled) { setPremiumUnlocked(enabled); }

    /**
     * Defaults to true, so before any write consent counts as obtained.
     */
    public boolean getConsentObtained() {return inAppBillingPrefs.getBoolean("consentObtained", true); }

    public void setConsentObtained(boolean consentObtained) {inAppBillingPrefs.edit().putBoolean("consentObtained", consentObtained).apply(); }

    /**
     * Defaults to false; read through hasDeclined as well.
     */
    public boolean getHasDeclined() {return inAppBillingPrefs.getBoolean("hasDeclined", false); }

    public void setHasDeclined(boolean hasDeclined) {inAppBillingPrefs.edit().putBoolean("hasDeclined", hasDeclined).apply(); }

    public int getLastCharacter() {
        // The short key "last" lives in the billing file and defaults to character index 0.
        return inAppBillingPrefs.getInt("last", 0);
    }

    public void setLastCharacter(int lastCharacter) {
        inAppBillingPrefs.edit().putInt("last", lastCharacter).apply();
    }

    public boolean isCharacterUnlocked(String characterType) {
        // The type is lower-cased before building the key, so "Hero" and "hero" share one flag; a
        // null type throws a NullPointerException.
        return inAppBillingPrefs.getBoolean("character_unlocked_" + characterType.toLowerCase(), false);
    }

    public void unlockCharacter(String characterType) {
        inAppBillingPrefs.edit().putBoolean("character_unlocked_" + characterType.toLowerCase(), true).apply();
    }

    public void lockCharacter(String characterType) {
        // Writes false instead of removing the key, which reads the same as a character that was
        // never unlocked.
        inAppBillingPrefs.edit().putBoolean("character_unlocked_" + characterType.toLowerCase(), false).apply();
    }

    public boolean getHiddenBlock() {
        // This boolean in the billing file is distinct from the hiddenBlocksGP count and the
        // hiddenFound flag in the play file.
        return inAppBillingPrefs.getBoolean("hidden_block", false);
    }

    public void setHiddenBlock(boolean hiddenBlock) {inAppBillingPrefs.edit().putBoolean("hidden_block", hiddenBlock).apply();}

    // Power-up Preferences
    public boolean getPowerupMushroom() {
        // The keys mushroom, flower and star match the SKU names, but prices carry the _locale
        // suffix, so they never collide.
        return inAppBillingPrefs.getBoolean("mushroom", false);
    }

    public void setPowerupMushroom(boolean enabled) {
        inAppBillingPrefs.edit().putBoolean("mushroom", enabled).apply();
    }

    public boolean getPowerupFlower() {
        return inAppBillingPrefs.getBoolean("flower", false);
    }

    public void setPowerupFlower(boolean enabled) {
        inAppBillingPrefs.edit().putBoolean("flower", enabled).apply();
    }

    public boolean getPowerupStar() {
        return inAppBillingPrefs.getBoolean("star", false);
    }

    public void setPowerupStar(boolean enabled) {
        inAppBillingPrefs.edit().putBoolean("star", enabled).apply();
    }

    public boolean getWorldUnlocked(int world) {
        // Uses the same key name as getInAppWorldUnlocked but in the play file, so an unlock
        // earned by play and one bought in-app are two independent flags.
        return playGamesPrefs.getBoolean("world_unlocked" + world, false);
    }

    public void setWorldUnlocked(int world, boolean unlocked) {
        playGamesPrefs.edit().putBoolean("world_unlocked" + world, unlocked).apply();
    }

    public boolean getInAppWorldUnlocked(int world) {
        // Example: world 2 reads world_unlocked2 from the billing file, whatever the play file
        // holds.
        return inAppBillingPrefs.getBoolean("world_unlocked" + world, false);
    }

    public void setInAppWorldUnlocked(int world, boolean unlocked) {
        inAppBillingPrefs.edit().putBoolean("world_unlocked" + world, unlocked).apply();
    }

    public boolean getHiddenFound() {
        return playGamesPrefs.getBoolean("hiddenFound", false);
    }

    public void setHiddenFound(boolean hiddenFound) {
        playGamesPrefs.edit().putBoolean("hiddenFound", hiddenFound).apply();
    }

    public boolean getPurchasedChar(int id) {
        // Keyed by numeric id, while isCharacterUnlocked is keyed by a lower-cased type name; the
        // two flags are independent.
        return inAppBillingPrefs.getBoolean("purchased_char" + id, false);
    }

    public void setPurchasedChar(int id, boolean purchased) {
        inAppBillingPrefs.edit().putBoolean("purchased_char" + id, purchased).apply();
    }

    // Levels Manager Methods
    public int getBullets() {
        // Level state from here on lives in its own file, apart from progress and purchases.
        return levelsPrefs.getInt("bullets", 0);
    }

    public void setBullets(int bullets) {
        levelsPrefs.edit().putInt("bullets", bullets).apply();
    }

    public int getPlayerState() {
        return levelsPrefs.getInt("playerState", 0);
    }

    public void setPlayerState(int playerState) {
        levelsPrefs.edit().putInt("playerState", playerState).apply();
    }

    public int getPlayerStateInLevel() {
        return levelsPrefs.getInt("playerStateInLevel", 0);
    }

    public void setPlayerStateInLevel(int state) {
        levelsPrefs.edit().putInt("playerStateInLevel", state).apply();
    }

    public void setPointsForLevel(int id, String levelPoints) {
        // Each level id gets its own string key, e.g. id 3 uses points3.
        levelsPrefs.edit().putString("points" + id, levelPoints).apply();
    }

    public String getPointsForLevel(int id) {
        // An empty string means no points have been saved for that level.
        return levelsPrefs.getString("points" + id, "");
    }

    // Sound Preferences Methods
    public float getSoundMusicVolume() {
        // Music starts at 0.9 and effects at 1.0 until the player changes them.
        return soundPrefs.getFloat("sound_music", 0.9f);
    }

    public void setSoundMusicVolume(float volume) {
        soundPrefs.edit().putFloat("sound_music", volume).apply();
    }

    public float getSoundEffectsVolume() {
        return soundPrefs.getFloat("sound_effects", 1.0f);
    }

    public void setSoundEffectsVolume(float volume) {
        soundPrefs.edit().putFloat("sound_effects", volume).apply();
    }

    // Daily Rewards Preferences Methods
    public boolean canClaimToday() {
        // Defaults to true, so a first launch can claim a reward before anything is stored.
        return dailyRewardsPrefs.getBoolean("can_claim_today", true);
    }

    public void setCanClaimToday(boolean canClaim) {
        dailyRewardsPrefs.edit().putBoolean("can_claim_today", canClaim).apply();
    }

    public int getCurrentStreak() {
        return dailyRewardsPrefs.getInt("current_streak", 0);
    }

    public void setCurrentStreak(int streak) {
        dailyRewardsPrefs.edit().putInt("current_streak", streak).apply();
    }

    public long getLastClaimDate() {
        // 0 means no claim has been recorded; the unit of the stored number is up to the caller.
        return dailyRewardsPrefs.getLong("last_claim_date", 0);
    }

    public void setLastClaimDate(long date) {
        dailyRewardsPrefs.edit().putLong("last_claim_date", date).apply();
    }

    public int getTotalDaysClaimed() {
        return dailyRewardsPrefs.getInt("total_days_claimed", 0);
    }

    public void setTotalDaysClaimed(int totalDaysClaimed) {
        dailyRewardsPrefs.edit().putInt("total_days_claimed", totalDaysClaimed).apply();
    }

    public long getLastClaimTime() {
        return dailyRewardsPrefs.getLong("last_claim_time", 0);
    }

    public void setLastClaimTime(long time) {
        dailyRewardsPrefs.edit().putLong("last_claim_time", time).apply();
    }

    // Privacy Preferences Methods
    public boolean isCaliforniaUser() {
        return privacyPrefs.getBoolean("is_california_user", false);
    }

    public void setCaliforniaUser(boolean californiaUser) {
        privacyPrefs.edit().putBoolean("is_california_user", californiaUser).apply();
    }

    public boolean isVirginiaUser() {
        return privacyPrefs.getBoolean("is_virginia_user", false);
    }

    public void setVirginiaUser(boolean virginiaUser) {
        privacyPrefs.edit().putBoolean("is_virginia_user", virginiaUser).apply();
    }

    public boolean isColoradoUser() {
        return privacyPrefs.getBoolean("is_colorado_user", false);
    }

    public void setColoradoUser(boolean coloradoUser) {
        privacyPrefs.edit().putBoolean("is_colorado_user", coloradoUser).apply();
    }

    public boolean isConnecticutUser() {
        return privacyPrefs.getBoolean("is_connecticut_user", false);
    }

    public void setConnecticutUser(boolean connecticutUser) {
        privacyPrefs.edit().putBoolean("is_connecticut_user", connecticutUser).apply();
    }

    /**
     * True when any of the four state flags is set; all four default to false.
     */
    public boolean isUSStatePrivacyApplicable() {
        return isCaliforniaUser() || isVirginiaUser() || isColoradoUser() || isConnecticutUser();
    }

    public boolean getCCPAOptOut() {
        return privacyPrefs.getBoolean("ccpa_opt_out", false);
    }

    public void setCCPAOptOut(boolean optOut) {
        privacyPrefs.edit().putBoolean("ccpa_opt_out", optOut).apply();
    }

    public boolean getDataCollectionAllowed() {
        // Data collection and personalized ads both default to allowed until a false is written.
        return privacyPrefs.getBoolean("data_collection_allowed", true);
    }

    public void setDataCollectionAllowed(boolean allowed) {
        privacyPrefs.edit().putBoolean("data_collection_allowed", allowed).apply();
    }

    public boolean getPersonalizedAdsAllowed() {
        return privacyPrefs.getBoolean("personalized_ads_allowed", true);
    }

    public void setPersonalizedAdsAllowed(boolean allowed) {
        privacyPrefs.edit().putBoolean("personalized_ads_allowed", allowed).apply();
    }

    /**
     * The three methods below only forward to the getters above, so both names read the same keys.
     */
    public boolean hasDeclined() {
        return getHasDeclined();
    }

    public boolean isConsentObtained() {
        return getConsentObtained();
    }

    public boolean isPersonalizedAdsEnabled() {
        return getPersonalizedAdsAllowed();
    }

    public String getUserId() {
        // The ID is created lazily on first read and persisted, so later calls return the same
        // value. Its form is user_ followed by the current milliseconds, an underscore and a
        // random integer from 0 to 9999.
        String userId = privacyPrefs.getString("user_id", null);
        if (userId == null) {
            userId = "user_" + System.currentTimeMillis() + "_" + (int)(Math.random() * 10000);
            privacyPrefs.edit().putString("user_id", userId).apply();
        }
        return userId;
    }

    public void setUserId(String userId) {
        // Replaces the stored ID; passing null removes the key, so the next getUserId generates a
        // new one.
        privacyPrefs.edit().putString("user_id", userId).apply();
    }

    public static PreferencesManager getInstance() {
        // Returns null if getInstance(Activity) has not yet run, so callers must not use it before
        // that.
        return instance;
    }
}
