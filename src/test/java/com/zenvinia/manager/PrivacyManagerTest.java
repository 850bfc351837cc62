/*
 * Writes IAB TCF values into the default shared preferences, then builds PrivacyManager on that
 * context. The test checks that it reports GDPR and that consent is not given, the state in which
 * the test name says no ads are allowed.
 */
package com.zenvinia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.zenvinia.FreshProcessRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(FreshProcessRunner.class)
public class PrivacyManagerTest {
    @Test
    public void gdprDeclinedInTheConsentSdkValuesAllowsNoAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // the consent SDK's standard keys, in the app's default preferences: GDPR applies, purposes declined
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0000").commit();
        // PrivacyManager is built after the commit, so whatever it reads from the default
        // preferences, at construction or later, already holds the declined purposes.
        PrivacyManager privacy = new PrivacyManager(activity, PreferencesManager.getInstance(activity), null);
        assertEquals(PrivacyManager.PrivacyRegulationType.GDPR, privacy.getPrivacyRegulationType());
        assertFalse(privacy.checkActualConsentStatus());
    }
}
