/*
 * Drives the main menu's pop-ups as a player would. It covers daily rewards and their streak
 * rules, the time treasure, sound sliders and saved volumes, the rate screen, privacy settings and
 * the back key. Helpers start the game at the menu, read the coin label a scene shows, and write
 * saved daily-reward state before launch so a test can begin mid-streak. Most checks read
 * PreferencesManager or the engine's managers, so they prove what was saved or applied, not only
 * what was drawn.
 */
package com.zenvinia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenvinia.manager.GlobalTimerManager;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.*;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(FreshProcessRunner.class)
public class MenuJobsTest {
    /** The game at its main menu, the daily reward pop-up (which opens by itself on a new day) closed. */
    static GameDriver menu() {
        // Waits for the pop-up itself, not just the menu, so the close tap lands only once the
        // pop-up is there.
        GameDriver game = GameDriver.start();
        game.runUntil(DailyRewardScene.class, 15);
        game.tap(1130, 650);
        return game;
    }

    /** The coin count that a menu or pop-up shows in its top-left corner. */
    static String coinsShown(Scene scene) {
        for (int i = 0; i < scene.getChildCount(); i++) {
            IEntity e = scene.getChildByIndex(i);
            // The label is found by its exact position among direct children, so moving it or
            // nesting it in another entity makes this return null.
            if (e instanceof Text && e.getX() == 150 && e.getY() == 650) return ((Text) e).getText().toString();
        }
        return null;
    }

    /** Saved daily rewards: the streak, the last claimed that many days ago (at midnight, as the game keeps it). */
    static void saveDailyRewards(int streak, int daysAgo) {
        Calendar now = Calendar.getInstance();
        // GregorianCalendar rolls a day of month below 1 back into the month before. On the 1st,
        // daysAgo 2 gives the previous month's second-to-last day, at midnight since no time is
        // set.
        long day = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) - daysAgo).getTimeInMillis();
        // commit() writes synchronously, so the values are stored before GameDriver.start() reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("daily_rewards", Activity.MODE_PRIVATE).edit()
                .putInt("current_streak", streak).putLong("last_claim_date", day).putLong("last_claim_time", day).commit();
    }

    @Test
    public void dailyRewardPaysDayOneOnceAndTheClaimedCardStaysClaimed() {
        GameDriver game = GameDriver.start();
        MainMenuScene menu = game.runUntil(MainMenuScene.class, 15);
        DailyRewardScene daily = game.runUntil(DailyRewardScene.class, 3);
        // Day cards lie on y 162, 330 px apart from x 150: day 1 at 150, day 2 at 480, day 3 at
        // 810 and day 4 at 1140.
        game.tap(150, 162); // day 1: claim
        PreferencesManager prefs = PreferencesManager.getInstance();
        assertEquals(1000, prefs.getCoinsCollected());
        assertEquals(1, prefs.getCurrentStreak());
        assertEquals("Coins: 1000", coinsShown(daily));
        game.tap(150, 162); // claimed already
        game.tap(480, 162); // day 2: locked until tomorrow
        assertEquals(1000, prefs.getCoinsCollected());
        game.tap(1130, 650);
        // Closing the pop-up puts back the menu's own child scene, the static menuChildScene.
        assertSame(MainMenuScene.menuChildScene, menu.getChildScene());
        assertEquals("Coins: 1000", coinsShown(menu));
        game.tap(200, 450); // the menu's daily reward button
        game.tap(150, 162);
        assertEquals(1000, prefs.getCoinsCollected());
        assertEquals(1, prefs.getCurrentStreak());
    }

    @Test
    public void dailyRewardStreakGoesOnFromYesterdayToDayThreesCharacter() {
        // A streak of 2 last claimed yesterday makes day 3 today's card.
        saveDailyRewards(2, 1); // days 1 and 2 claimed, the last yesterday
        GameDriver game = GameDriver.start();
        game.runUntil(DailyRewardScene.class, 15);
        game.tap(810, 162); // day 3: a character, no coins
        PreferencesManager prefs = PreferencesManager.getInstance();
        assertTrue(prefs.isCharacterUnlocked("Maria"));
        // A balance of 0 shows that day 3 pays only the character.
        assertEquals(0, prefs.getCoinsCollected());
        assertEquals(3, prefs.getCurrentStreak());
    }

    @Test
    public void dailyRewardStreakStartsAgainAfterAMissedDay() {
        // Four days claimed, the last two days ago. The tap on day 4 pays nothing, and day 1 then
        // pays 1000 with the streak back at 1.
        saveDailyRewards(4, 2);
        GameDriver game = GameDriver.start();
        game.runUntil(DailyRewardScene.class, 15);
        game.tap(1140, 162); // day 4 is not today's card
        game.tap(150, 162);
        PreferencesManager prefs = PreferencesManager.getInstance();
        assertEquals(1000, prefs.getCoinsCollected());
        assertEquals(1, prefs.getCurrentStreak());
    }

    @Test
    public void timeTreasurePaysWhenItsTimerRunsOutAndItsX5AdIsNotReady() {
        GameDriver game = menu();
        MainMenuScene menu = (MainMenuScene) game.scene();
        // The menu's time treasure button.
        game.tap(1100, 320);
        TimeTreasureScene treasure = game.runUntil(TimeTreasureScene.class, 1);
        game.tap(485, 92); // no claim button while the clock runs
        assertEquals(0, PreferencesManager.getInstance().getCoinsCollected());
        // Lets the treasure's clock run out. After the claim below it starts over, and ten seconds
        // later the timer shows 04:51.
        game.run(301);
        game.tap(725, 92); // claim x5: the rewarded ad never loads
        assertEquals("Loading ad, please try again in a moment...", ShadowToast.getTextOfLatestToast());
        assertSame(treasure, menu.getChildScene());
        assertEquals(0, PreferencesManager.getInstance().getCoinsCollected());
        game.tap(485, 92); // claim
        // The plain claim pays 100 and closes the pop-up back to the menu's child scene.
        assertEquals(100, PreferencesManager.getInstance().getCoinsCollected());
        assertSame(MainMenuScene.menuChildScene, menu.getChildScene());
        assertTrue(GlobalTimerManager.global_time_state);
        game.run(10);
        assertEquals("04:51", GlobalTimerManager.getInstance().tt_timer.getText().toString());
    }

    @Test
    public void aMenuBuiltAgainInTheSameProcessHoldsTheTimeTreasureButton() {
        GameDriver first = GameDriver.start();
        first.runUntil(MainMenuScene.class, 15);
        // Destroying the activity keeps the statics of this sandbox, so the second start meets the
        // singletons the first one left, as when Android keeps the process.
        first.controller.pause().stop().destroy(); // Android keeps the process
        GameDriver game = GameDriver.start();
        // Polls up to 10 s of game time, one second at a time, for the splash to build the menu
        // again.
        for (int i = 0; i < 10 && ResourcesManager.getInstance().menuScene == null; i++) game.run(1);
        assertNotNull(ResourcesManager.getInstance().menuScene); // the splash built the menu again
        // The button must hang on the new menu's child scene.
        assertSame(MainMenuScene.menuChildScene, GlobalTimerManager.getInstance().tt_button.getParent());
    }

    @Test
    public void soundSlidersSetAndKeepTheMusicAndEffectsVolumes() {
        GameDriver game = menu();
        MainMenuScene menu = (MainMenuScene) game.scene();
        game.tap(880, 130);
        game.runUntil(SoundAdjustScreen.class, 1);
        drag(game, 760, 387, 500); // music slider from 0.9
        drag(game, 800, 522, 700); // effects slider from 1.0
        ResourcesManager res = ResourcesManager.getInstance();
        // Each volume is checked twice, as the engine's master volume and as the saved preference,
        // so the slider both applies and stores it.
        assertEquals(0.225f, res.engine.getMusicManager().getMasterVolume(), 0.001);
        assertEquals(0.725f, res.engine.getSoundManager().getMasterVolume(), 0.001);
        assertEquals(0.225f, PreferencesManager.getInstance().getSoundMusicVolume(), 0.001);
        assertEquals(0.725f, PreferencesManager.getInstance().getSoundEffectsVolume(), 0.001);
        game.tap(600, 132); // confirm
        assertSame(MainMenuScene.menuChildScene, menu.getChildScene());
    }

    /**
     * Down, move and up, each followed by one frame, so the engine handles three separate touch
     * events. The move jumps straight to toX.
     */
    static void drag(GameDriver game, float x, float y, float toX) {
        game.touch(MotionEvent.ACTION_DOWN, x, y);
        game.run(1 / 60f);
        game.touch(MotionEvent.ACTION_MOVE, toX, y);
        game.run(1 / 60f);
        game.touch(MotionEvent.ACTION_UP, toX, y);
        game.run(1 / 60f);
    }

    @Test
    public void savedVolumesAreAppliedAtLaunchAndAnUnsetOneTakesItsDefault() {
        // The music value of -1 ends up as 0.3 at launch, while effects keep the saved 0.25.
        RuntimeEnvironment.getApplication().getSharedPreferences("sound", Activity.MODE_PRIVATE).edit()
                .putFloat("sound_music", -1).putFloat("sound_effects", 0.25f).commit();
        menu();
        ResourcesManager res = ResourcesManager.getInstance();
        assertEquals(0.3f, res.engine.getMusicManager().getMasterVolume(), 0.001);
        assertEquals(0.25f, res.engine.getSoundManager().getMasterVolume(), 0.001);
    }

    @Test
    public void rateScreenOpensTheStorePageOnFiveStarsOnly() {
        GameDriver game = menu();
        MainMenuScene menu = (MainMenuScene) game.scene();
        game.tap(1100, 600);
        game.runUntil(RateScene.class, 1);
        // Stars lie on y 382, 80 px apart, so x 600 is the third and x 760 the fifth.
        game.tap(600, 382); // 3 stars
        assertEquals("Thank you for Rating!", ShadowToast.getTextOfLatestToast());
        // Below five stars there is only the thank-you toast; no activity is started.
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        game.tap(760, 382); // 5 stars
        Intent store = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=life.sk.SuperModi", store.getData().toString());
        game.tap(600, 102); // cancel
        assertSame(MainMenuScene.menuChildScene, menu.getChildScene());
    }

    @Test
    public void privacySettingsWithConsentNotRequiredOfferTheDeletionMail() {
        GameDriver game = menu();
        MainMenuScene menu = (MainMenuScene) game.scene();
        // Consent comes out as not required here, so ads may be requested from the start.
        assertTrue(game.activity.getPrivacyManager().canRequestAds());
        assertNotNull(game.activity.rewardedAdsController); // ads are set up once consent allows them
        game.tap(1100, 450);
        game.runUntil(PrivacySettingsScene.class, 1);
        game.tap(600, 352); // data deletion request
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog leads to the mail intent; one tenth of a second of looper time
        // lets posted work run first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.run(0.1f);
        Intent mail = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:privacy@gamestudio.example", mail.getData().toString());
        game.tap(600, 92); // back
        game.run(0.1f);
        assertSame(MainMenuScene.menuChildScene, menu.getChildScene());
    }

    @Test
    public void privacySettingsUnderGdprToggleTheChoicesAndReportAFormThatCannotLoad() {
        // Written to the default preferences before launch, this IAB TCF key puts the run under
        // GDPR.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("IABTCF_gdprApplies", 1).commit();
        GameDriver game = menu();
        game.tap(1100, 450);
        game.runUntil(PrivacySettingsScene.class, 1);
        game.tap(800, 372); // data collection
        // One tap on data collection turns it off and leaves personalized ads on, so the two
        // choices are kept apart.
        assertFalse(PreferencesManager.getInstance().getDataCollectionAllowed());
        assertTrue(PreferencesManager.getInstance().getPersonalizedAdsAllowed());
        game.tap(800, 532); // manage: the consent form
        // With no consent form in tests, the manage button ends in an error toast within half a
        // second.
        game.run(0.5f);
        assertEquals("GDPR consent form is not available. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyLeavesTheMenuItsPopUpsAndLevelSelectAsTheyAre() {
        GameDriver game = GameDriver.start();
        MainMenuScene menu = game.runUntil(MainMenuScene.class, 15);
        DailyRewardScene daily = game.runUntil(DailyRewardScene.class, 3);
        // Back with the daily pop-up open leaves it open; later, back at the plain menu neither
        // closes the game nor changes scenes.
        game.key(KeyEvent.KEYCODE_BACK);
        assertSame(daily, menu.getChildScene());
        game.tap(1130, 650);
        game.key(KeyEvent.KEYCODE_BACK);
        assertSame(menu, game.scene());
        assertSame(MainMenuScene.menuChildScene, menu.getChildScene());
        game.tap(880, 130);
        SoundAdjustScreen sound = game.runUntil(SoundAdjustScreen.class, 1);
        game.key(KeyEvent.KEYCODE_BACK);
        assertSame(sound, menu.getChildScene());
        game.tap(600, 132);
        game.tap(600, 80);
        LevelSelectScene levels = game.runUntil(LevelSelectScene.class, 5);
        // One second after back, level select is still the scene and the activity is not
        // finishing.
        game.key(KeyEvent.KEYCODE_BACK);
        game.run(1);
        assertSame(levels, game.scene());
        assertFalse(game.activity.isFinishing());
    }
}
