/*
 * Forwards a consent form dismissal, with its FormError (null when no error occurred), to one of
 * six PrivacyManager handlers chosen by the mode fixed at construction.
 */
package com.zenvinia.manager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

// Routes form dismissal to the PrivacyManager handler selected by mode.
public final class PrivacyDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final PrivacyManager privacyManager;
    /**
     * Fixed per instance, so each dismissal path needs its own listener object.
     */
    public final int mode;

    public PrivacyDismissListener(PrivacyManager privacyManager, int mode) {
        this.mode = mode;
        this.privacyManager = privacyManager;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // Modes 0 to 4 each have their own handler; 5 and every other value, including negatives,
        // reach onPrivacyOptionsFormError.
        switch (mode) {
            case 0:
                PrivacyManager.onPrivacyOptionsResult(privacyManager, formError);
                break;
            case 1:
                PrivacyManager.onGdprFormAvailabilityResult(privacyManager, formError);
                break;
            case 2:
                PrivacyManager.onGdprFormLoadResult(privacyManager, formError);
                break;
            case 3:
                PrivacyManager.onLoadFormError(privacyManager, formError);
                break;
            case 4:
                PrivacyManager.onConsentUpdateAfterFormError(privacyManager, formError);
                break;
            default:
                PrivacyManager.onPrivacyOptionsFormError(privacyManager, formError);
                break;
        }
    }
}
