package com.zenvinia.scene;

import com.zenvinia.manager.ResourcesManager;

import life.sk.SuperModi.R;

import xd.c_2;

/**
 * Player upgrade button. It passes 0 to loadRewardedAd, where the shield button passes 1 and the
 * hidden-blocks button passes 2.
 */
class GameScene$50 extends org.andengine.entity.sprite.f_2 {


    final GameScene gameScene;

    public GameScene$50(GameScene scene, float pX, float pY, c_2 textureRegion, zd.d_2 vertexBufferObjectManager) {
        this.gameScene = scene;
        super(pX, pY, textureRegion, vertexBufferObjectManager, 0);

    }

    @Override
    public boolean onAreaTouched(hd.b_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        // Acts only when c() holds. While star_music.f() is true every request is refused.
        // Otherwise a player already at state 2 gets a toast instead of the request.
        if (pSceneTouchEvent.c()) {
            if (this.gameScene.resourcesManager.bubble_sound != null) {
                this.gameScene.resourcesManager.bubble_sound.h();
            }
            if (ResourcesManager.getInstance().star_music.f()) {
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
