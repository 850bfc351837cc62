package com.zenvinia.scene;

import android.view.KeyEvent;

import com.zenvinia.base.BaseScene;
import com.zenvinia.manager.SceneManager;

public class SplashScene extends BaseScene {


    private org.andengine.entity.sprite.h_2 splash;

    @Override
    public void createScene() {
        splash = new org.andengine.entity.sprite.h_2(600, 352, resourcesManager.splash_region, vbom) {
            @Override
            public void preDraw(yd.a_2 rc, hc.b_2 controller) {

                super.preDraw(rc, controller);
                rc.a();
            }
        };



        splash.setScale(0);
        // the easing instance is created once and then shared
        if (m4.e_2.e == null) {
            m4.e_2.e = new m4.e_2(24);
        }
        splash.registerEntityModifier(
                new oc.i(1.8f, 0f, 1.1f,
                        0,1.1f,
                        null,
                        m4.e_2.e, 1));
        attachChild(splash);
        registerUpdateHandler(new lc.b_2(2, false, SplashScene::showMenuAfterSplash));
    }


    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_SPLASH;
    }

    @Override
    public void disposeScene() {
        try {
            if (splash != null && splash.getParent() != null) {
                splash.detachSelf();
            }
            if (splash != null) {
                splash.dispose();
            }
            if (getParent() != null) {
                detachSelf();
            }
            dispose();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyPressed(int pKeyCode, KeyEvent pEvent) {
        return false;
    }

    private static void showMenuAfterSplash(lc.b_2 e) {
        SceneManager.getInstance().showMenuScene();
    }


}
