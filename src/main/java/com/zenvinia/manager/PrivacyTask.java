/*
 * Runnable wrapper that runs one of two PrivacyManager steps when executed, picked by mode: 0
 * updates after form completion, and any other value schedules the completion delay.
 */
package com.zenvinia.manager;

// Runs the PrivacyManager task selected by mode.
public final class PrivacyTask implements Runnable {
    public final PrivacyManager privacyManager;
    public final int mode;

    public PrivacyTask(PrivacyManager privacyManager, int mode) {
        this.mode = mode;
        this.privacyManager = privacyManager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PrivacyManager.onFormCompletionUpdated(privacyManager);
                break;
            default:
                PrivacyManager.scheduleFormCompletionDelay(privacyManager);
                break;
        }
    }
}
