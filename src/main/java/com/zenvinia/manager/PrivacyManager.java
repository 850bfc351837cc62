/*
 * Runs the consent flow of Google's User Messaging Platform for an Activity and reduces its
 * outcome to one canRequestAds value, delivered through PrivacyCallback. consent() requests a
 * consent info update, then loads and shows the consent form only when one is available and status
 * is REQUIRED; every other path, including update and load errors, ends in
 * checkActualConsentStatus and onConsentStatusChanged. showPrivacyOptionsForm lets the user
 * revisit choices: it initializes consent info first if needed, then shows a full consent form for
 * GDPR or the privacy options form otherwise, with a plain dialog as last fallback. The regulation
 * type comes from IAB TCF keys in default SharedPreferences.
 */
package com.zenvinia.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class PrivacyManager {

    private static final String TAG = "PrivacyManager";
    private final Activity activity;
    /**
     * Null until consent() or initializeConsentForPrivacyOptions() assigns it. The form callbacks
     * and showSimplePrivacyInfo read it directly, so they rely on one of those having run first.
     */
    private ConsentInformation consentInformation;
    private final PreferencesManager preferencesManager;
    /**
     * Null-checked only in handlePrivacyConsent and showConsentForm. Toasts and
     * showPrivacyOptionsForm call it directly, so those paths need a non-null callback.
     */
    private final PrivacyCallback callback;

    /**
     * onConsentStatusChanged receives each computed canRequestAds. onPrivacyFormDismissed fires
     * after the initial consent form closes and also at the start of showPrivacyOptionsForm.
     * showToast carries user-facing status text.
     */
    public interface PrivacyCallback {
        void onConsentStatusChanged(boolean canRequestAds);
        void onPrivacyFormDismissed();
        void showToast(String message);
    }

    public PrivacyManager(Activity activity, PreferencesManager preferencesManager, PrivacyCallback callback) {
        this.activity = activity;
        this.preferencesManager = preferencesManager;
        this.callback = callback;
    }

    /**
     * Sets no options; consent() builds the same parameters inline.
     */
    private ConsentRequestParameters createConsentRequestParameters() {
        return new ConsentRequestParameters.Builder().build();
    }

    public void consent() {
        consent(false);
    }

    /**
     * Fetches the ConsentInformation again on each call and replaces the field. The two lambdas
     * run later and read the field, not a local copy. A true flag adds a toast with the status or
     * the error message.
     */
    public void consent(boolean showToastMessage) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);

        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> handleConsentRequestUpdated(showToastMessage),
                (formError) -> handleConsentUpdateResult(showToastMessage, formError)
        );
    }

    /**
     * An available form does not guarantee it is shown: showConsentForm still checks for REQUIRED.
     * Without a form, the status is computed and reported at once.
     */
    private void handleConsentRequestUpdated(boolean showToastMessage) {
        if (showToastMessage) {
            String statusMessage = "Consent Status: " + getConsentStatusString(consentInformation.getConsentStatus());
            callback.showToast(statusMessage);
        }

        if (consentInformation.isConsentFormAvailable()) {
            loadForm();
        } else {
            boolean canRequestAds = checkActualConsentStatus();
            handlePrivacyConsent(canRequestAds);
        }
    }

    /**
     * Even when the update fails, a canRequestAds value is still reported, taken from stored TCF
     * or preference values. formError is read only when a toast is requested.
     */
    private void handleConsentUpdateResult(boolean showToastMessage, FormError formError) {
        if (showToastMessage) {
            callback.showToast("Consent update failed: " + formError.getMessage());
        }
        boolean canRequestAds = checkActualConsentStatus();
        handlePrivacyConsent(canRequestAds);
    }

    /**
     * A load failure is treated like having no form: the status is computed and reported, with no
     * toast.
     */
    private void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                activity,
                this::showConsentForm,
                (loadError) -> {
                    boolean canRequestAds = checkActualConsentStatus();
                    handlePrivacyConsent(canRequestAds);
                }
        );
    }

    private void showConsentForm(ConsentForm consentForm) {
        // Only show the form when consent is still required
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            // The dismiss listener ignores formError. Whether the form closed normally or failed,
            // status is recomputed and reported before onPrivacyFormDismissed fires.
            consentForm.show(activity, (FormError formError) -> {
                boolean canRequestAds = checkActualConsentStatus();
                handlePrivacyConsent(canRequestAds);
                if (callback != null) {
                    callback.onPrivacyFormDismissed();
                }
            });
        } else {
            boolean canRequestAds = checkActualConsentStatus();
            handlePrivacyConsent(canRequestAds);
        }
    }

    private void handlePrivacyConsent(boolean canRequestAds) {
        if (callback != null) {
            callback.onConsentStatusChanged(canRequestAds);
        }
    }

    /**
     * Entry point for revisiting privacy choices. onPrivacyFormDismissed is sent before any form
     * appears.
     */
    public void showPrivacyOptionsForm() {
        // Notify the callback first
        callback.onPrivacyFormDismissed();

        // Ensure we have a valid consent information instance
        if (consentInformation == null) {
            Log.w(TAG, "ConsentInformation is null, initializing first");
            // The initialization path shows the form itself once its update succeeds. Returning
            // here keeps it from being shown twice.
            initializeConsentForPrivacyOptions();
            return;
        }

        // The regulation type is read on the calling thread, before the UI work is posted.
        PrivacyRegulationType regulationType = getPrivacyRegulationType();

        Log.d(TAG, "Creating privacy options for regulation type: " + regulationType);

        // Show the form for the detected regulation on the UI thread
        activity.runOnUiThread(() -> showPrivacyOptionsFormByType(regulationType));
    }

    /**
     * GDPR reloads and shows the full consent form regardless of current status; a load failure
     * reinitializes consent info, whose second load failure ends in a toast rather than another
     * retry. Otherwise the options form is shown; on error, consent info is refreshed and the form
     * retried once. A second show error, or a failed refresh, opens the simple dialog.
     */
    private void showPrivacyOptionsFormByType(PrivacyRegulationType regulationType) {
        if (regulationType == PrivacyRegulationType.GDPR) {
            UserMessagingPlatform.loadConsentForm(
                    activity,
                    (ConsentForm consentForm) -> consentForm.show(activity, (FormError formError) -> handleGdprFormResult(formError)),
                    (FormError formError) -> initializeConsentForPrivacyOptions()
            );
        } else {
            UserMessagingPlatform.showPrivacyOptionsForm(
                    activity,
                    (FormError formError) -> {
                        if (formError != null) {
                            // Refresh the consent information and try once more, falling back to a simple dialog
                            ConsentRequestParameters params = createConsentRequestParameters();
                            consentInformation.requestConsentInfoUpdate(
                                    activity,
                                    params,
                                    () -> UserMessagingPlatform.showPrivacyOptionsForm(activity, (FormError showError) -> {
                                        if (showError != null) {
                                            showSimplePrivacyInfo();
                                            return;
                                        }
                                        handleFormCompletion();
                                    }),
                                    (FormError updateError) -> showSimplePrivacyInfo()
                            );
                            return;
                        }
                        handleFormCompletion();
                    }
            );
        }
    }

    /**
     * Replaces consentInformation with a fresh instance. On update failure only a toast appears,
     * and no consent status is reported.
     */
    private void initializeConsentForPrivacyOptions() {
        ConsentRequestParameters params = createConsentRequestParameters();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);

        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    // Always load the privacy options form after successful consent info update
                    loadPrivacyOptionsFormByType();
                },
                (formError) -> callback.showToast("Failed to initialize privacy options. Please try again later.")
        );
    }

    /**
     * Unlike showPrivacyOptionsFormByType, errors here end in a toast with no retry or dialog.
     */
    private void loadPrivacyOptionsFormByType() {
        PrivacyRegulationType regulationType = getPrivacyRegulationType();

        if (regulationType == PrivacyRegulationType.GDPR) {
            // Load full GDPR consent form
            UserMessagingPlatform.loadConsentForm(
                    activity,
                    (ConsentForm consentForm) -> showPrivacyOptionsConsentForm(consentForm),
                    (FormError formError) -> showGdprFormError(formError)
            );
        } else {
            // For CCPA or none, show the privacy options form
            UserMessagingPlatform.showPrivacyOptionsForm(
                    activity,
                    (FormError formError) -> showPrivacyOptionsInfoOnError(formError)
            );
        }
    }

    private void showPrivacyOptionsConsentForm(ConsentForm consentForm) {
        consentForm.show(activity, (FormError formError) -> handleGdprFormResult(formError));
    }

    /**
     * A null formError means the form was dismissed normally.
     */
    private void handleGdprFormResult(FormError formError) {
        if (formError != null) {
            callback.showToast("GDPR consent form is not available. Please try again later.");
            return;
        }
        handleFormCompletion();
    }

    /**
     * Posts to the main looper with a 500 ms delay, so the status is read half a second after the
     * form closes rather than inside the dismiss callback.
     */
    private void handleFormCompletion() {
        activity.runOnUiThread(() ->
                new Handler(Looper.getMainLooper()).postDelayed(() -> updateAfterFormCompletion(), 500L));
    }

    /**
     * Reports the status and shows the toast whether or not the user changed anything.
     */
    private void updateAfterFormCompletion() {
        // Update consent status based on what the user selected
        boolean canRequestAds = checkActualConsentStatus();
        handlePrivacyConsent(canRequestAds);

        // Show confirmation toast
        callback.showToast("Privacy settings updated");
    }

    private void showGdprFormError(FormError formError) {
        Log.e(TAG, "Failed to load GDPR consent form: " + formError.getMessage());
        callback.showToast("GDPR consent form is not available. Please try again later.");
    }

    private void showPrivacyOptionsInfoOnError(FormError formError) {
        if (formError != null) {
            Log.e(TAG, "Failed to show privacy options form: " + formError.getMessage());
            callback.showToast("Privacy options form is not available. Please try again later.");
        } else {
            // Form was successfully dismissed
            handleFormCompletion();
        }
    }

    /**
     * OK only dismisses and toasts. Reset Consent clears stored consent with reset() and reruns
     * consent(true), so a status toast and possibly the consent form follow.
     */
    private void showSimplePrivacyInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Privacy Settings");
        builder.setMessage("Privacy settings are managed through Google's User Messaging Platform (UMP).\n\nCurrent Status: "
                + getConsentStatusString(consentInformation.getConsentStatus())
                + "\n\nIn production, this would show the official Google consent form when required by your region's privacy laws.");
        builder.setPositiveButton("OK", (DialogInterface dialog, int which) -> {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
            }
            callback.showToast("Privacy settings reviewed");
        });
        builder.setNegativeButton("Reset Consent", (DialogInterface dialog, int which) -> {
            consentInformation.reset();
            consent(true);
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        });
        builder.show();
    }

    /**
     * Reads the app's default preferences, where the consent SDK stores the IAB TCF values. Returns
     * GDPR when IABTCF_gdprApplies is 1 (a missing key counts as 0). Otherwise any non-empty
     * IABTCF_usPrivacyString means CCPA, else NONE.
     */
    public PrivacyRegulationType getPrivacyRegulationType() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0);

        if (gdprApplies == 1) {
            return PrivacyRegulationType.GDPR;
        } else {
            String usPrivacyString = prefs.getString("IABTCF_usPrivacyString", "");
            if (!usPrivacyString.isEmpty()) {
                return PrivacyRegulationType.CCPA;
            } else {
                return PrivacyRegulationType.NONE;
            }
        }
    }

    /**
     * Returns false before any consent info exists. Otherwise it asks the SDK directly, which can
     * differ from checkActualConsentStatus: for GDPR that method reads the TCF strings instead.
     */
    public boolean canRequestAds() {
        if (consentInformation != null) {
            return consentInformation.canRequestAds();
        }
        return false;
    }

    public ConsentInformation getConsentInformation() {
        return consentInformation;
    }

    /**
     * Unknown ints show the raw value, so 7 becomes "Invalid (7)".
     */
    private String getConsentStatusString(int status) {
        switch (status) {
            case ConsentInformation.ConsentStatus.UNKNOWN:
                return "Unknown";
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                return "Not Required";
            case ConsentInformation.ConsentStatus.REQUIRED:
                return "Required";
            case ConsentInformation.ConsentStatus.OBTAINED:
                return "Obtained";
            default:
                return "Invalid (" + status + ")";
        }
    }

    /**
     * For GDPR, both the first character of PurposeConsents and the character at index 754 of
     * VendorConsents must be '1'. The length check keeps charAt from throwing, so a VendorConsents
     * of 754 or fewer characters gives false. Example: PurposeConsents starting "1" with
     * VendorConsents of length 500 gives false.
     */
    public boolean checkActualConsentStatus() {
        PrivacyRegulationType regulationType = getPrivacyRegulationType();

        switch (regulationType) {
            case GDPR:
                SharedPreferences tcfPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                // The same default preferences the GDPR branch was chosen from. If gdprApplies
                // does not hold 1 there, ads are allowed.
                int gdprApplies = tcfPrefs.getInt("IABTCF_gdprApplies", 0);

                if (gdprApplies == 1) {
                    String purposeConsents = tcfPrefs.getString("IABTCF_PurposeConsents", "");
                    String vendorConsents = tcfPrefs.getString("IABTCF_VendorConsents", "");

                    boolean hasConsent = !purposeConsents.isEmpty() && purposeConsents.charAt(0) == '1';
                    boolean googleAdsConsent = vendorConsents.length() >= 755 && vendorConsents.charAt(754) == '1';

                    return hasConsent && googleAdsConsent;
                }
                return true;

            case CCPA:
                // The SDK answer wins and is written back as the inverse opt-out flag, only when
                // it differs from the stored one. For example, canRequestAds false stores opt-out
                // true. Without consent info, the stored opt-out decides.
                if (consentInformation != null) {
                    boolean canRequestAds = consentInformation.canRequestAds();

                    // Sync preferences with actual consent state
                    boolean currentOptOut = !canRequestAds;
                    if (preferencesManager.getCCPAOptOut() != currentOptOut) {
                        preferencesManager.setCCPAOptOut(currentOptOut);
                    }

                    return canRequestAds;
                } else {
                    // Fall back to preferences if consent information is not initialized
                    return !preferencesManager.getCCPAOptOut();
                }

            // With no regulation detected, ads are allowed.
            case NONE:
            default:
                return true;
        }
    }

    public enum PrivacyRegulationType {
        GDPR, CCPA, NONE
    }
}
