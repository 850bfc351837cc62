/*
 * Touchable scene button that requests a reward with code 2 while hidden blocks are not yet shown.
 * When a touch is released it plays an optional sound. It then chooses one of three outcomes from
 * the star music state and the scene's hidden-block flag. Both toasts are posted with
 * runOnUiThread, so they are shown from the Android UI thread.
 */
package com.zenvinia.scene;

import com.zenvinia.manager.ResourcesManager;

import life.sk.SuperModi.R;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.input.touch.TouchEvent;

/**
 * Hidden-blocks button. It passes 2 to loadRewardedAd, where the upgrade button passes 0 and the
 * shield button passes 1.
 */
class FreeBlockButton extends ButtonSprite {


    /**
     * Scene that supplies resourcesManager, the activity and the hidden-block flag. It is set once
     * in the constructor and never replaced.
     */
    final GameScene gameScene;

    public FreeBlockButton(GameScene scene, float pX, float pY, ITiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {

        super(pX, pY, textureRegion, vertexBufferObjectManager);
        this.gameScene = scene;

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        // Acts only when isActionUp() holds. While star_music.isPlaying() is true every request is
        // refused. Once hidden blocks are shown, a toast replaces the request.
        if (pSceneTouchEvent.isActionUp()) {
            // The sound is optional: with no bubble_sound loaded, the touch still goes on to the
            // request or a toast.
            if (this.gameScene.resourcesManager.bubble_sound != null) {
                this.gameScene.resourcesManager.bubble_sound.play();
            }
            if (ResourcesManager.getInstance().star_music.isPlaying()) {
                this.gameScene.resourcesManager.activity.runOnUiThread(this::notAvailableToast);
            } else if (!GameScene.getShowHiddenBlocks(this.gameScene)) {
                this.gameScene.resourcesManager.activity.loadRewardedAd(2);
            } else {
                this.gameScene.resourcesManager.activity.runOnUiThread(this::hiddenBlocksUnlockedToast);
            }
        }
        // The super result is returned whether or not the branch above ran.
        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void notAvailableToast() {
        this.gameScene.resourcesManager.activity.Toast("Not Available");
    }

    private void hiddenBlocksUnlockedToast() {
        this.gameScene.resourcesManager.activity.Toast(this.gameScene.resourcesManager.activity.getString(R.string.hidden_blocks_unlocked));
    }

}
