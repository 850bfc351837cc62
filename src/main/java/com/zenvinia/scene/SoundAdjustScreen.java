/*
 * Builds a dimmed sound-settings dialog with two draggable sliders, one for sound effects and one
 * for music, plus a confirm button and a button that opens a social page. The constructor lays
 * down the translucent rectangle, the slider tracks and the buttons, then calls display, which
 * places the sliders from the stored volumes and positions the scene on the camera. Each slider
 * maps its x position linearly onto a 0..1 volume, applies it live to the engine while dragging
 * and saves it on release. Confirm hands the parent scene back to the MenuScene it was given.
 */
package com.zenvinia.scene;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;

import java.util.Objects;

import life.sk.SuperModi.R;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class SoundAdjustScreen extends Scene {

    private MenuScene all;
    private ButtonSprite sfx;
    private ButtonSprite mfx;
    private TiledSprite star1;
    private TiledSprite star2;
    private TiledSprite star3;
    private Text titletext;
    private Text titletext1;
    private String bestScore = "0";
    private SharedPreferences prefs;
    private Rectangle rect;
    private float centerX;
    private float centerY = 400;
    /**
     * Left and right limits of slider travel in rect's coordinates, shared by both sliders; a
     * slider at xMin means volume 0 and at xMax volume 1.
     */
    int xMin;
    int xMax;
    private PreferencesManager preferencesManager;

    public SoundAdjustScreen(VertexBufferObjectManager vbom, Scene manage, MenuScene all) {


        // centerX is still 0 here, so these give -200 and 200; attachButtons recomputes them once
        // centerX has been set from the dialog width.
        xMin= (int) (centerX-200);
        xMax= (int) (centerX+200);

        setBackgroundEnabled(false);
        this.all = all;
        preferencesManager = PreferencesManager.getInstance();
        prefs = preferencesManager.getSoundPrefs();
        // With binding on, move and up events after a down keep going to the same touch area even
        // when the finger slides off it, which the slider drags depend on.
        setTouchAreaBindingOnActionDownEnabled(true);
        ResourcesManager resourcesManager = ResourcesManager.getInstance();
        float rectWidth =resourcesManager.dialog_rect_width;
        float rectHeight =resourcesManager.dialog_rect_height;
        // Every child is attached to rect, so centerX is half the dialog width in rect's own
        // coordinates; a width of 800 gives 400.
        centerX = rectWidth/2;
        rect = new Rectangle(0, 0, rectWidth, rectHeight, vbom);
        rect.setColor(Color.BLACK);
        rect.setAlpha(0.5f);
        attachChild(rect);

        // These sprites are drawn at the same heights as the sfx and mfx sliders (centerY+250 and
        // centerY+115), so each slider sits on one of them.
        Sprite title = new Sprite(centerX, centerY+250, ResourcesManager.getInstance().sound_adjust_region, vbom);
        Sprite title1 = new Sprite(centerX, centerY+115, ResourcesManager.getInstance().sound_adjust_region, vbom);
        rect.attachChild(title);
        rect.attachChild(title1);

        // attachButtons must run before display, because display repositions sfx and mfx, which
        // only exist once attachButtons has created them.
        attachButtons(ResourcesManager.getInstance(),manage);
        display(manage, ResourcesManager.getInstance().camera,all);
    }
    /**
     * Creates the four interactive sprites, attaches them to rect and registers each as a touch
     * area on this scene; a sprite that is not registered would be drawn but never receive
     * touches.
     */
    private void attachButtons(final ResourcesManager resourcesManager, final Scene manage) {

        VertexBufferObjectManager vbom = resourcesManager.v_bom;
        ButtonSprite confirm_button = new ButtonSprite(centerX, centerY - 140, resourcesManager.confirm_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
                super.onAreaTouched(touchEvent, touchAreaLocalX, touchAreaLocalY);
                if (touchEvent.isActionUp()) {
                    // The swap of child scenes is posted to the engine's update thread instead of
                    // being done inside the touch callback; a down only plays the click sound when
                    // it has been loaded, and every event is reported as handled.
                    resourcesManager.engine.runOnUpdateThread(() -> openSoundScene(manage), true);
                    return true;
                } else if (touchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                    ResourcesManager.getInstance().bubble_sound.play();
                    return true;
                }
                return true;
            }

            private void openSoundScene(Scene pSecondChildScene) {
                // Making all the parent's child scene replaces this dialog with the menu; a
                // MainMenuScene also gets its time-treasure touch area registered again.
                pSecondChildScene.setChildScene(all);
                if (pSecondChildScene instanceof MainMenuScene) {
                    MainMenuScene tempScene=(MainMenuScene)pSecondChildScene;
                    tempScene.reregisterTimeTreasureTouchArea();
                }
            }
        };
        ButtonSprite facebook_button = new ButtonSprite(centerX, centerY, resourcesManager.follow_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
                super.onAreaTouched(touchEvent, touchAreaLocalX, touchAreaLocalY);
                if (touchEvent.isActionUp()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
                        if(Objects.equals(intent.getData(), Uri.parse("fb://page/100000000000000"))){
                            intent.setData(Uri.parse("https://www.facebook.com/ExampleGamePage"));
                        }


                        // The intent is started only if some installed activity resolves it;
                        // otherwise the user sees a toast built from the no_facebook_app string.
                        if (intent.resolveActivity(ResourcesManager.getInstance().activity.getPackageManager()) != null) {
                            ResourcesManager.getInstance().activity.startActivity(intent);
                        } else {
                            ResourcesManager.getInstance().activity.Toast(ResourcesManager.getInstance().activity.getString(R.string.no_facebook_app));
                        }
                    }catch(Exception e) {

                    }
                    return true;
                } else if (touchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    return true;
                }
                return true;
            }
        };


        // the sliders move within 200 units on either side of the center
        xMin= (int) (centerX-200);
        xMax= (int) (centerX+200);

        // The starting x maps the stored volume onto the track: with centerX 400 and a stored
        // 0.25, x = 400 - 200 + 0.25 * 400 = 300.
        sfx = new ButtonSprite(centerX - 200 + preferencesManager.getSoundEffectsVolume() * 400, centerY + 250,
                ResourcesManager.getInstance().slider_button_region, ResourcesManager.getInstance().v_bom) {
            // Set on down and cleared on any other non-move event, so only a drag that began on
            // this slider moves it.
            boolean canMove = false;

            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float touch_x, float touch_y) {
                if (touchEvent.isActionDown()) {

                    canMove = true;

                } else if (touchEvent.isActionMove()) {
                    // Drags apply only while the slider is inside its range; the clamping below
                    // keeps it there.
                    if (canMove && getX() >= xMin && getX() <= xMax) {
                        // The touch's scene x is shifted by 300 and clamped to [xMin, xMax]; with
                        // xMin 200 and xMax 600, a touch at 950 gives 650, which is clamped to
                        // 600.
                        if (touchEvent.getX() - 300 < xMin) {
                            setX(xMin);
                        } else if (touchEvent.getX() - 300 > xMax) {
                            setX(xMax);
                        } else
                            setX(touchEvent.getX() - 300);

                        // The volume is the fraction of the track covered: x 400 with xMin 200
                        // gives (400 - 200) / 400 = 0.5, applied live to the sound manager while
                        // dragging.
                        ResourcesManager.getInstance().engine.getSoundManager().setMasterVolume((getX() - (float) xMin ) / 400);
                    }

                } else {
                    // Up, cancel or any other event ends the drag and stores the current position
                    // as the effects volume in both the preferences and the activity, even when
                    // the slider did not move.
                    canMove = false;
                    preferencesManager.setSoundEffectsVolume(((getX() - (float) xMin) / 400));
                    ResourcesManager.getInstance().activity.master_effect = (getX() - (float) xMin) / 400;
                }

                // The superclass call comes last, so ButtonSprite still handles every event after
                // the slider logic has run.
                return super.onAreaTouched(touchEvent, touch_x, touch_y);
            }
        };
        // Same mechanics as sfx, but on the lower track, driving the music manager and the stored
        // music volume.
        mfx = new ButtonSprite(centerX - 200 + preferencesManager.getSoundMusicVolume() * 400, centerY + 115,
                ResourcesManager.getInstance().slider_button_region, ResourcesManager.getInstance().v_bom) {
            boolean canMove = false;

            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float touch_x, float touch_y) {
                if (touchEvent.isActionDown()) {

                    canMove = true;

                } else if (touchEvent.isActionMove()) {
                    if (canMove && getX() >= xMin && getX() <= xMax) {
                        if (touchEvent.getX() - 300 < xMin) {
                            setX(xMin);
                        } else if (touchEvent.getX() - 300 > xMax) {
                            setX(xMax);
                        } else
                            setX(touchEvent.getX() - 300);

                        ResourcesManager.getInstance().engine.getMusicManager().setMasterVolume((getX() - (float) xMin ) / 400);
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


    /**
     * Can be called again to show the dialog anew: it rebinds all, moves both sliders to match the
     * stored volumes, clears the camera's HUD and chase target, adds the two labels and places the
     * scene at the camera centre shifted 20 units in y.
     */
    public void display(final Scene manage, Camera camera,MenuScene all) {
        this.all = all;
        mfx.setX(centerX - 200 + preferencesManager.getSoundMusicVolume() * 400);
        sfx.setX(centerX - 200 + preferencesManager.getSoundEffectsVolume() * 400);
        manage.setTouchAreaBindingOnActionDownEnabled(true);
        camera.setHUD(null);
        camera.setChaseEntity(null);

        // The labels start 160 units left of centre, each above its own slider: the music label at
        // +172 over the music slider at +115, the effects label at +306 over the effects slider at
        // +250.
        titletext = new Text(centerX - 160, centerY + 172.0f, ResourcesManager.getInstance().font,
                ResourcesManager.getInstance().activity.getString(R.string.sound_mfx), new TextOptions(HorizontalAlign.LEFT),
                ResourcesManager.getInstance().v_bom, DrawType.STATIC);
        titletext.setScale(0.55f);

        rect.attachChild(titletext);


        titletext1 = new Text(centerX - 160, centerY + 306.0f, ResourcesManager.getInstance().font,
                ResourcesManager.getInstance().activity.getString(R.string.sound_sfx), new TextOptions(HorizontalAlign.LEFT),
                ResourcesManager.getInstance().v_bom, DrawType.STATIC);
        titletext1.setScale(0.55f);

        rect.attachChild(titletext1);

        setPosition(camera.getCenterX(), camera.getCenterY() + 20.0f);

    }

}
