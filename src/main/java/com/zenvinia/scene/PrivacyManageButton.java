/*
 * Opens the privacy options form from a text label, then restores the settings scene. A touch
 * down, when no form is loading, marks the scene as loading, shows the loading state, asks the
 * activity's privacy manager for the form and queues invokeDelayedLoadingReset on the update
 * thread. That method posts a 5-second delay on the main looper, after which
 * invokeEngineUpdateTask hands control back to the update thread to refresh the consent status and
 * clear the loading state. The work therefore moves from the update thread to the main thread and
 * back.
 */
package com.zenvinia.scene;

import android.os.Handler;
import android.os.Looper;

import com.zenvinia.GameActivity;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Manage button that opens the privacy options form
 * and refreshes the consent status afterwards.
 */
class PrivacyManageButton extends Text {

    /**
     * Holds the loading flag and the status display that the touch handler and the delayed refresh
     * share.
     */
    final PrivacySettingsScene settingsScene;

    public PrivacyManageButton(PrivacySettingsScene settingsScene, final float pX,
                             final float pY,
                             final IFont pFont,
                             final CharSequence pText,
                             final TextOptions pHorizontalAlign,
                             final VertexBufferObjectManager vbo) {
        super(pX, pY, pFont, pText, pHorizontalAlign, vbo, DrawType.STATIC);
        this.settingsScene = settingsScene;
    }

    /**
     * Refreshes the status and clears the loading flag, re-enabling the button.
     */
    private void invokeRefreshConsentStatus() {
        // The status is refreshed before loading is cleared, so it is current when the loading
        // state is turned off.
        settingsScene.refreshConsentStatus();
        settingsScene.showLoadingState(false);
    }

    private void invokeEngineUpdateTask() {
        // The Handler callback runs on the Android main thread; the refresh itself is handed to
        // engine.runOnUpdateThread().
        ResourcesManager.getInstance().engine.runOnUpdateThread(() -> invokeRefreshConsentStatus(), true);
    }

    private void invokeDelayedLoadingReset() {
        // Refresh the consent status and reset loading after 5 seconds
        Handler handler = new Handler(Looper.getMainLooper());
        // The fixed 5000 ms delay clears loading even if the form is still open or consent is
        // unchanged.
        handler.postDelayed(() -> invokeEngineUpdateTask(), 5000L);
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent, final float x, final float y) {
        // The loading flag blocks a second form while one is pending.
        if (touchEvent.isActionDown() && !PrivacySettingsScene.isFormLoading(settingsScene)) {
            if (ResourcesManager.getInstance().bubble_sound != null) ResourcesManager.getInstance().bubble_sound.play();

            // Set before the form is shown, so a second touch down arriving in the meantime fails
            // isFormLoading and does nothing.
            PrivacySettingsScene.markFormLoading(settingsScene);
            settingsScene.showLoadingState(true);

            if (ResourcesManager.getInstance().activity != null) {
                final GameActivity activity = ResourcesManager.getInstance().activity;

                if (activity.getPrivacyManager() != null) {
                    // Show the privacy options form
                    activity.getPrivacyManager().showPrivacyOptionsForm();

                    // Schedule the delayed status refresh
                    ResourcesManager.getInstance().engine.runOnUpdateThread(() -> invokeDelayedLoadingReset(), true);
                } else {
                    // Without a privacy manager, nothing will clear loading later, so it is
                    // cleared here.
                    settingsScene.showLoadingState(false);
                }
            }
        }
        // Every touch returns true, including the ones ignored while a form is loading.
        return true;
    }
}
