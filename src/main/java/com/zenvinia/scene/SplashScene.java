/*
 * Shows a splash image that grows from nothing to 1.1 scale over 1.8 seconds, then switches to the
 * menu when a single 2-second timer fires. Key input is ignored while it is shown, and
 * disposeScene tears down the sprite and then the scene.
 */
package com.zenvinia.scene;

import android.view.KeyEvent;

import com.zenvinia.base.BaseScene;
import com.zenvinia.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseQuartOut;

public class SplashScene extends BaseScene {


    private Sprite splash;

    @Override
    public void createScene() {
        // Dithering is enabled after the superclass has prepared GL state, right before this
        // sprite is drawn.
        splash = new Sprite(600, 352, resourcesManager.splash_region, vbom) {
            @Override
            public void preDraw(GLState rc, Camera controller) {

                super.preDraw(rc, controller);
                rc.enableDither();
            }
        };



        // The scale starts at 0 so the sprite stays invisible until the modifier eases it from 0
        // to 1.1 on both axes.
        splash.setScale(0);
        // the easing instance is created once and then shared
        splash.registerEntityModifier(
                new ScaleModifier(1.8f, 0f, 1.1f,
                        0,1.1f,
                        null,
                        EaseQuartOut.getInstance()));
        attachChild(splash);
        // A one-shot 2-second timer; the grow ends at 1.8 seconds, so the menu appears 0.2 seconds
        // after the image reaches full size.
        registerUpdateHandler(new TimerHandler(2, false, SplashScene::showMenuAfterSplash));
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
        // The sprite is detached only if attached and disposed before the scene itself; any
        // exception during teardown is ignored.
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

    private static void showMenuAfterSplash(TimerHandler e) {
        SceneManager.getInstance().showMenuScene();
    }


}
