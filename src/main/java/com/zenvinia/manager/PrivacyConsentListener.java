/*
 * Bridges consent-update and task-success callbacks, carrying one proxyRetention flag either to
 * PrivacyManager handlers or into shared preferences. holder must be a PrivacyManager for the
 * consent callbacks and a Context for onSuccess, because each method casts it without a check and
 * a wrong type throws ClassCastException.
 */
package com.zenvinia.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

// holder is a PrivacyManager for the consent callbacks and a Context for onSuccess.
public final class PrivacyConsentListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, OnSuccessListener {
    public final Object holder;
    public final boolean proxyRetention;

    public PrivacyConsentListener(Object holder, boolean proxyRetention) {
        this.holder = holder;
        this.proxyRetention = proxyRetention;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        PrivacyManager.onConsentRequestUpdated((PrivacyManager) holder, proxyRetention);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        PrivacyManager.onConsentUpdateResult((PrivacyManager) holder, proxyRetention, formError);
    }

    @Override
    public void onSuccess(Object obj) {
        Context context = (Context) holder;
        // Stores the flag under "proxy_retention" with apply, which writes in the background
        // instead of blocking the callback.
        SharedPreferences.Editor editor = ub.d_2.y(context).edit();
        editor.putBoolean("proxy_retention", proxyRetention);
        editor.apply();
    }
}
