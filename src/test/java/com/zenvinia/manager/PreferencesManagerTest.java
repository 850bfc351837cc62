/*
 * Checks PreferencesManager's single coin counter and its price lookup. Each test gets the
 * instance in setUp from a newly built activity, under FreshProcessRunner.
 */
package com.zenvinia.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenvinia.FreshProcessRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(FreshProcessRunner.class)
public class PreferencesManagerTest {

    private PreferencesManager prefs;

    @Before
    public void setUp() {
        prefs = PreferencesManager.getInstance(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void coinsAndPowerupsAddToTheSameCounter() {
        prefs.addCoins(120);
        prefs.addPowerups(5);
        prefs.addCoins(-20);
        // 120 + 5 - 20 = 105. Powerups add to the coin total, and a negative amount subtracts from
        // it.
        assertEquals(105, prefs.getCoinsCollected());
    }


    @Test
    public void storedPriceWinsOverTheResourcePrice() {
        assertEquals("$2.99", prefs.getLocalePrice("god_mode"));
        // An sku with neither a stored nor a resource price falls back to $0.99.
        assertEquals("$0.99", prefs.getLocalePrice("unknown_sku"));
        prefs.setLocalePrice("god_mode", "1,99 €");
        assertEquals("1,99 €", prefs.getLocalePrice("god_mode"));
    }

}
