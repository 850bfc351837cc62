package com.zenvinia.scene;

import android.content.Intent;
import android.net.Uri;

import com.zenvinia.manager.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.f_2;
import org.andengine.entity.sprite.h_2;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;

/**
 * Rating prompt shown as a child of parentScene. Cancel puts MainMenuScene.menuChildScene back in
 * its place.
 */
public class RateScene extends Scene {


    private final hc.a_2 camera;
    private final ResourcesManager resourcesManager;
    private final zd.d_2 vbom;
    private final Scene parentScene;
    private final gc.d_2 engine;
    private final int currentLevel;
    private final cc.a_2 music;


    public RateScene(hc.a_2 camera, ResourcesManager resourcesManager, zd.d_2 vbom,
                     Scene parentScene, gc.d_2 engine, int currentLevel, cc.a_2 music) {
        super();

        this.camera = camera;
        this.resourcesManager = resourcesManager;
        this.vbom = vbom;
        this.parentScene = parentScene;
        this.engine = engine;
        this.currentLevel = currentLevel;
        // Runs before music is assigned, so createScene() must not read music.
        createScene();
        this.music = music;
    }

    public static Scene getParentScene(RateScene rateScene) {
        return rateScene.parentScene;
    }

    public static ResourcesManager getResourcesManager(RateScene rateScene) {
        return rateScene.resourcesManager;
    }

    /**
     * Static entry point used by the anonymous star buttons to reach handleStar.
     */
    public static void setStarRating(RateScene rateScene, int i,
                                     org.andengine.entity.sprite.i[] mStars) {
        rateScene.handleStar(i, mStars);

    }

    // shows the filled stars up to and including the touched one
    private void handleStar(int starIndex, org.andengine.entity.sprite.i[] starButtons) {

        // A starIndex of 2 shows stars 0–2 and hides 3–4. A negative index hides all five, and an
        // index of 4 or more shows all five.
        for (int i = 0; i < starButtons.length; i++) {
            starButtons[i].setVisible(i > starIndex ? false : true);
        }
    }


    public void createScene() {
        this.setBackgroundEnabled(false);
        Entity entityGroup = new Entity();
        entityGroup.setPosition(camera.d(), camera.e());
        entityGroup.setAlpha(0);
        h_2 splashScreenImage = new h_2(0f, 0f, 5000f, 1440f, resourcesManager.load_screen_region, vbom, 0) {

            @Override
            public void preDraw(yd.a_2 pGLState, hc.b_2 pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.a();
            }


        };
        splashScreenImage.setX(2500f);
        splashScreenImage.setY(0f);
        this.attachChild(splashScreenImage);

        Rectangle greyBackground = new Rectangle(0, 0, 620, 1000, vbom);
        greyBackground.setColor(ge.a_2.h);
        greyBackground.setAlpha(0.5f);
        entityGroup.attachChild(greyBackground);

        Text streakText = new Text(0, 180f, resourcesManager.font, "Are you\nhaving Fun?", new TextOptions(fe.a_2.CENTER, 0), vbom, 0);

        Text playagainText = new Text(0, -100, resourcesManager.font, "Your 5 star feedback\nmakes our day beautiful!", new TextOptions(fe.a_2.CENTER, 0), vbom, 0);
        playagainText.setScale(0.6f);


        entityGroup.attachChild(streakText);
        entityGroup.attachChild(playagainText);

        final h_2 star_box = new h_2(0, 30, ResourcesManager.getInstance().rate_box_region, vbom);
        entityGroup.attachChild(star_box);

        org.andengine.entity.sprite.i mStars[] = new org.andengine.entity.sprite.i[5];

        // An 80-unit spacing from −160 puts the five stars at x −160, −80, 0, 80 and 160, centred
        // on the group.
        float xOffset = -160;
        for (int i = 0; i < 5; i++) {


            // The star2 sprites start hidden and are revealed by handleStar. The star1 sprites
            // made in the next loop sit at the same positions and take the touches.
            mStars[i] = new org.andengine.entity.sprite.i(xOffset + i * 80, 30, (xd.c_2) ResourcesManager.getInstance().star2_region, vbom, 1);
            mStars[i].setVisible(false);

        }
        for (int i = 0; i < 5; i++) {

            final int starIndex = i;
            f_2 star = new f_2(mStars[i].getX(), mStars[i].getY(), (xd.c_2) ResourcesManager.getInstance().star1_region, vbom, 0) {
                @Override
                public boolean onAreaTouched(hd.b_2 pSceneTouchEvent,
                                             float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    // Runs on every touch event, not just c(), so the stars fill while the finger
                    // is still down.
                    setStarRating(com.zenvinia.scene.RateScene.this, starIndex, mStars);
                    if (pSceneTouchEvent.c()) {

                        // fewer than five stars only get a thank-you, five stars open the store page
                        if (starIndex < 4) {
                            // Toast must be shown on the UI thread, so it is posted there rather
                            // than called from the touch handler.
                            resourcesManager.activity.runOnUiThread(
                                    () -> resourcesManager.activity.Toast("Thank you for Rating!"));
                        } else {
                            // Only the fifth star (index 4) opens the store page.
                            resourcesManager.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=life.sk.SuperModi")));
                        }

                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                            pTouchAreaLocalY);
                }


            };

            this.registerTouchArea(star);
            entityGroup.attachChild(star);
        }
        // Attached after the touchable stars, so the filled stars are drawn on top of them.
        for (int i = 0; i < 5; i++) {
            entityGroup.attachChild(mStars[i]);
        }


        final Entity cancelButton = new f_2(0, -250, resourcesManager.cancel_button_region, vbom, 0) {

            @Override
            public boolean onAreaTouched(hd.b_2 pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.c()) {
                    // Cancel puts the main menu's child scene back and makes it visible before
                    // disposing this scene, so the parent no longer holds this scene when it is
                    // disposed.
                    getParentScene(com.zenvinia.scene.RateScene.this).clearChildScene();
                    getParentScene(com.zenvinia.scene.RateScene.this).setChildScene(MainMenuScene.menuChildScene);
                    getParentScene(com.zenvinia.scene.RateScene.this).getChildScene().setVisible(true);
                    dispose();
                } else if (pSceneTouchEvent.a()) {
                    if (getResourcesManager(com.zenvinia.scene.RateScene.this).bubble_sound != null)
                        getResourcesManager(com.zenvinia.scene.RateScene.this).bubble_sound.h();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        cancelButton.setScale(0.7f);
        this.registerTouchArea(cancelButton);

        entityGroup.attachChild(cancelButton);
        this.attachChild(entityGroup);
    }





}
