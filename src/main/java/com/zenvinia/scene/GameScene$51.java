package com.zenvinia.scene;

import com.zenvinia.manager.ResourcesManager;

import life.sk.SuperModi.R;

import xd.c_2;

/**
 * Shield button. It passes 1 to loadRewardedAd, where the upgrade button passes 0 and the
 * hidden-blocks button passes 2.
 */
class GameScene$51 extends org.andengine.entity.sprite.f_2 {


    final GameScene gameScene;

    public GameScene$51(GameScene scene, float pX, float pY, c_2 textureRegion, zd.d_2 vertexBufferObjectManager) {
        this.gameScene = scene;
        super(pX, pY, textureRegion, vertexBufferObjectManager, 0);

    }

    @Override
    public boolean onAreaTouched(hd.b_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        // Acts only when c() holds. While star_music.f() is true every request is refused. A
        // player already protected by the star gets a toast instead of the request.
        if (pSceneTouchEvent.c()) {
            if (this.gameScene.resourcesManager.bubble_sound != null) {
                this.gameScene.resourcesManager.bubble_sound.h();
            }
            if (ResourcesManager.getInstance().star_music.f()) {
                this.gameScene.resourcesManager.activity.runOnUiThread(this::notAvailableToast);
            } else if (!this.gameScene.player.isProtectedByStar()) {
                this.gameScene.resourcesManager.activity.loadRewardedAd(1);
            } else {
                this.gameScene.resourcesManager.activity.runOnUiThread(this::shieldAlreadyActiveToast);
            }
        }
        // The super result is returned whether or not the branch above ran.
        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void notAvailableToast() {
        this.gameScene.resourcesManager.activity.Toast("Not Available");
    }

    private void shieldAlreadyActiveToast() {
        this.gameScene.resourcesManager.activity.Toast(this.gameScene.resourcesManager.activity.getString(R.string.shield_already_active));
    }

}
