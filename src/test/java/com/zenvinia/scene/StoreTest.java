/*
 * Drives the store screens to check that products are granted only once the billing client reports
 * them paid. It also checks that coin-priced worlds and characters take their coins once, and that
 * power-ups and character sheets take effect. start boots the game and keeps the
 * PreferencesManager instance the assertions read. BillingClient.testPurchase marks a product as
 * paid before its buy button is tapped. Cards are reached by tapping x positions along y 222, with
 * slideLeft paging the row.
 */
package com.zenvinia.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameActivity;
import com.zenvinia.GameDriver;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;

import life.sk.SuperModi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(FreshProcessRunner.class)
public class StoreTest {
    private GameDriver game;
    private PreferencesManager prefs;

    private void start() {
        game = GameDriver.start();
        prefs = PreferencesManager.getInstance();
    }

    /** Store cards are 330 apart from x 150; their buy buttons sit at y 222. */
    private void buy(float cardX) {
        // The assertions that follow read the result straight after the tap, so any grant is made
        // while the tap is handled.
        game.tap(cardX, 222);
    }

    /** Drags the row of cards one screen to the left. */
    private void slideLeft() {
        // A drag from x 1150 to 50 with one frame between down and move; each slide moves the row
        // 1100 px.
        game.touch(android.view.MotionEvent.ACTION_DOWN, 1150, 620);
        game.run(1 / 60f);
        game.touch(android.view.MotionEvent.ACTION_MOVE, 50, 620);
        game.touch(android.view.MotionEvent.ACTION_UP, 50, 620);
        game.run(1 / 60f);
    }

    @Test
    public void productsAreGrantedOnlyOnceTheStoreReportsThemPaid() {
        start();
        game.toLevelSelect();
        // The store button on level select.
        game.tap(1080, 120);
        game.runUntil(StoreScene.class, 2);
        buy(150); // remove ads: the purchase flow ends cancelled
        buy(480); // 2000 coins
        // Neither the premium flag in preferences nor the activity's flag is set before payment.
        assertFalse(prefs.isPremiumUnlocked() || game.activity.mIsPremium);
        assertEquals(0, prefs.getCoinsCollected());
        assertNull(ShadowToast.getTextOfLatestToast()); // billing is connected and knows the products

        BillingClient.testPurchase("ads_remove");
        BillingClient.testPurchase("mushroom");
        buy(150);
        buy(480);
        // Once paid, the premium flag is set in both places.
        assertTrue(prefs.isPremiumUnlocked() && game.activity.mIsPremium);
        assertEquals(2000, prefs.getCoinsCollected());
        assertTrue(prefs.getPowerupMushroom());
        buy(480); // a coin pack is consumed: the next one is not paid
        assertEquals(2000, prefs.getCoinsCollected());

        // Three slides bring the last card on screen at x 1050.
        slideLeft();
        slideLeft();
        slideLeft();
        BillingClient.testPurchase("god_mode");
        buy(1050); // the last card
        // God mode is set both on GameActivity's static flag and in preferences.
        assertTrue(GameActivity.god_mode && prefs.getGodMode());
    }

    @Test
    public void worldsBoughtWithCoinsOrPaidForOpenInLevelSelect() {
        start();
        game.toLevelSelect();
        game.tap(1080, 120);
        game.runUntil(StoreScene.class, 2);
        slideLeft(); // the row moves 1100 to the left
        BillingClient.testPurchase("unlock_world_2");
        // The world 2 card at x 1470, less one slide's 1100.
        buy(1470 - 1100);
        assertTrue(prefs.getInAppWorldUnlocked(1));
        slideLeft();
        buy(2460 - 2200); // world 5 for 20,000 coins
        assertEquals(game.activity.getString(R.string.no_enough_coins), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getInAppWorldUnlocked(4));
        // 45000 minus the 20,000 price leaves 25000.
        prefs.setCoinsCollected(45000);
        buy(260);
        assertTrue(prefs.getInAppWorldUnlocked(4));
        assertEquals(game.activity.getString(R.string.unlocked_world, 5), ShadowToast.getTextOfLatestToast());
        assertEquals(25000, prefs.getCoinsCollected());
        buy(260); // bought once, paid once
        // A second buy shows the already-unlocked message and takes no coins.
        assertEquals("Unlocked Already!", ShadowToast.getTextOfLatestToast());
        assertEquals(25000, prefs.getCoinsCollected());

        game.tap(600, 85); // close the store
        game.tap(120, 120); // back to the menu
        game.toLevelSelect();
        game.tap(1120, 315); // world 2 (the pages sit 55 lower, above the banner)
        game.run(1);
        game.tap(300, 535);
        assertEquals(21, GameScene.getCurrentLevel(game.runUntil(GameScene.class, 10)));
    }

    @Test
    public void aPowerUpBoughtInALevelAppliesWhenTheStoreClosesAndItsCoinsStay() {
        start();
        GameScene level = game.toLevel(1);
        assertEquals(0, level.player.playerState);
        // The store button inside a level.
        game.tap(80, 550);
        game.runUntil(StoreScene.class, 2);
        BillingClient.testPurchase("flower");
        buy(810);
        game.tap(600, 85);
        game.run(0.5f);
        // The flower applies when the store closes, giving state 2.
        assertEquals(2, level.player.playerState);
        // The purchase leaves 4000 coins, and the level's own count matches.
        assertEquals(4000, prefs.getCoinsCollected());
        assertEquals(4000, level.coinsCollected);
    }

    @Test
    public void charactersAreBoughtAndSelectedWithCoinsAndTheSheetFollows() {
        start();
        prefs.setCoinsCollected(500);
        prefs.unlockCharacter("Maria"); // as daily rewards do
        prefs.unlockCharacter("Ghroot");
        prefs.unlockCharacter("Ghost");
        prefs.setPurchasedChar(0, true); // as the first visit leaves Modi
        prefs.setPurchasedChar(2, true); // Ghroot, bought and chosen on an earlier visit
        prefs.setLastCharacter(2);
        game.toLevel(1);
        game.tap(80, 450);
        game.runUntil(CharStoreScene.class, 2);
        game.tap(1050, 250); // Ghost costs 900
        // Ghost costs 900 and the player holds 500, so 400 more are needed.
        assertEquals(game.activity.getString(R.string.need_more_coins, 400), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getPurchasedChar(3));
        Object ghroot = ResourcesManager.getInstance().player_region;
        game.tap(450, 250); // Maria costs 300
        // Buying Maria for 300 leaves 200 coins and selects her as character 1.
        assertTrue(prefs.getPurchasedChar(1));
        assertEquals(200, prefs.getCoinsCollected());
        assertEquals(1, prefs.getLastCharacter());
        Object maria = ResourcesManager.getInstance().player_region;
        // Selecting a character swaps the player's texture region.
        assertNotSame(ghroot, maria);
        game.tap(150, 250); // select Modi, free
        assertEquals(0, prefs.getLastCharacter());
        assertEquals(200, prefs.getCoinsCollected());
        assertNotSame(maria, ResourcesManager.getInstance().player_region);
        // Ghroot, bought earlier, is selected again.
        game.tap(750, 250); // and Ghroot again
        assertEquals(2, prefs.getLastCharacter());
    }
}
