package com.zenvinia.scene;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;

import java.util.Objects;

import life.sk.SuperModi.R;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;

public class SoundAdjustScreen extends Scene {

    private rc.b_2 all;
    private org.andengine.entity.sprite.f_2 sfx;
    private org.andengine.entity.sprite.f_2 mfx;
    private org.andengine.entity.sprite.i star1;
    private org.andengine.entity.sprite.i star2;
    private org.andengine.entity.sprite.i star3;
    private org.andengine.entity.text.b_2 titletext;
    private org.andengine.entity.text.b_2 titletext1;
    private String bestScore = "0";
    private SharedPreferences prefs;
    private Rectangle rect;
    private float centerX;
    private float centerY = 400;
    int xMin;
    int xMax;
    private PreferencesManager preferencesManager;

    public SoundAdjustScreen(zd.d_2 vbom, Scene manage, rc.b_2 all) {


        xMin= (int) (centerX-200);
        xMax= (int) (centerX+200);

        setBackgroundEnabled(false);
        this.all = all;
        preferencesManager = PreferencesManager.getInstance();
        prefs = preferencesManager.getSoundPrefs();
        setTouchAreaBindingOnActionDownEnabled(true);
        ResourcesManager resourcesManager = ResourcesManager.getInstance();
        float rectWidth =resourcesManager.dialog_rect_width;
        float rectHeight =resourcesManager.dialog_rect_height;
        centerX = rectWidth/2;
        rect = new Rectangle(0, 0, rectWidth, rectHeight, vbom);
        rect.setColor(ge.a_2.h);
        rect.setAlpha(0.5f);
        attachChild(rect);

        org.andengine.entity.sprite.h_2 title = new org.andengine.entity.sprite.h_2(centerX, centerY+250, ResourcesManager.getInstance().sound_adjust_region, vbom);
        org.andengine.entity.sprite.h_2 title1 = new org.andengine.entity.sprite.h_2(centerX, centerY+115, ResourcesManager.getInstance().sound_adjust_region, vbom);
        rect.attachChild(title);
        rect.attachChild(title1);

        attachButtons(ResourcesManager.getInstance(),manage);
        display(manage, ResourcesManager.getInstance().camera,all);
    }
    private void attachButtons(final ResourcesManager resourcesManager, final Scene manage) {

        zd.d_2 vbom = resourcesManager.v_bom;
        org.andengine.entity.sprite.f_2 confirm_button = new org.andengine.entity.sprite.f_2(centerX, centerY - 140, resourcesManager.confirm_button_region, vbom, 0) {
            @Override
            public boolean onAreaTouched(hd.b_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
                super.onAreaTouched(touchEvent, touchAreaLocalX, touchAreaLocalY);
                if (touchEvent.c()) {
                    resourcesManager.engine.l(() -> openSoundScene(manage), true);
                    return true;
                } else if (touchEvent.a()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                    ResourcesManager.getInstance().bubble_sound.h();
                    return true;
                }
                return true;
            }

            private void openSoundScene(Scene pSecondChildScene) {
                pSecondChildScene.setChildScene(all);
                if (pSecondChildScene instanceof MainMenuScene) {
                    MainMenuScene tempScene=(MainMenuScene)pSecondChildScene;
                    tempScene.reregisterTimeTreasureTouchArea();
                }
            }
        };
        org.andengine.entity.sprite.f_2 facebook_button = new org.andengine.entity.sprite.f_2(centerX, centerY, resourcesManager.follow_region, vbom, 0) {
            @Override
            public boolean onAreaTouched(hd.b_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
                super.onAreaTouched(touchEvent, touchAreaLocalX, touchAreaLocalY);
                if (touchEvent.c()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
                        if(Objects.equals(intent.getData(), Uri.parse("fb://page/100000000000000"))){
                            intent.setData(Uri.parse("https://www.facebook.com/ExampleGamePage"));
                        }


                        if (intent.resolveActivity(ResourcesManager.getInstance().activity.getPackageManager()) != null) {
                            ResourcesManager.getInstance().activity.startActivity(intent);
                        } else {
                            ResourcesManager.getInstance().activity.Toast(ResourcesManager.getInstance().activity.getString(R.string.no_facebook_app));
                        }
                    }catch(Exception e) {

                    }
                    return true;
                } else if (touchEvent.a()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.h();
                    return true;
                }
                return true;
            }
        };


        // the sliders move within 200 units on either side of the center
        xMin= (int) (centerX-200);
        xMax= (int) (centerX+200);

        sfx = new org.andengine.entity.sprite.f_2(centerX - 200 + preferencesManager.getSoundEffectsVolume() * 400, centerY + 250,
                ResourcesManager.getInstance().slider_button_region, ResourcesManager.getInstance().v_bom, 0) {
            boolean canMove = false;

            @Override
            public boolean onAreaTouched(hd.b_2 touchEvent, float touch_x, float touch_y) {
                if (touchEvent.a()) {

                    canMove = true;

                } else if (touchEvent.b()) {
                    if (canMove && getX() >= xMin && getX() <= xMax) {
                        if (touchEvent.b - 300 < xMin) {
                            setX(xMin);
                        } else if (touchEvent.b - 300 > xMax) {
                            setX(xMax);
                        } else
                            setX(touchEvent.b - 300);

                        ResourcesManager.getInstance().engine.b().c((getX() - (float) xMin ) / 400);
                    }

                } else {
                    canMove = false;
                    preferencesManager.setSoundEffectsVolume(((getX() - (float) xMin) / 400));
                    ResourcesManager.getInstance().activity.master_effect = (getX() - (float) xMin) / 400;
                }

                return super.onAreaTouched(touchEvent, touch_x, touch_y);
            }
        };
        mfx = new org.andengine.entity.sprite.f_2(centerX - 200 + preferencesManager.getSoundMusicVolume() * 400, centerY + 115,
                ResourcesManager.getInstance().slider_button_region, ResourcesManager.getInstance().v_bom, 0) {
            boolean canMove = false;

            @Override
            public boolean onAreaTouched(hd.b_2 touchEvent, float touch_x, float touch_y) {
                if (touchEvent.a()) {

                    canMove = true;

                } else if (touchEvent.b()) {
                    if (canMove && getX() >= xMin && getX() <= xMax) {
                        if (touchEvent.b - 300 < xMin) {
                            setX(xMin);
                        } else if (touchEvent.b - 300 > xMax) {
                            setX(xMax);
                        } else
                            setX(touchEvent.b - 300);

                        ResourcesManager.getInstance().engine.a().c((getX() - (float) xMin ) / 400);
                    }

                } else {
                    canMove = false;
                    preferencesManager.setSoundMusicVolume(((getX() - (float) xMin) / 400));
                        ResourcesManager.getInstance().activity.master_music = (getX() - (float) xMin) / 400;
                }

                return super.onAreaTouched(touchEvent, touch_x, touch_y);
            }
        };
        rect.attachChild(sfx);
        rect.attachChild(mfx);
        registerTouchArea(sfx);
        registerTouchArea(mfx);
        rect.attachChild(confirm_button);
        registerTouchArea(confirm_button);
        rect.attachChild(facebook_button);
        registerTouchArea(facebook_button);

    }


    public void display(final Scene manage, hc.b_2 camera,rc.b_2 all) {
        this.all = all;
        mfx.setX(centerX - 200 + preferencesManager.getSoundMusicVolume() * 400);
        sfx.setX(centerX - 200 + preferencesManager.getSoundEffectsVolume() * 400);
        manage.setTouchAreaBindingOnActionDownEnabled(true);
        camera.e = null;
        camera.f = null;

        titletext = new org.andengine.entity.text.b_2(centerX - 160, centerY + 172.0f, ResourcesManager.getInstance().font,
                ResourcesManager.getInstance().activity.getString(R.string.sound_mfx), new org.andengine.entity.text.c_2(fe.a_2.LEFT, 0),
                ResourcesManager.getInstance().v_bom, 0);
        titletext.setScale(0.55f);

        rect.attachChild(titletext);


        titletext1 = new org.andengine.entity.text.b_2(centerX - 160, centerY + 306.0f, ResourcesManager.getInstance().font,
                ResourcesManager.getInstance().activity.getString(R.string.sound_sfx), new org.andengine.entity.text.c_2(fe.a_2.LEFT, 0),
                ResourcesManager.getInstance().v_bom, 0);
        titletext1.setScale(0.55f);

        rect.attachChild(titletext1);

        setPosition(camera.d(), camera.e() + 20.0f);

    }

}
