/*
 * Builds AdMob requests from the consent flags in PreferencesManager, adding a non-personalized
 * extras bundle when either consent is off; a CCPA opt-out is folded into both flags and saved
 * before the request is built.
 */
package com.zenvinia.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.zenvinia.manager.PreferencesManager;

public class AdRequestBuilder {
    private final PreferencesManager preferencesManager;

    public AdRequestBuilder(PreferencesManager preferencesManager) {
        this.preferencesManager = preferencesManager;
    }

    /**
     * Reads the flags fresh on every call, so a consent change applies to the next banner,
     * interstitial or rewarded load without rebuilding this object.
     */
    public AdRequest buildPrivacyAwareAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        boolean personalizedAdsAllowed = preferencesManager.getPersonalizedAdsAllowed();
        boolean dataCollectionAllowed = preferencesManager.getDataCollectionAllowed();

        // A CCPA opt-out revokes both consents and persists that choice
        if (preferencesManager.getCCPAOptOut() && (personalizedAdsAllowed || dataCollectionAllowed)) {
            personalizedAdsAllowed = false;
            dataCollectionAllowed = false;
            preferencesManager.setPersonalizedAdsAllowed(false);
            preferencesManager.setDataCollectionAllowed(false);
        }

        // One missing consent is enough: with personalized ads allowed but data collection
        // refused, the request still carries npa=1.
        if (!personalizedAdsAllowed || !dataCollectionAllowed) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, createNonPersonalizedAdsBundle());
        }

        return builder.build();
    }

    // Extras that ask AdMob for non-personalized ads
    private Bundle createNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
}
