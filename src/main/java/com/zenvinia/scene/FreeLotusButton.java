/*
 * Touchable scene button that requests a reward with code 0 unless the player is already at state
 * 2. When a touch is released it plays an optional sound. It then gives a refusal toast during
 * star music, makes the request, or gives an already-upgraded toast. Toasts are posted with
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
 * Player upgrade button. It passes 0 to loadRewardedAd, where the shield button passes 1 and the
 * hidden-blocks button passes 2.
 */
class FreeLotusButton extends ButtonSprite {


    /**
     * Scene that supplies resourcesManager, the activity and the player whose playerState is read.
     * It is set once in the constructor.
     */
    final GameScene gameScene;

    public FreeLotusButton(GameScene scene, float pX, float pY, ITiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        super(pX, pY, textureRegion, vertexBufferObjectManager);
        this.gameScene = scene;

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        // Acts only when isActionUp() holds. While star_music.isPlaying() is true every request is
        // refused. Otherwise a player already at state 2 gets a toast instead of the request.
        if (pSceneTouchEvent.isActionUp()) {
            if (this.gameScene.resourcesManager.bubble_sound != null) {
                this.gameScene.resourcesManager.bubble_sound.play();
            }
            if (ResourcesManager.getInstance().star_music.isPlaying()) {
                this.gameScene.resourcesManager.activity.runOnUiThread(this::notAvailableToast);
            } else if (this.gameScene.player.playerState != 2) {
                this.gameScene.resourcesManager.activity.loadRewardedAd(0);
            } else {
                this.gameScene.resourcesManager.activity.runOnUiThread(this::alreadyUpgradedToast);
            }
        }
        // The super result is returned whether or not the branch above ran.
        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void notAvailableToast() {
        this.gameScene.resourcesManager.activity.Toast("Not Available");
    }

    private void alreadyUpgradedToast() {
        this.gameScene.resourcesManager.activity.Toast(this.gameScene.resourcesManager.activity.getString(R.string.player_already_upgraded));
    }

}
