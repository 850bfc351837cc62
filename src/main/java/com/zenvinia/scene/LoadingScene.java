/*
 * Shows a loading screen made of a large background sprite from the load-screen texture region
 * and, when its font is ready, a localized loading label. changeFrame moves that sprite to show
 * the part matching the level being loaded, so it must run after createScene has created the
 * sprite.
 */
package com.zenvinia.scene;

import android.util.Log;
import android.view.KeyEvent;

import com.zenvinia.base.BaseScene;
import com.zenvinia.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.DrawType;

import life.sk.SuperModi.R;

public class LoadingScene extends BaseScene {
    Sprite bg;

    @Override
    public void createScene() {
        bg = new Sprite(2500, 0, 5000, 1440, resourcesManager.load_screen_region, vbom, DrawType.STATIC) {
            @Override
            public void preDraw(GLState glState, Camera camera) {
                super.preDraw(glState, camera);
                // Dithering is switched on for every draw of this background.
                glState.enableDither();
            }
        };
        attachChild(bg);
        // If the label cannot be built, the error is swallowed so the scene still shows its
        // background.
        try {
            if (resourcesManager.fontLoad != null) {
                Text loadingText = new Text(600, 352, resourcesManager.fontLoad, activity.getString(R.string.loading), vbom);
                attachChild(loadingText);
            } else {
                Log.w("LoadingScene", "fontLoad not ready, skipping loading text to prevent ANR");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackKeyPressed() {
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_LOADING;
    }

    @Override
    public void disposeScene() {
        try {
            clearUpdateHandlers();
            clearEntityModifiers();
            clearTouchAreas();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void changeFrame() {
        // Levels fall into bands of 20. Each band sets x to 2500, 1250, 0 or -1250, and y is 0 up
        // to level 80 and 704 up to level 160. For example, level 45 takes the third branch,
        // giving x 0 and y 0. Above 160 the sprite stays where it was.
        if (resourcesManager.currentLevelForLoading <= 20) {
            bg.setX(2500);
            bg.setY(0);
        } else if (resourcesManager.currentLevelForLoading <= 40) {
            bg.setX(1250);
            bg.setY(0);
        } else if (resourcesManager.currentLevelForLoading <= 60) {
            bg.setX(0);
            bg.setY(0);
        } else if (resourcesManager.currentLevelForLoading <= 80) {
            bg.setX(-1250);
            bg.setY(0);
        } else if (resourcesManager.currentLevelForLoading <= 100) {
            bg.setX(2500);
            bg.setY(704);
        } else if (resourcesManager.currentLevelForLoading <= 120) {
            bg.setX(1250);
            bg.setY(704);
        } else if (resourcesManager.currentLevelForLoading <= 140) {
            bg.setX(0);
            bg.setY(704);
        } else if (resourcesManager.currentLevelForLoading <= 160) {
            bg.setX(-1250);
            bg.setY(704);
        }
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // Returning false leaves every key unhandled by this scene.
        return false;
    }
}
