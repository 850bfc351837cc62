/*
 * Dispatches a dialog button click, with the dialog and the clicked button index, to one of two
 * PrivacyManager handlers chosen by the mode given at construction.
 */
package com.zenvinia.manager;

import android.content.DialogInterface;

// Routes dialog clicks to the PrivacyManager handler selected by mode.
public final class PrivacyDialogClickListener implements DialogInterface.OnClickListener {
    public final PrivacyManager privacyManager;
    public final int mode;

    public PrivacyDialogClickListener(PrivacyManager privacyManager, int mode) {
        this.mode = mode;
        this.privacyManager = privacyManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Mode 0 handles the reviewed action; every other value, not only 1, resets consent.
        switch (mode) {
            case 0:
                PrivacyManager.onReviewedClicked(privacyManager, dialogInterface, which);
                break;
            default:
                PrivacyManager.onResetConsentClicked(privacyManager, dialogInterface, which);
                break;
        }
    }
}
