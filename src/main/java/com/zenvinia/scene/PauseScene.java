/*
 * Builds the in-game pause overlay that sits as a child scene over a GameScene. It offers resume,
 * restart and level-select buttons, plus achievements, leaderboards, store and two coin buttons.
 * The constructor stores its collaborators and calls createScene, which flags the shared
 * ResourcesManager as paused, lays out a translucent group centered on the camera and fades that
 * group in. Resume clears the pause flags and hands control back to the parent scene. Restart and
 * level select unload both scenes and ask SceneManager for the next one. The static getters expose
 * a given instance's private fields.
 */
package com.zenvinia.scene;

import com.zenvinia.ads.AppOpenManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

import life.sk.SuperModi.R;

public class PauseScene extends Scene {

    /**
     * Read by the resume handler only when it is touched, so assigning it after createScene still
     * reaches that handler; it may be null, which that handler checks.
     */
    private Music music;
    /*
	 * reference to the main camera
	 */
    private BoundCamera camera;
    /*
	 * reference to resource manager
	 */
    private ResourcesManager resourcesManager;
    /*
	 * reference to vertex buffer manager
	 */
    private VertexBufferObjectManager vbom;
    /*
	 * reference to parent scene
	 */
    private GameScene parentScene;
    /*
	 * this field is used when restarting the level to pass the engine object
	 */
    private Engine engine;
    /*
	 * represents current level in the game
	 */
    private int currentLevel;


    private Text coinsTxt;

    /**
     * camera, resourcesManager, vbom, parentScene, engine and currentLevel must be set before
     * createScene, because it and the handlers it builds read them.
     */
    public PauseScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom,
                      GameScene parentScene, Engine engine, int currentLevel, Music music) {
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

    public void createScene() {
        // can_pause is set false here and set back to true only by the resume button; restart and
        // level select clear is_pause_scene but leave can_pause false.
        ResourcesManager.getInstance().is_pause_scene = true;
        // With no background of its own, the paused game scene beneath stays visible through the
        // translucent rectangles.
        this.setBackgroundEnabled(false);
        ResourcesManager.getInstance().can_pause = false;
        // Dialog pieces hang off this group, placed at the camera center, so their coordinates are
        // offsets from that center. Its alpha starts at 0, and the AlphaModifier registered at the
        // end of createScene raises it from 0 to 1 over one second.
        final Entity entityGroup = new Entity();
        entityGroup.setPosition(camera.getCenterX(), camera.getCenterY());
        entityGroup.setAlpha(0);

        // A camera-sized rectangle at 50% black dims the game behind the dialog.
        final Rectangle greyBackground = new Rectangle(0, 0, camera.getWidth(), camera.getHeight(), vbom);
        greyBackground.setColor(Color.BLACK);
        greyBackground.setAlpha(0.5f);
        entityGroup.attachChild(greyBackground);

        // The dialog size comes from ResourcesManager; it is drawn at 20% black over the dimmer.
        final Rectangle dialogBox = new Rectangle(0, 0, resourcesManager.dialog_rect_width,
                resourcesManager.dialog_rect_height, vbom);

        dialogBox.setColor(Color.BLACK);
        dialogBox.setAlpha(0.2f);

        entityGroup.attachChild(dialogBox);
        // Title text from the app's string resources, drawn at the group center.
        final Text pauseText = new Text(0, 0, resourcesManager.font, resourcesManager.activity.getString(R.string.pause), vbom);
        entityGroup.attachChild(pauseText);


        // The three main buttons sit in a row at y -250 from the group center, at x -200, 0 and
        // 200 for resume, restart and select level.
        final ButtonSprite resumeButton = new ButtonSprite(-200, -250, resourcesManager.resume_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // The base call lets ButtonSprite update its pressed state before the custom
                // action runs.
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp()) {


                    // Resume undoes both pause flags and hides the banner before this overlay is
                    // removed.
                    ResourcesManager.getInstance().is_pause_scene = false;
                    ResourcesManager.getInstance().can_pause = true;
                    ResourcesManager.getInstance().activity.display_banner(false);
                    // go back to and resume game scene
                    resourcesManager.unloadScene(com.zenvinia.scene.PauseScene.this);
                    // Detaches this overlay from the game scene so the game scene gets drawing and
                    // input on its own again.
                    parentScene.clearChildScene();
                    // camera.getHUD() may be null, for example after the select-level path sets it to
                    // null.
                    if (camera.getHUD() != null) camera.getHUD().setY(0);
                    ResourcesManager.getInstance().was_game_music_playing = false;
                    // play the music again
                    if (PauseScene.this.music != null) PauseScene.this.music.resume();
                    // The boss fight sound is resumed only during a boss fight. Any exception from
                    // it is swallowed, so setIgnoreUpdate(false) below still runs and the game
                    // restarts its updates.
                    if (resourcesManager.isBossFight)
                        try {
                            resourcesManager.bossFightSound.resume();
                        } catch (Exception e) {
                        }
                    // Lets the parent scene's updates run again, which ends the pause for the game
                    // loop.
                    parentScene.setIgnoreUpdate(false);
                    return true;
                } else if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                    canExecute = true;
                    return true;
                }
                return true;
            }
        };

        final ButtonSprite restartButton = new ButtonSprite(0, -250, resourcesManager.restart_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp()) {


                    ResourcesManager.getInstance().is_pause_scene = false;
                    // Restart resets the camera to fixed bounds of 1200 by 704 and drops the chase
                    // entity. It centers at (600, 352), which is 1200/2 and 704/2, so the new game
                    // scene starts from the middle of those bounds.
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 352);
                    // restart the game
                    parentScene.unloadScene();
                    resourcesManager.unloadScene(com.zenvinia.scene.PauseScene.this);
                    resourcesManager.checkpointReached = false;
                    // create a new Game Scene
                    SceneManager.getInstance().restartGameScene(engine, currentLevel);

                    return true;
                } else if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                    canExecute = true;
                    return true;
                }
                return true;
            }
        };

        final ButtonSprite selectLevelButton = new ButtonSprite(200, -250, resourcesManager.select_level_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp()) {


                    ResourcesManager.getInstance().is_pause_scene = false;
                    // Level select also removes the HUD, which is the null case the resume handler
                    // guards against. It uses the same bounds but centers at (600, 240).
                    camera.setHUD(null);
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 240);
                    // Integer division groups levels by twenties: levels 1 to 20 give 0, 21 and 40
                    // give 1, and 41 gives 2.
                    resourcesManager.setLevelSelectWorld = (currentLevel - 1) / 20;
                    // Game textures are released before the game scene and this overlay are
                    // unloaded and before the level select scene is loaded.
                    ResourcesManager.getInstance().unloadGameTextures();
                    parentScene.unloadScene();
                    resourcesManager.unloadScene(com.zenvinia.scene.PauseScene.this);
                    resourcesManager.checkpointReached = false;

                    // Two flags are set before the level select scene loads: the one on
                    // ResourcesManager and the static one on AppOpenManager.
                    resourcesManager.gameFinishedInApp = true;
                    AppOpenManager.gameFinishedInApp = true;
                    // load the level select scene
                    SceneManager.getInstance().loadLevelSelectScene(engine);
                    return true;
                } else if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                    canExecute = true;
                    return true;
                }
                return true;
            }
        };


        // The two coin buttons are attached to the scene itself, not to entityGroup, so their x is
        // computed from camera.getCenterX() here. For example, a camera.getCenterX() of 600 puts
        // them at 150 and 1050.
        float offset = 450;
        float first_button_pos_x = camera.getCenterX() - offset;
        float second_button_pos_x = camera.getCenterX() + offset;


        // Fires only on pSceneTouchEvent.isActionUp() after this button has seen an isActionDown()
        // event. canExecute is never reset, so after the first isActionDown() every later
        // isActionUp() fires as well.
        final Entity coins_300_Button = new ButtonSprite(first_button_pos_x, 450, resourcesManager.coins_300_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (canExecute) {
                        // Passes 300 to loadRewardedAd; nothing else happens here.
                        resourcesManager.activity.loadRewardedAd(300);

                    }
                }
                return true;
            }
        };


        final Entity coin_offer_button = new ButtonSprite(second_button_pos_x, 450, resourcesManager.coin_offer_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (canExecute) {
                        // The coin offer button uses the same isActionDown() then isActionUp() rule
                        // as the 300-coin button above.
                        resourcesManager.activity.makePurchase("star");
                    }
                }
                return true;
            }
        };



        // The three small buttons sit at y 200 from the group center, at x -120, 0 and 120, and
        // are scaled to 0.6 below.
        final Entity achievementsButton = new ButtonSprite(-120, 200, resourcesManager.achievements_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (canExecute) {
                        // The achievements screen is requested only when the activity reports a
                        // signed-in user; otherwise error_sign_in is called.
                        if (resourcesManager.activity.isSignedIn()) {
                            resourcesManager.activity.onShowAchievementsRequested();
                        } else
                            resourcesManager.activity.error_sign_in();
                    }

                }
                return true;
            }
        };


        final Entity leaderboardsButton = new ButtonSprite(0, 200, resourcesManager.leaderboards_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (canExecute) {

                        // Same sign-in check as the achievements button, but it requests the
                        // leaderboards instead.
                        if (resourcesManager.activity.isSignedIn()) {
                            resourcesManager.activity.onShowLeaderboardsRequested();
                        } else resourcesManager.activity.error_sign_in();
                    }

                }
                return true;
            }
        };

        final Entity storeButton = new ButtonSprite(120, 200, resourcesManager.store_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (canExecute) {
                        // Opens the store as a child of this overlay, passing this PauseScene as
                        // its parent and the level group (currentLevel - 1) / 20. The flags false,
                        // true, true are setChildScene's modal draw, update and touch options, so
                        // the pause overlay still draws but stops updating and taking touches
                        // while the store is open.
                        setChildScene(new StoreScene(camera, resourcesManager, vbom, com.zenvinia.scene.PauseScene.this, false,
                                (currentLevel - 1) / 20, null), false, true, true);
                    }

                }
                return true;
            }
        };



        // The coin buttons are enlarged to 1.5 while the row of small buttons shrinks to 0.6.
        achievementsButton.setScale(0.6f);
        leaderboardsButton.setScale(0.6f);
        storeButton.setScale(0.6f);

        coins_300_Button.setScale(1.5f);
        coin_offer_button.setScale(1.5f);

        entityGroup.attachChild(achievementsButton);
        entityGroup.attachChild(leaderboardsButton);
        entityGroup.attachChild(storeButton);

        // A button only receives touches once it is registered on this scene; attaching it only
        // makes it draw.
        registerTouchArea(achievementsButton);
        registerTouchArea(leaderboardsButton);
        registerTouchArea(storeButton);

        // register touch areas for buttons
        registerTouchArea(resumeButton);
        registerTouchArea(restartButton);
        registerTouchArea(selectLevelButton);

        // attach buttons to menu
        entityGroup.attachChild(resumeButton);
        entityGroup.attachChild(restartButton);
        entityGroup.attachChild(selectLevelButton);
        // With binding on action down, later events of a touch go to the area that received the
        // down event. That is what lets the isActionDown() then isActionUp() pair land on the same
        // button.
        this.setTouchAreaBindingOnActionDownEnabled(true);
        this.attachChild(entityGroup);
        // The coin buttons go straight onto the scene, using the absolute x computed earlier, and
        // are registered after the group's buttons.
        this.attachChild(coins_300_Button);
        this.attachChild(coin_offer_button);
        registerTouchArea(coins_300_Button);
        registerTouchArea(coin_offer_button);

        // Starts the one-second fade of entityGroup from alpha 0 to 1.
        entityGroup.registerEntityModifier(new AlphaModifier(1, 0, 1));

    }

    /**
     * These static accessors return the given instance's fields and do no null check on the
     * argument.
     */
    public static BoundCamera getCamera(
            PauseScene pauseScene) {
        return pauseScene.camera;
    }

    public static int getCurrentLevel(PauseScene pauseScene) {
        return pauseScene.currentLevel;
    }

    public static Engine getEngine(PauseScene pauseScene) {
        return pauseScene.engine;
    }

    public static Music getMusic(PauseScene pauseScene) {
        return pauseScene.music;
    }

    public static GameScene getParentScene(PauseScene pauseScene) {
        return pauseScene.parentScene;
    }

    public static ResourcesManager getResourcesManager(PauseScene pauseScene) {
        return pauseScene.resourcesManager;
    }

    public static VertexBufferObjectManager getVbom(PauseScene pauseScene) {
        return pauseScene.vbom;
    }

}
