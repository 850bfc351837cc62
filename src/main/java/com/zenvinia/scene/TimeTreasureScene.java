/*
 * Builds a see-through overlay scene that offers a coin reward tied to the shared countdown in
 * GlobalTimerManager, shown as the child scene of parentScene. The constructor stores its
 * collaborators, builds every entity in createScene and then records itself in
 * ResourcesManager.time_treasure_Scene. Each closing path clears the parent's child scene and
 * nulls that field. When global_time is below 1 the two claim buttons are shown; otherwise the
 * shared tt_timer text is shown. Claiming resets global_time to 300. Closing while a game is still
 * running resumes its music and boss sound and puts the HUD back at y 0.
 */
package com.zenvinia.scene;

import android.util.Log;

import com.zenvinia.manager.GlobalTimerManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class TimeTreasureScene extends Scene
{
    /**
     * Used in createScene to centre the overlay and in the close paths to reset the HUD offset.
     */
    private final BoundCamera camera;
    private final ResourcesManager resourcesManager;
    private final VertexBufferObjectManager vbom;
    private final Music music;
    private final Scene parentScene;
    /**
     * Single container for all overlay content, so the whole panel can be positioned and faded as
     * one unit.
     */
    public Entity entity;
    /**
     * Guards against attaching the shared tt_timer a second time. Field initializers run before
     * the constructor body, so it is false when createScene runs.
     */
    private boolean timerAttached = false;

    /**
     * Offline notice. It is attached only when there is no connection while the countdown is still
     * running.
     */
    public ButtonSprite tt_net;
    public ButtonSprite claim_button;
    public ButtonSprite claim_5x_button;

    /**
     * createScene runs before music is assigned. The touch handlers read music only when touched,
     * after the constructor has returned, so they see the final value.
     */
    public TimeTreasureScene(BoundCamera pCamera, ResourcesManager resources, VertexBufferObjectManager pVertexBufferObjectManager, Scene parentScene, Music pMusic)
    {
        camera = pCamera;
        resourcesManager = resources;
        vbom = pVertexBufferObjectManager;
        this.parentScene=parentScene;
        createScene();
        music = pMusic;
        // Publishes the open overlay. Every close path resets this to null, and the 5x handler
        // reads that null to tell whether the scene actually closed.
        resources.time_treasure_Scene = this;
    }

    /**
     * Called from the constructor. It hides the banner ad at the start, and the close paths show
     * it again only when returning to the menu scene.
     */
    public void createScene()
    {
        // Set subscene transparency
        setBackgroundEnabled(false);
        //set ad
        ResourcesManager.getInstance().activity.display_banner(false);

        // Centred on the camera and starting at alpha 0; the AlphaModifier at the end of
        // createScene fades it in.
        entity = new Entity();
        entity.setPosition(camera.getCenterX(),camera.getCenterY());
        entity.setAlpha(0);

        //background

        // Create the background sprite
        Entity background = new Sprite(0,0,5000,1440,resourcesManager.load_screen_region, vbom,
                DrawType.STATIC)
        {
            @Override
            public void preDraw(GLState pGLState, Camera pCamera)
            {
                // Call the superclass's preDraw method
                super.preDraw(pGLState, pCamera);

                // Turns on GL dithering for this sprite after the default pre-draw setup has run.
                pGLState.enableDither();
            }
        };

        entity.attachChild(background);
        background.setX(1875);
        background.setY(-352);

        //panel
        final int coins;
        // The reward is decided once here: 500 coins for premium users, 100 otherwise. Because it
        // is final, the label text and the claim handler always use the same amount.
        if(ResourcesManager.getInstance().activity.mIsPremium)
        {
            coins = 500;
        }
        else
        {
            coins = 100;
        }

        // 620 by 1000 black rectangle at half opacity that dims what lies behind the buttons.
        Entity panel = new Rectangle(0, 0,620,1000,vbom);
        panel.setColor(Color.BLACK);
        panel.setAlpha(0.5f);
        entity.attachChild(panel);

        ButtonSprite back = new ButtonSprite(5,80,resourcesManager.tt_back_region,vbom);
        entity.attachChild(back);

        tt_net = new ButtonSprite(-352,-150,resourcesManager.tt_net_region,vbom);
        // global_time counts seconds (300 matches the "05:00" text), so the notice appears when
        // offline with more than 1 second left.
        if(!resourcesManager.activity.isConnected() && GlobalTimerManager.global_time > 1) entity.attachChild(tt_net);

        Entity cancel_button = new ButtonSprite(500,280,resourcesManager.cancel_button_region, vbom)
        {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // A null event is rejected before any superclass handling.
                if(pSceneTouchEvent == null) {
                    Log.w("TimeTreasureScene", "TouchEvent is null in cancel button");
                    return false;
                }
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp())
                {
                    // Closing: remove this overlay from the parent and drop the published
                    // reference.
                    if(parentScene!=null)
                    {
                        parentScene.clearChildScene();
                    }

                    resourcesManager.time_treasure_Scene=null;

                    // On the main menu, the banner hidden by createScene comes back and the menu's
                    // own child scene is restored in place of this overlay.
                    if (SceneManager.getInstance().getCurrentScene()== resourcesManager.menuScene) {
                        try {
                            if (resourcesManager.activity != null) {
                                resourcesManager.activity.display_banner(true);
                            }
                        }catch (Exception exception){exception.getMessage();}
                        if (parentScene != null) {
                            parentScene.setChildScene(MainMenuScene.menuChildScene);
                        }
                    }
                    // Only for a game that exists and is not finished: resume the paused music and
                    // boss sound, and put the HUD back at y 0.
                    if(ResourcesManager.getInstance().gameScene != null && !ResourcesManager.getInstance().gameFinishedInApp) {
                        if (music != null) music.resume();
                        if (resourcesManager != null && resourcesManager.isBossFight && resourcesManager.bossFightSound != null) {
                            try {
                                resourcesManager.bossFightSound.resume();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                        if (camera != null && camera.getHUD() != null) {
                            camera.getHUD().setY(0);
                        }
                    }
                }

                else if (pSceneTouchEvent.isActionDown())
                {
                    // The press sound plays on touch down; the close logic runs on touch up.
                    if(resourcesManager.bubble_sound != null)resourcesManager.bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        cancel_button.setScale(0.5f);
        entity.attachChild(cancel_button);
        registerTouchArea(cancel_button);

        Text coins_collected = new Text(5, -190, resourcesManager.fontSmall, coins+" Coins",new TextOptions(HorizontalAlign.LEFT), vbom, DrawType.STATIC);
        entity.attachChild(coins_collected);

        //claim_button
        claim_button = new ButtonSprite(-115,-260,resourcesManager.tt_claim_region,vbom)
        {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if(pSceneTouchEvent == null) {
                    Log.w("TimeTreasureScene", "TouchEvent is null in claim_button");
                    return false;
                }
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp())
                {
                    // Credits the 100 or 500 coins computed in createScene. Failures here are
                    // swallowed, so the overlay still closes.
                    try{if(resourcesManager.activity != null){resourcesManager.activity.add_coins(coins);}}catch (Exception exception){exception.getMessage();}
                    // Restarts the countdown at 300 seconds. The timer is started only when
                    // online; offline, global_time is reset but nothing is started here.
                    GlobalTimerManager.global_time=300;
                    if(resourcesManager.activity != null){if(resourcesManager.activity.isConnected())GlobalTimerManager.getInstance().startGlobalTimer();}
                    // Sets the shared text directly so it reads 05:00 before the first tick.
                    GlobalTimerManager.getInstance().tt_timer.setText("05:00");
                    if(parentScene!=null)
                    {
                        parentScene.clearChildScene();
                    }

                    resourcesManager.time_treasure_Scene=null;

                    if (SceneManager.getInstance().getCurrentScene()== resourcesManager.menuScene) {
                        if (resourcesManager.activity != null) resourcesManager.activity.display_banner(true);
                        if (parentScene != null) {
                            parentScene.setChildScene(MainMenuScene.menuChildScene);
                        }
                    }

                    // Same resume steps as the cancel button, taken only while a game is
                    // unfinished.
                    if(ResourcesManager.getInstance().gameScene != null && !ResourcesManager.getInstance().gameFinishedInApp) {
                        if (music != null) music.resume();
                        camera.getHUD().setY(0);
                        if (resourcesManager.isBossFight) {
                            try {
                                resourcesManager.bossFightSound.resume();
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                else if (pSceneTouchEvent.isActionDown())
                {
                    if(resourcesManager.bubble_sound != null){resourcesManager.bubble_sound.play();}
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        claim_button.setScale(1.2f);

        //claim_5x_button
        claim_5x_button = new ButtonSprite(125,-260,resourcesManager.tt_claim_5x_region,vbom)
        {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if(pSceneTouchEvent == null) {
                    Log.w("TimeTreasureScene", "TouchEvent is null in claim_5x_button");
                    return false;
                }
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp())
                {
                    try {
                        // If activity or the ad controller is null, nothing happens and the
                        // overlay stays open.
                        if(resourcesManager.activity != null && resourcesManager.activity.rewardedAdsController != null) {
                            if (resourcesManager.activity.rewardedAdsController.isRewardedAdAvailable()) {
                                // The 500 amount is passed to loadRewardedAd instead of being
                                // credited here.
                                resourcesManager.activity.loadRewardedAd(500);
                                GlobalTimerManager.global_time = 300;
                                if (resourcesManager.activity.isConnected()) {
                                    GlobalTimerManager.getInstance().startGlobalTimer();
                                } else {
                                    // Unlike the plain claim, the offline case explicitly stops
                                    // the global timer.
                                    GlobalTimerManager.getInstance().stopGlobalTimer();
                                }
                                GlobalTimerManager.getInstance().tt_timer.setText("05:00");
                                if (parentScene != null) {
                                    parentScene.clearChildScene();
                                }

                                resourcesManager.time_treasure_Scene = null;

                                if (SceneManager.getInstance().getCurrentScene() == resourcesManager.menuScene) {
                                    resourcesManager.activity.display_banner(true);
                                    if (parentScene != null) {
                                        parentScene.setChildScene(MainMenuScene.menuChildScene);
                                    }
                                }
                            }
                            else {
                                // No ad ready yet: request one and tell the user
                                resourcesManager.activity.rewardedAdsController.init_reward_ad();
                                resourcesManager.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resourcesManager.activity.Toast("Loading ad, please try again in a moment...");
                                    }
                                });
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // Any exception from the ad block lands here. It requests a new ad and
                        // shows the toast on the UI thread. Whether the scene had already closed
                        // depends on where the throw happened.
                        e.getMessage();
                        if(resourcesManager.activity != null && resourcesManager.activity.rewardedAdsController != null)
                        {
                            resourcesManager.activity.rewardedAdsController.init_reward_ad();
                        }
                        if(resourcesManager.activity != null) {
                            resourcesManager.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resourcesManager.activity.Toast("Loading ad, please try again in a moment...");
                                }
                            });
                        }
                    }
                    // This runs only when the scene closed above, not when no ad was ready and
                    // the scene stayed open.
                    if(ResourcesManager.getInstance().gameScene != null && !ResourcesManager.getInstance().gameFinishedInApp && resourcesManager.time_treasure_Scene == null) {
                        if (music != null) music.resume();
                        camera.getHUD().setY(0);
                        if (resourcesManager.isBossFight) {
                            try {
                                resourcesManager.bossFightSound.resume();
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                else if (pSceneTouchEvent.isActionDown())
                {
                    if(resourcesManager.bubble_sound != null){resourcesManager.bubble_sound.play();}
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        claim_5x_button.setScale(1.2f);

        // tt_timer is one shared Text owned by GlobalTimerManager, so it is repositioned and
        // scaled for this overlay each time.
        GlobalTimerManager.getInstance().tt_timer.setPosition(5,-270);
        GlobalTimerManager.getInstance().tt_timer.setScale(1.4f);
        //Check if shape has a parent
        if(GlobalTimerManager.getInstance().tt_timer.getParent()!=null)
        {
            // child has a parent - detach it from it
            GlobalTimerManager.getInstance().tt_timer.getParent().detachChild(GlobalTimerManager.getInstance().tt_timer);
        }
        // A countdown below 1 second means the reward is ready. The claim buttons are attached and
        // registered for touch; otherwise the running timer is shown instead.
        if(GlobalTimerManager.global_time < 1) {
            //Check if shape has a parent
            if(claim_button.getParent()!=null)
            {
                // child has a parent - detach it from it
                claim_button.getParent().detachChild(claim_button);
            }
            //Check if shape has a parent
            if(claim_5x_button.getParent() != null)
            {
                // child has a parent - detach it from it
                claim_5x_button.getParent().detachChild(claim_5x_button);
            }
            // Registration is what routes touches to the claim handlers; attaching alone only
            // draws them.
            registerTouchArea(claim_button);
            registerTouchArea(claim_5x_button);
            entity.attachChild(claim_button);
            entity.attachChild(claim_5x_button);
        }
        else {
            // Attaches the timer at most once per instance; it was detached from any earlier
            // parent just above, since an entity can have only one parent.
            if(!timerAttached) {
                entity.attachChild(GlobalTimerManager.getInstance().tt_timer);
                timerAttached = true;
            }
        }


        // Keeps a touch bound to the area it pressed, so the action-up that triggers each handler
        // reaches the same button.
        setTouchAreaBindingOnActionDownEnabled(true);
        attachChild(entity);

        // Fades the container's alpha from 0 to 1 over one second.
        entity.registerEntityModifier(new AlphaModifier(1f, 0f, 1f));

    }
}
