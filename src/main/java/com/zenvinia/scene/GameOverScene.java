/*
 * Builds the overlay shown when a level ends: a dimmed backdrop, a message, revive controls and
 * menu buttons, grouped under one entity centred on the camera that fades in over one second.
 * Non-premium players get a countdown during which they can revive through a rewarded ad or
 * ReviveCoinButton; when it runs out, the revive controls are hidden and the restart and level
 * select buttons take their place. Premium players get a single centred revive button that calls
 * revive() directly, with no countdown. Revive, restart and level select each reset the camera,
 * unload this scene and the parent GameScene, then hand control to SceneManager.
 */
package com.zenvinia.scene;

import com.zenvinia.ads.AppOpenManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class GameOverScene extends Scene {
    private ResourcesManager resourcesManager;
    private VertexBufferObjectManager vbom;
    private BoundCamera camera;
    private GameScene parentScene;
    private Engine engine;
    private int currentLevel;
    private String textString;
    /**
     * Value the next timer tick shows; it counts 5 down to 0, and reaching -1 ends the countdown.
     */
    private int time = 5;

    public GameOverScene(BoundCamera cam, ResourcesManager rm, VertexBufferObjectManager vb, GameScene ps, Engine eng, int level, String str) {
        camera = cam;
        resourcesManager = rm;
        vbom = vb;
        parentScene = ps;
        engine = eng;
        currentLevel = level;
        textString = str;
        // Every field is assigned before createScene() runs, because createScene() reads all of
        // them; the shared can_pause flag is cleared first.
        ResourcesManager.getInstance().can_pause = false;
        createScene();
    }

    /**
     * These static accessors let ReviveCoinButton, a separate class, reach the private fields.
     */
    public static BoundCamera getCamera(GameOverScene scene) {
        return scene.camera;
    }

    public static int getCurrentLevel(GameOverScene scene) {
        return scene.currentLevel;
    }

    public static Engine getEngine(GameOverScene scene) {
        return scene.engine;
    }

    public static GameScene getParentScene(GameOverScene scene) {
        return scene.parentScene;
    }

    public static ResourcesManager getResourcesManager(GameOverScene scene) {
        return scene.resourcesManager;
    }

    public static VertexBufferObjectManager getVbom(GameOverScene scene) {
        return scene.vbom;
    }

    public void createScene() {
        // Marks the game as finished in both ResourcesManager and AppOpenManager and turns the
        // banner on; revive() later turns it off again.
        resourcesManager.gameFinishedInApp = true;
        AppOpenManager.gameFinishedInApp = true;
        ResourcesManager.getInstance().activity.display_banner(true);
        // With no background of its own the scene clears nothing, so the 0.5-alpha black rectangle
        // tints rather than hides what lies under it.
        setBackgroundEnabled(false);
        Entity sceneBox = new Entity();
        // Children of sceneBox are positioned as offsets from the camera centre, so a camera-sized
        // rectangle at (0, 0) covers the whole view.
        sceneBox.setPosition(camera.getCenterX(), camera.getCenterY());
        sceneBox.setAlpha(0);
        Entity background = new Rectangle(0, 0, camera.getWidth(), camera.getHeight(), vbom);
        background.setColor(Color.BLACK);
        background.setAlpha(0.5f);
        sceneBox.attachChild(background);

        Entity dialogBox = new Rectangle(0, 0, resourcesManager.dialog_rect_width, resourcesManager.dialog_rect_height, vbom);
        dialogBox.setColor(Color.BLACK);
        dialogBox.setAlpha(0.2f);
        sceneBox.attachChild(dialogBox);
        Text text = new Text(0, 50, resourcesManager.font, textString, vbom);
        sceneBox.attachChild(text);

        // The "6" is only a placeholder, because the first tick replaces it with " 5" before it is
        // likely seen.
        // The space before it makes room for the ticks' two characters.
        final Text timerText = new Text(0, -40, resourcesManager.fontSmall, " 6", new TextOptions(HorizontalAlign.LEFT), vbom, DrawType.STATIC);
        sceneBox.attachChild(timerText);

        // Premium players revive at once; others only request a rewarded ad here, and this handler
        // does not call revive() for them.
        ButtonSprite reviveButton = new ButtonSprite(-120, -250, resourcesManager.revive_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent te, float pX, float pY) {
                super.onAreaTouched(te, pX, pY);
                // Only the te.isActionUp() branch acts. The te.isActionDown() branch just
                // plays the sound.
                if (te.isActionUp()) {
                    if (ResourcesManager.getInstance().activity.mIsPremium) {
                        revive();
                    } else {
                        ResourcesManager.getInstance().activity.loadRewardedAd(5);
                    }
                } else if (te.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        resourcesManager.bubble_sound.play();
                    }
                }
                return super.onAreaTouched(te, pX, pY);
            }
        };
        // Receives this scene so it can use the static accessors above.
        ButtonSprite reviveCoinButton = new ReviveCoinButton(this, 120, -250, resourcesManager.revive_coin_button_region, vbom);
        // Shares reviveButton's spot (-120, -250), and selectLevelButton shares the coin button's
        // spot (120, -250), so after the countdown they appear exactly where the hidden revive
        // controls were.
        ButtonSprite restartButton = new ButtonSprite(-120, -250, resourcesManager.restart_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent te, float pX, float pY) {
                super.onAreaTouched(te, pX, pY);
                if (te.isActionUp()) {
                    // Unlike revive(), this clears checkpointReached, leaves isReviving alone and
                    // requests an interstitial after the restart is started.
                    resourcesManager.checkpointReached = false;
                    // Bounds of 1200 by 704 with the centre at (600, 352), the middle of those
                    // bounds; clearing the chase entity stops the camera from following anything.
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 352);
                    resourcesManager.unloadScene(GameOverScene.this);
                    parentScene.unloadScene();
                    SceneManager.getInstance().restartGameScene(engine, currentLevel);
                    ResourcesManager.getInstance().activity.showInterstitialAd();
                } else if (te.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        resourcesManager.bubble_sound.play();
                    }
                }
                return super.onAreaTouched(te, pX, pY);
            }
        };

        ButtonSprite selectLevelButton = new ButtonSprite(120, -250, resourcesManager.select_level_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent te, float pX, float pY) {
                super.onAreaTouched(te, pX, pY);
                if (te.isActionUp()) {
                    // Drops the HUD and centres lower, at y 240, before loading level select.
                    camera.setHUD(null);
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 240);
                    // Integer division groups levels in twenties: level 1 or 20 gives 0, level 21
                    // gives 1.
                    resourcesManager.setLevelSelectWorld = (currentLevel - 1) / 20;
                    // Game textures are released before the scenes are unloaded and level select
                    // is loaded.
                    ResourcesManager.getInstance().unloadGameTextures();
                    resourcesManager.unloadScene(GameOverScene.this);
                    parentScene.unloadScene();
                    resourcesManager.checkpointReached = false;
                    SceneManager.getInstance().loadLevelSelectScene(engine);
                } else if (te.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        resourcesManager.bubble_sound.play();
                    }
                }
                return super.onAreaTouched(te, pX, pY);
            }
        };
        sceneBox.attachChild(reviveButton);
        registerTouchArea(reviveButton);
        reviveButton.setScale(0.9f);
        // Premium: the revive button moves to the centre and uses tile 1; restart and level select
        // are never attached, so revive is the only way out of this row.
        if (ResourcesManager.getInstance().activity.mIsPremium) {
            reviveButton.setCurrentTileIndex(1);
            reviveButton.setPosition(0, -250);
            timerText.setText(" ");
        } else {
            // Restart and level select are attached but fully transparent and not registered as
            // touch areas, so they can't be seen or pressed until the timer swaps them in.
            reviveButton.setCurrentTileIndex(0);
            reviveCoinButton.setScale(0.9f);
            sceneBox.attachChild(reviveCoinButton);
            registerTouchArea(reviveCoinButton);

            sceneBox.attachChild(restartButton);
            restartButton.setAlpha(0);
            sceneBox.attachChild(selectLevelButton);
            selectLevelButton.setAlpha(0);

            // Pulsing scale on the countdown text
            SequenceEntityModifier s = new SequenceEntityModifier(null, null, new IEntityModifier[]{
                    new ScaleModifier(0.2f, 1.0f, 1.2f),
                    new ScaleModifier(0.2f, 1.2f, 1.0f),
            });
            // Loops forever: 0.2 s up to 1.2 times size and 0.2 s back, one pulse every 0.4 s.
            timerText.registerEntityModifier(new LoopEntityModifier(s));
            // Counts down, then swaps the revive buttons for restart and level select
            ITimerCallback timerHandler = pTimerHandler -> {
                // With time starting at 5, ticks at 0.5 s, 1.0 s up to 3.0 s show " 5" through "
                // 0"; time is then -1, so the tick at 3.5 s takes the else branch.
                if (time > -1) {

                    timerText.setText(" " + time);
                    time--;
                } else {
                    // Unregistering the handler stops further ticks, so the swap below happens
                    // once.
                    unregisterUpdateHandler(pTimerHandler);
                    timerText.setText(" ");
                    try {
                        // Registers the replacement buttons and makes them visible, then hides and
                        // unregisters both revive controls so taps on the shared spots reach only
                        // the new buttons.
                        registerTouchArea(restartButton);
                        restartButton.setAlpha(1);
                        registerTouchArea(selectLevelButton);
                        selectLevelButton.setAlpha(1);
                        unregisterTouchArea(reviveButton);
                        reviveButton.setAlpha(0);
                        unregisterTouchArea(reviveCoinButton);
                        reviveCoinButton.setAlpha(0);
                    } catch (Exception ignored) {

                    }
                }
            };
            // Repeats every 0.5 s; the first tick comes half a second after registration.
            TimerHandler timerHandlerInstance = new TimerHandler(0.5f, true, timerHandler);
            registerUpdateHandler(timerHandlerInstance);
        }

        // These offers are attached to the scene, not to sceneBox, so they are placed 450 to each
        // side of camera.getCenterX() directly instead of relative to sceneBox.
        float coinOfferX = camera.getCenterX() - 450;
        float removeAdsX = camera.getCenterX() + 450;

        Entity coinOffer = new ButtonSprite(coinOfferX, 450, resourcesManager.coin_offer_region, vbom) {
            // The purchase fires on te.isActionUp() only after a te.isActionDown() has been seen on
            // this button. The flag is never reset, so after the first te.isActionDown() every
            // te.isActionUp() fires.
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent te, float pX, float pY) {
                super.onAreaTouched(te, pX, pY);
                if (te.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                    canExecute = true;
                    // Returning true on every event keeps the touch on this button.
                    return true;
                } else if (te.isActionUp()) {
                    if (canExecute) resourcesManager.activity.makePurchase("star");
                    return true;
                }
                return true;
            }
        };


        // Uses the same down-then-up gate as coinOffer, buying "ads_remove".
        Entity removeAdsButton = new ButtonSprite(removeAdsX, 450, resourcesManager.remove_ads_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent te, float pX, float pY) {
                super.onAreaTouched(te, pX, pY);
                if (te.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                    canExecute = true;
                    return true;
                } else if (te.isActionUp()) {
                    if (canExecute) resourcesManager.activity.makePurchase("ads_remove");
                    return true;
                }
                return true;
            }
        };

        // Same down-then-up gate; on release it opens achievements when signed in and otherwise
        // reports a sign-in error.
        Entity achievementsButton = new ButtonSprite(-120, 200, resourcesManager.achievements_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent te, float pX, float pY) {
                super.onAreaTouched(te, pX, pY);
                if (te.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                    canExecute = true;
                    return true;
                } else if (te.isActionUp()) {
                    if (canExecute) {
                        if (resourcesManager.activity.isSignedIn()) {
                            resourcesManager.activity.onShowAchievementsRequested();
                        } else {
                            resourcesManager.activity.error_sign_in();
                        }
                    }
                    return true;
                }
                return true;
            }


        };
        // Same gate and sign-in check as achievementsButton, but opens leaderboards.
        Entity leaderboardsButton = new ButtonSprite(0, 200, resourcesManager.leaderboards_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent te, float pX, float pY) {
                super.onAreaTouched(te, pX, pY);
                if (te.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                    canExecute = true;
                    return true;
                } else if (te.isActionUp()) {
                    if (canExecute) {
                        if (resourcesManager.activity.isSignedIn()) {
                            resourcesManager.activity.onShowLeaderboardsRequested();
                        } else {
                            resourcesManager.activity.error_sign_in();
                        }
                    }
                    return true;
                }
                return true;
            }
        };
        // Sits to the right of the 0.6-scaled top row at y 200, with achievements at -120 and
        // leaderboards at 0.
        Entity storeButton = new ButtonSprite(120, 200, resourcesManager.store_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent te, float pX, float pY) {
                super.onAreaTouched(te, pX, pY);
                if (te.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                    canExecute = true;
                    return true;
                } else if (te.isActionUp()) {
                    // In AndEngine's setChildScene the arguments are modal draw false, modal
                    // update true and modal touch true: this scene keeps drawing, but its updates
                    // (including the countdown timer) and its touches pause while the store is
                    // open. The store gets the same (currentLevel - 1) / 20 world index used for
                    // level select.
                    if (canExecute)
                        setChildScene(new StoreScene(camera, resourcesManager, vbom, GameOverScene.this, false, (currentLevel - 1) / 20, null), false, true, true);
                    return true;
                }
                return true;
            }
        };
        achievementsButton.setScale(0.6f);
        leaderboardsButton.setScale(0.6f);
        storeButton.setScale(0.6f);

        coinOffer.setScale(1.5f);
        removeAdsButton.setScale(1.5f);
        sceneBox.attachChild(achievementsButton);
        sceneBox.attachChild(leaderboardsButton);
        sceneBox.attachChild(storeButton);
        registerTouchArea(achievementsButton);
        registerTouchArea(leaderboardsButton);
        registerTouchArea(storeButton);
        // Later move and up events go to the area that got the down, which the canExecute gates
        // rely on.
        setTouchAreaBindingOnActionDownEnabled(true);
        attachChild(sceneBox);
        // Fades sceneBox from alpha 0 to 1 over one second.
        AlphaModifier scaleModifier = new AlphaModifier(1.0f, 0.0f, 1.0f);
        sceneBox.registerEntityModifier(scaleModifier);


        // The offers are attached after sceneBox, so they draw above it, and the fade-in does not
        // apply to them.
        attachChild(coinOffer);
        attachChild(removeAdsButton);
        registerTouchArea(coinOffer);
        registerTouchArea(removeAdsButton);

        // Publishes this scene through the shared ResourcesManager once it is fully built.
        resourcesManager.gameOverScene = this;
    }

    /**
     * Sets isReviving before the restart is requested, so it is already in place when SceneManager
     * rebuilds the level, and hides the banner shown in createScene().
     */
    public void revive() {
        resourcesManager.isReviving = true;
        camera.setBounds(0, 0, 1200, 704);
        camera.setChaseEntity(null);
        camera.setCenter(600, 352);
        resourcesManager.unloadScene(GameOverScene.this);
        parentScene.unloadScene();
        SceneManager.getInstance().restartGameScene(engine, currentLevel);
        resourcesManager.activity.display_banner(false);
    }


}
