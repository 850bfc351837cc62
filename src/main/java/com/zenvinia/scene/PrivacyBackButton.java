/*
 * Returns from the privacy settings view to the menu. A touch release plays the bubble sound and
 * queues invokeBackNavigation on the engine's update thread. That method puts the menu child scene
 * back on the parent scene, calls reregisterTimeTreasureTouchArea on the parent and shows the
 * banner. The PrivacySettingsScene passed in supplies both the parent scene and the menu child
 * scene through its static accessors.
 */
package com.zenvinia.scene;

import com.zenvinia.manager.ResourcesManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Back button that returns to the menu child scene
 * and shows the banner again.
 */
class PrivacyBackButton extends ButtonSprite {

    /**
     * Source of the parent scene and the menu child scene, held for the button's lifetime.
     */
    final PrivacySettingsScene settingsScene;

    public PrivacyBackButton(PrivacySettingsScene settingsScene, final float x, final float y,
                             final ITextureRegion textureRegion,
                             final VertexBufferObjectManager vbo) {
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
        // Called after setChildScene, in the same queued update-thread task.
        PrivacySettingsScene.getParentScene(settingsScene).reregisterTimeTreasureTouchArea();
        // Show the banner again.
        if (ResourcesManager.getInstance().activity != null) {
            // Skipped when the activity is null, but the scene change above still happens.
            ResourcesManager.getInstance().activity.display_banner(true);
        }
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent, final float x, final float y) {
        // Fires on action up, unlike the other controls here, which fire on action down.
        if (touchEvent.isActionUp()) {
            if (ResourcesManager.getInstance().bubble_sound != null) {
                ResourcesManager.getInstance().bubble_sound.play();
            }
            // Navigation is deferred through engine.runOnUpdateThread instead of running inside the touch handler.
            ResourcesManager.getInstance().engine.runOnUpdateThread(() -> invokeBackNavigation(), true);
        }
        // Returns true for every action, so down and move events are consumed too even though only
        // up acts.
        return true;
    }
}
