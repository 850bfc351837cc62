/*
 * Tracks a seven-day login reward cycle, keeping the streak, claim dates, coins and unlocked
 * characters in PreferencesManager. A single shared instance is created from the first Activity
 * passed in. checkDailyReset runs at creation and before each canClaimToday answer. It turns a new
 * day into a fresh claim, or resets the streak after a gap of more than one day. claimTodaysReward
 * takes the coins and character for the current streak day from three parallel seven-entry tables,
 * grants them, then advances the streak and stores today's midnight, so the next claim opens only
 * after the local date changes.
 */
package com.zenvinia.manager;

import android.app.Activity;

import java.util.Calendar;
import java.util.TimeZone;

import life.sk.SuperModi.R;

public class DailyRewardManager {
    private static DailyRewardManager instance;
    private PreferencesManager prefsManager;
    private Activity activity;

    // Daily reward configuration for each day (1-7)
    private static final int[] COIN_REWARDS = {1000, 3000, 0, 1000, 0, 2000, 0}; // Day 1-7 coins
    /**
     * Indexed by day minus one, in step with COIN_REWARDS and HAS_CHARACTER_UNLOCK; a null entry
     * means no character that day.
     */
    private static final String[] CHARACTER_UNLOCKS = {null, null, "Maria", null, "Ghroot", null, "Ghost"}; // Days 3, 5 and 7 unlock characters
    /**
     * Keep this true only where CHARACTER_UNLOCKS holds a name, because getRewardPreview
     * upper-cases that entry whenever the flag is set.
     */
    private static final boolean[] HAS_CHARACTER_UNLOCK = {false, false, true, false, true, false, true};

    private DailyRewardManager(Activity activity) {
        this.activity = activity;
        this.prefsManager = PreferencesManager.getInstance(activity);
        checkDailyReset();
    }

    /**
     * Only the first call's Activity is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static DailyRewardManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new DailyRewardManager(activity);
        }
        return instance;
    }

    /**
     * Returns null until the Activity overload has created the instance.
     */
    public static DailyRewardManager getInstance() {
        return instance;
    }

    /**
     * Both values are local midnights, so their difference counts calendar days: yesterday's
     * midnight against today's gives 86,400,000 ms, which divides to 1.
     */
    private void checkDailyReset() {
        long lastClaim = prefsManager.getLastClaimDate();
        long today = getCurrentDayTimestamp();

        if (lastClaim < today) {
            // Check if streak should be reset (missed more than 1 day)
            long daysDiff = (today - lastClaim) / (24 * 60 * 60 * 1000); // Convert ms to days
            
            // Integer division truncates, so a 23-hour day across a daylight-saving change yields
            // 0 and falls to the last branch, which also allows a claim.
            if (daysDiff == 1) {
                // Normal day advancement
                prefsManager.setCanClaimToday(true);
            } else if (daysDiff > 1) {
                // Missed days - reset streak
                resetStreak();
            } else {
                // Less than a full day apart
                prefsManager.setCanClaimToday(true);
            }
        }
    }

    /**
     * Returns the start of today in the device's default time zone, in epoch milliseconds; this is
     * the value stored as the last claim date.
     */
    private long getCurrentDayTimestamp() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Streak 0 maps to day 1 in getCurrentStreakDay, so the next claim restarts the cycle.
     */
    private void resetStreak() {
        prefsManager.setCurrentStreak(0);
        prefsManager.setCanClaimToday(true);
    }

    public boolean canClaimToday() {
        checkDailyReset();
        return prefsManager.canClaimToday();
    }

    public static class RewardResult {
        public final boolean success;
        public final String message;
        public final int coins;
        public final String characterUnlock;

        public RewardResult(boolean success, String message, int coins, String characterUnlock) {
            this.success = success;
            this.message = message;
            this.coins = coins;
            this.characterUnlock = characterUnlock;
        }
    }

    /**
     * The reward comes from the streak before it is incremented: with a stored streak of 2, day 3
     * gives 0 coins and unlocks Maria, and the streak becomes 3.
     */
    public RewardResult claimTodaysReward() {
        if (!canClaimToday()) {
            // Localized message, with an English fallback
            String message = "Already claimed today";
            // Keeps the English text when ResourcesManager has no activity to resolve the string
            // resource.
            if (ResourcesManager.getInstance().activity != null) {
                message = ResourcesManager.getInstance().activity.getString(R.string.already_claimed_today);
            }
            return new RewardResult(false, message, 0, "");
        }

        int coins = getTodaysCoinReward();
        String characterUnlock = getTodaysCharacterUnlock();
        getTodaysSpecialReward();

        // Award the rewards
        if (coins > 0) {
            prefsManager.addCoins(coins);
        }

        if (characterUnlock != null) {
            prefsManager.unlockCharacter(characterUnlock);
        }

        // Update streak and timestamps
        int currentStreak = prefsManager.getCurrentStreak();
        int newStreak = currentStreak + 1;
        long today = getCurrentDayTimestamp();

        prefsManager.setCurrentStreak(newStreak);
        // Storing today's midnight makes checkDailyReset see lastClaim equal to today, so
        // canClaimToday stays false until the date changes.
        prefsManager.setLastClaimDate(today);
        prefsManager.setLastClaimTime(System.currentTimeMillis());
        prefsManager.setCanClaimToday(false);
        prefsManager.setTotalDaysClaimed(prefsManager.getTotalDaysClaimed() + 1);

        // Update UI
        ResourcesManager.getInstance().updateCoins();

        return new RewardResult(true, "Reward claimed!", coins, characterUnlock != null ? characterUnlock : "");
    }

    public int getCurrentStreakDay() {
        int totalStreak = prefsManager.getCurrentStreak();
        // Streak 0 gives day 1, 6 gives day 7, and 7 wraps back to day 1.
        return (totalStreak % 7) + 1; // Day 1-7 in a 7-day loop


    }
    
    public static class RewardPreview {
        public final int coins;
        public final String characterUnlock;
        public final String specialReward;

        public RewardPreview(int coins, String characterUnlock, String specialReward) {
            this.coins = coins;
            this.characterUnlock = characterUnlock;
            this.specialReward = specialReward;
        }
    }

    public RewardPreview getRewardPreview(int day) {
        if (day < 1 || day > 7) {
            return null;
        }

        int coins = COIN_REWARDS[day - 1];
        String characterUnlock = CHARACTER_UNLOCKS[day - 1];
        String specialReward = HAS_CHARACTER_UNLOCK[day - 1] ? 
                              "Character Unlock\n(" + CHARACTER_UNLOCKS[day - 1].toUpperCase() + ")" : "";

        return new RewardPreview(coins, characterUnlock, specialReward);
    }

    public int getTodaysCoinReward() {
        int day = getCurrentStreakDay();
        return COIN_REWARDS[day - 1];
    }

    public String getTodaysCharacterUnlock() {
        int day = getCurrentStreakDay();
        return CHARACTER_UNLOCKS[day - 1];
    }

    public String getTodaysSpecialReward() {
        String characterUnlock = getTodaysCharacterUnlock();
        if (characterUnlock != null) {
            return "Character Unlock\n(" + characterUnlock.toUpperCase() + ")";
        }
        return "";
    }

    public boolean hasTodaysCharacterUnlock() {
        int day = getCurrentStreakDay();
        return HAS_CHARACTER_UNLOCK[day - 1];
    }

    public int getTotalDaysClaimed() {
        return prefsManager.getTotalDaysClaimed();
    }

    public int getTotalStreak() {
        return prefsManager.getCurrentStreak();
    }

    /**
     * canClaimToday, and with it checkDailyReset, is evaluated only when the last claim date is
     * before today; a stored claim time of 0 opens the dialog regardless.
     */
    public boolean shouldAutoOpen() {
        long lastClaim = prefsManager.getLastClaimDate();
        long today = getCurrentDayTimestamp();
        long lastClaimTime = prefsManager.getLastClaimTime();
        long currentTime = System.currentTimeMillis();
        
        // Auto open if:
        // 1. New day and can claim
        // 2. First time opening (no last claim time)
        return (lastClaim < today && canClaimToday()) || (lastClaimTime == 0);
    }
}
