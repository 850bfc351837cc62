/*
 * Builds a rating prompt scene with a wide background image, a translucent dialog, five star
 * buttons and a cancel button. createScene lays the dialog out in a group centered on the camera.
 * Touching a star shows the filled stars up to its own index through setStarRating and handleStar.
 * When the touch is released, one to four stars show a thank-you toast, while five stars open a
 * URL with an ACTION_VIEW intent. Cancel puts MainMenuScene.menuChildScene back as the parent's
 * child scene and disposes this scene.
 */
package com.zenvinia.scene;

import android.content.Intent;
import android.net.Uri;

import com.zenvinia.manager.ResourcesManager;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class RateScene extends Scene {


    private final BoundCamera camera;
    private final ResourcesManager resourcesManager;
    private final VertexBufferObjectManager vbom;
    private final Scene parentScene;
    private final Engine engine;
    private final int currentLevel;
    private final Music music;


    /**
     * createScene reads camera, resourcesManager and vbom, so those are assigned before it is
     * called.
     */
    public RateScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom,
                     Scene parentScene, Engine engine, int currentLevel, Music music) {
        super();

        this.camera = camera;
        this.resourcesManager = resourcesManager;
        this.vbom = vbom;
        this.parentScene = parentScene;
        this.engine = engine;
        this.currentLevel = currentLevel;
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
     * Static bridge used by the star handlers; i is a star index from 0 to 4 and mStars holds the
     * filled-star sprites.
     */
    public static void setStarRating(RateScene rateScene, int i,
                                     TiledSprite[] mStars) {
        rateScene.handleStar(i, mStars);

    }

    // shows the filled stars up to and including the touched one
    private void handleStar(int starIndex, TiledSprite[] starButtons) {

        // With starIndex 2 the loop shows stars 0, 1 and 2 and hides stars 3 and 4. A negative
        // index hides every star, and 4 or more shows all of them.
        for (int i = 0; i < starButtons.length; i++) {
            starButtons[i].setVisible(i > starIndex ? false : true);
        }
    }


    public void createScene() {
        this.setBackgroundEnabled(false);
        Entity entityGroup = new Entity();
        entityGroup.setPosition(camera.getCenterX(), camera.getCenterY());
        entityGroup.setAlpha(0);
        // The 5000 by 1440 background is attached to the scene itself, not to the group, and it
        // turns on GL dithering before each draw.
        Sprite splashScreenImage = new Sprite(0f, 0f, 5000f, 1440f, resourcesManager.load_screen_region, vbom, DrawType.STATIC) {

            @Override
            public void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }


        };
        // With AndEngine's default center anchor, an x of 2500 puts the left edge of the 5000-wide
        // image at 0.
        splashScreenImage.setX(2500f);
        splashScreenImage.setY(0f);
        this.attachChild(splashScreenImage);

        // A 620 by 1000 dimmer at 50% black, centered in the group.
        Rectangle greyBackground = new Rectangle(0, 0, 620, 1000, vbom);
        greyBackground.setColor(Color.BLACK);
        greyBackground.setAlpha(0.5f);
        entityGroup.attachChild(greyBackground);

        Text streakText = new Text(0, 180f, resourcesManager.font, "Are you\nhaving Fun?", new TextOptions(HorizontalAlign.CENTER), vbom, DrawType.STATIC);

        Text playagainText = new Text(0, -100, resourcesManager.font, "Your 5 star feedback\nmakes our day beautiful!", new TextOptions(HorizontalAlign.CENTER), vbom, DrawType.STATIC);
        playagainText.setScale(0.6f);


        entityGroup.attachChild(streakText);
        entityGroup.attachChild(playagainText);

        final Sprite star_box = new Sprite(0, 30, ResourcesManager.getInstance().rate_box_region, vbom);
        entityGroup.attachChild(star_box);

        // Filled-star sprites start hidden and are laid out at xOffset + i * 80, so x is -160,
        // -80, 0, 80 and 160, all at y 30 on the star_box row.
        TiledSprite mStars[] = new TiledSprite[5];

        float xOffset = -160;
        for (int i = 0; i < 5; i++) {


            mStars[i] = new TiledSprite(xOffset + i * 80, 30, (ITiledTextureRegion) ResourcesManager.getInstance().star2_region, vbom, DrawType.DYNAMIC);
            mStars[i].setVisible(false);

        }
        for (int i = 0; i < 5; i++) {

            final int starIndex = i;
            // Each outline star button takes the position of the filled star with the same index.
            // starIndex is a fresh final copy on each iteration, so every handler keeps its own
            // index.
            ButtonSprite star = new ButtonSprite(mStars[i].getX(), mStars[i].getY(), (ITiledTextureRegion) ResourcesManager.getInstance().star1_region, vbom) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                             float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    // Runs on every touch event, not just isActionUp(), so the stars fill while the
                    // finger is still down.
                    setStarRating(com.zenvinia.scene.RateScene.this, starIndex, mStars);
                    if (pSceneTouchEvent.isActionUp()) {

                        // fewer than five stars only get a thank-you, five stars open the store page
                        if (starIndex < 4) {
                            resourcesManager.activity.runOnUiThread(
                                    () -> resourcesManager.activity.Toast("Thank you for Rating!"));
                        } else {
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
        // The filled stars are attached after the buttons, so they draw on top of the outline
        // stars at the same positions.
        for (int i = 0; i < 5; i++) {
            entityGroup.attachChild(mStars[i]);
        }


        final Entity cancelButton = new ButtonSprite(0, -250, resourcesManager.cancel_button_region, vbom) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp()) {
                    // Cancel clears this scene from the parent, sets the menu's child scene back
                    // and makes it visible, then disposes this scene.
                    getParentScene(com.zenvinia.scene.RateScene.this).clearChildScene();
                    getParentScene(com.zenvinia.scene.RateScene.this).setChildScene(MainMenuScene.menuChildScene);
                    getParentScene(com.zenvinia.scene.RateScene.this).getChildScene().setVisible(true);
                    com.zenvinia.scene.RateScene.this.dispose();
                } else if (pSceneTouchEvent.isActionDown()) {
                    if (getResourcesManager(com.zenvinia.scene.RateScene.this).bubble_sound != null)
                        getResourcesManager(com.zenvinia.scene.RateScene.this).bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        // The cancel button is shrunk to 0.7 and registered so it can receive touches.
        cancelButton.setScale(0.7f);
        this.registerTouchArea(cancelButton);

        entityGroup.attachChild(cancelButton);
        this.attachChild(entityGroup);
    }





}
