/*
 * Adapts the four consent-SDK listener interfaces onto static PrivacyManager handlers, so one
 * object can serve as the listener for both consent info updates and consent form loads. Each
 * callback switches on the mode fixed at construction. A mode value only matters to the callbacks
 * that name it, and every other callback falls through to its default handler. For example, mode 4
 * sends a form load success to onConsentFormLoaded but an info update success to
 * showPrivacyOptionsDirect.
 */
package com.zenvinia.manager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

// Routes consent callbacks to the PrivacyManager handler selected by mode.
public final class PrivacyCallbacks
        implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
                ConsentInformation.OnConsentInfoUpdateFailureListener,
                UserMessagingPlatform.OnConsentFormLoadSuccessListener,
                UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final PrivacyManager privacyManager;
    /**
     * Selects the handler in every callback; values that no case names, such as 1 or 3, reach only
     * the default branches.
     */
    public final int mode;

    public PrivacyCallbacks(PrivacyManager privacyManager, int mode) {
        this.mode = mode;
        this.privacyManager = privacyManager;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // Only mode 0 loads the options form first; any other mode goes straight to showing it.
        switch (mode) {
            case 0:
                PrivacyManager.loadPrivacyOptionsForm(privacyManager);
                break;
            default:
                PrivacyManager.showPrivacyOptionsDirect(privacyManager);
                break;
        }
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        // Any mode other than 2 treats an update failure as an initialization error rather than a
        // fallback.
        switch (mode) {
            case 2:
                PrivacyManager.onPrivacyOptionsFallback(privacyManager, formError);
                break;
            default:
                PrivacyManager.onPrivacyOptionsInitError(privacyManager, formError);
                break;
        }
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        switch (mode) {
            case 4:
                PrivacyManager.onConsentFormLoaded(privacyManager, consentForm);
                break;
            case 6:
                PrivacyManager.showLoadedPrivacyForm(privacyManager, consentForm);
                break;
            default:
                PrivacyManager.showConsentFormOnInit(privacyManager, consentForm);
                break;
        }
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        switch (mode) {
            case 5:
                PrivacyManager.onLoadFormCompleted(privacyManager, formError);
                break;
            case 7:
                PrivacyManager.onPrivacyInitRetry(privacyManager, formError);
                break;
            default:
                PrivacyManager.onGdprFormError(privacyManager, formError);
                break;
        }
    }
}
