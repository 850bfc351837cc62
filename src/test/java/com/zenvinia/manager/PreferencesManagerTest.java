package com.zenvinia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {

    private PreferencesManager prefs;

    @Before
    public void setUp() throws Exception {
        // The singleton keeps the first application's context; each test gets a fresh application.
        Field instance = PreferencesManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        prefs = PreferencesManager.getInstance(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void coinsAndPowerupsAddToTheSameCounter() {
        prefs.addCoins(120);
        prefs.addPowerups(5);
        prefs.addCoins(-20);
        assertEquals(105, prefs.getCoinsCollected());
    }

    @Test
    public void worldProgressAndWorldPurchaseAreKeptApart() {
        prefs.setWorldUnlocked(2, true);
        assertTrue(prefs.getWorldUnlocked(2));
        assertFalse(prefs.getInAppWorldUnlocked(2));
        prefs.setInAppWorldUnlocked(3, true);
        assertFalse(prefs.getWorldUnlocked(3));
    }

    @Test
    public void storedPriceWinsOverTheResourcePrice() {
        assertEquals("$2.99", prefs.getLocalePrice("god_mode"));
        assertEquals("$0.99", prefs.getLocalePrice("unknown_sku"));
        prefs.setLocalePrice("god_mode", "1,99 €");
        assertEquals("1,99 €", prefs.getLocalePrice("god_mode"));
    }

    @Test
    public void levelPointsAndCharactersAreKeptPerKey() {
        assertEquals("", prefs.getPointsForLevel(7));
        prefs.setPointsForLevel(7, "3");
        assertEquals("3", prefs.getPointsForLevel(7));
        prefs.unlockCharacter("Maria");
        assertTrue(prefs.isCharacterUnlocked("maria"));
        assertFalse(prefs.isCharacterUnlocked("ghost"));
    }
}
