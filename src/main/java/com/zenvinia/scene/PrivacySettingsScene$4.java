package com.zenvinia.scene;

import com.zenvinia.manager.ResourcesManager;

/**
 * Back button that returns to the menu child scene
 * and shows the banner again.
 */
class PrivacySettingsScene$4 extends org.andengine.entity.sprite.f_2 {

    final PrivacySettingsScene settingsScene;

    public PrivacySettingsScene$4(PrivacySettingsScene settingsScene, final float x, final float y,
                             final xd.b_2 textureRegion,
                             final zd.d_2 vbo) {
        super(x, y, textureRegion, vbo);
        this.settingsScene = settingsScene;
    }

    /**
     * Undoes what the scene changed on open: restores the menu child scene, re-registers the
     * parent's touch area and shows the banner again.
     */
    private void invokeBackNavigation() {
        // Return to the menu child scene
        PrivacySettingsScene.getParentScene(settingsScene).setChildScene(PrivacySettingsScene.getMenuChildScene(settingsScene));
        PrivacySettingsScene.getParentScene(settingsScene).reregisterTimeTreasureTouchArea();
        // Show the banner again.
        if (ResourcesManager.getInstance().activity != null) {
            ResourcesManager.getInstance().activity.display_banner(true);
        }
    }

    @Override
    public boolean onAreaTouched(final hd.b_2 touchEvent, final float x, final float y) {
        // Fires on c(), unlike the other controls here, which use a().
        if (touchEvent.c()) {
            if (ResourcesManager.getInstance().bubble_sound != null) {
                ResourcesManager.getInstance().bubble_sound.h();
            }
            // Navigation is deferred through engine.l instead of running inside the touch handler.
            ResourcesManager.getInstance().engine.l(() -> invokeBackNavigation(), true);
        }
        return true;
    }
}
