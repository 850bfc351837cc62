package com.zenvinia.scene;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import com.badlogic.gdx.physics.box2d.Body;
import com.zenvinia.base.BaseScene;
import com.zenvinia.extras.LevelCompleteWindow;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.object.BlockBase;
import com.zenvinia.object.BlockBonus;
import com.zenvinia.object.FlameBullet;
import com.zenvinia.object.Physics;
import com.zenvinia.object.Player;
import java.util.ArrayList;

import life.sk.SuperModi.R;

public class GameScene extends BaseScene {

    /**
     * The two constructor arguments set the world's gravity vector: zero on x and -35 on y.
     */
    private final org.andengine.extension.physics.box2d.e_2 physicsWorld = new org.andengine.extension.physics.box2d.a_2(new m2.a_2(0.0F, -35.0F));

    private final ArrayList<Body[]> destroyElements = new ArrayList<>();

    private final ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<>();
    private final ArrayList<Integer> hiddenBlocksRows = new ArrayList<>();
    private final ArrayList<Integer> hiddenBlocksCols = new ArrayList<>();
    private ArrayList<FlameBullet> activeBullets;

    private final int currentLevel;

    public int coinsCollected;

    public org.andengine.entity.a_2 bonusBackEntity;
    private org.andengine.entity.a_2 behindTMXMap;

    private BlockBase[][] blocksArray;

    public org.andengine.entity.sprite.i shotArrow;

    private org.andengine.entity.sprite.f_2 free_star, free_block, free_lotus;

    private ic.a_2 gameHUD;
    private org.andengine.entity.text.b_2 scoreText, timeText, coinText;
    private final PreferencesManager preferencesManager;
    private org.andengine.entity.sprite.i rightArrow, jumpArrow, leftArrow;

    public cc.a_2 music;

    public Player player;

    private final ArrayList<Body> bodiesToDestroy = new ArrayList<>();
    private final ArrayList<Runnable> deferredPhysicsOperations = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable leftRunnable;
    private Runnable rightRunnable;
    private boolean isRunningL = false;
    private boolean isRunningR = false;
    public bd.l_2 mTMXTiledMap;

    private LevelCompleteWindow levelCompleteWindow;

    public int coin_used_shoot = 0;
    private boolean showHiddenBlocks = false;


    @Override
    public void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // Bodies queued for removal are destroyed before the deferred operations run, both after
        // the children have updated for this frame.
        processQueuedBodyDestructions();

        processDeferredPhysicsOperations();
    }

    @Override
    public void createScene() {
    }


    @Override
    public void onBackKeyPressed() {
    }



    public enum COLLISION_STATE {
        PLAYER_DIE,
        ENEMY_DIE,
        NO_COLLISION,
        DEFAULT
    }

    /**
     * Everything runs inside one try, so an exception at any step skips all later cleanup without
     * a log entry.
     */
    public void unloadScene() {
        try {
            if (camera != null) {
                camera.e = null;
            }

            if (music != null) {
                try {
                    if (music.f()) {
                        music.g();
                    }
                } catch (Exception e) {
                    Log.w("GameScene", "Error pausing music: " + e.getMessage());
                }
            }


            // Both queues are cleared while holding their own lock, so any code that adds to them
            // must lock the same list.
            synchronized (bodiesToDestroy) {
                bodiesToDestroy.clear();
            }

            synchronized (deferredPhysicsOperations) {
                deferredPhysicsOperations.clear();
            }

            Physics.forceCleanup();


            // Bullet bodies are destroyed before the list is cleared, because the list holds the
            // only references this scene keeps to them.
            if (activeBullets != null) {
                for (FlameBullet bullet : activeBullets) {
                    if (bullet != null && bullet.body != null) {
                        safeDestroyBody(bullet.body);
                    }
                }
                activeBullets.clear();
            }

            destroyElements.clear();

            hiddenBlocksArray.clear();
            hiddenBlocksRows.clear();
            hiddenBlocksCols.clear();

            if (blocksArray != null) {
                for (int i = 0; i < blocksArray.length; i++) {
                    if (blocksArray[i] != null) {
                        for (int j = 0; j < blocksArray[i].length; j++) {
                            blocksArray[i][j] = null;
                        }
                        blocksArray[i] = null;
                    }
                }
                blocksArray = null;
            }

            // Pending run tasks are removed so none fires on the main looper after the scene is
            // gone.
            if (handler != null) {
                if (leftRunnable != null) {
                    handler.removeCallbacks(leftRunnable);
                    leftRunnable = null;
                }
                if (rightRunnable != null) {
                    handler.removeCallbacks(rightRunnable);
                    rightRunnable = null;
                }
            }

            if (levelCompleteWindow != null) {
                try {
                    if (levelCompleteWindow.getChildCount() > 0) {
                        levelCompleteWindow.detachChildren();
                    }
                    if (levelCompleteWindow.hasParent()) {
                        levelCompleteWindow.detachSelf();
                    }
                } catch (Exception e) {
                    Log.w("GameScene", "Error cleaning up levelCompleteWindow: " + e.getMessage());
                }
                levelCompleteWindow = null;
            }

            gameHUD = null;
            scoreText = timeText = coinText = null;
            free_block = free_star = free_lotus = null;
            jumpArrow = shotArrow = rightArrow = leftArrow = null;
            bonusBackEntity = behindTMXMap = null;

            player = null;

            // The map and scene are unloaded before the physics world, and the map field is
            // cleared only after it has been handed over.
            resourcesManager.unloadTMXMap(mTMXTiledMap);
            resourcesManager.unloadScene(this);
            resourcesManager.unloadPhysics(physicsWorld);

            mTMXTiledMap = null;
        } catch (Exception e) {
            e.getMessage();
        }
    }


    @Override
    public boolean onKeyPressed(int keyCode, final KeyEvent event) {

        // Every press cancels the opposite direction's task and reposts its own, so the delayed
        // task fires only 500 ms after the last press.
        if (keyCode == KeyEvent.KEYCODE_A) {
            if (!isRunningL) {
                isRunningL = true;
                isRunningR = false;
                player.setRun(false);
                player.startAnimation();
            }

            if (rightRunnable != null) {
                handler.removeCallbacks(rightRunnable);
                rightRunnable = null;
            }
            if (leftRunnable != null) {
                handler.removeCallbacks(leftRunnable);
            }
            leftRunnable = new GameSceneTask(this, 3);
            handler.postDelayed(leftRunnable, 500);
        } else if (keyCode == KeyEvent.KEYCODE_D) {
            if (!isRunningR) {
                isRunningR = true;
                isRunningL = false;
                player.setRun(true);
                player.startAnimation();
            }
            if (leftRunnable != null) {
                handler.removeCallbacks(leftRunnable);
                leftRunnable = null;
            }
            if (rightRunnable != null) {
                handler.removeCallbacks(rightRunnable);
            }
            rightRunnable = new GameSceneTask(this, 4);
            handler.postDelayed(rightRunnable, 500);
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            // Shooting needs an ACTION_DOWN event and a player state below 2, and each shot costs
            // 20 coins.
            if (event.getAction() == KeyEvent.ACTION_DOWN && player.playerState < 2) {
                if (coinsCollected >= 20) {
                    coinsCollected -= 20;
                    coin_used_shoot += 20;
                    coinText.setText(resourcesManager.activity.getString(R.string.coins) + "\n" + coinsCollected);

                    // The first inactive bullet in the pool is reused; the break limits each press
                    // to one bullet.
                    for (int i = 0; i < activeBullets.size(); i++) {
                        Body body = activeBullets.get(i).body;
                        if (!body.isActive()) {
                            player.startShotAnimation();
                            if (resourcesManager.shot_sound != null) {
                                resourcesManager.shot_sound.h();
                            }

                            activeBullets.get(i).setVisible(true);

                            body.setActive(true);
                            activeBullets.get(i).setScale(0.8f);
                            activeBullets.get(i).setFlippedHorizontal(false);

                            // This value is both the spawn offset in pixels and the launch speed,
                            // and it becomes negative when the player is flipped.
                            float initVelocity = 25;

                            if (player.isFlippedHorizontal()) {
                                activeBullets.get(i).setFlippedHorizontal(true);
                                initVelocity = -25;
                            }
                            // Pixels are divided by 32 to get physics units, e.g. a player at
                            // x=320 facing right spawns the bullet at (320+25)/32 = 10.78.
                            body.setTransform((player.getX() + initVelocity) / 32, player.getY() / 32, 0);
                            activeBullets.get(i).setCanUpdate();

                            activeBullets.get(i).initVelocity = initVelocity;
                            activeBullets.get(i).stopAnimation();
                            activeBullets.get(i).setCurrentTileIndex(0);
                            body.setLinearVelocity(initVelocity, 0);
                            activeBullets.get(i).startRotation(initVelocity);

                            break;
                        }
                    }

                } else {
                    // With fewer than 20 coins nothing is deducted and the task is run on the UI
                    // thread instead.
                    resourcesManager.activity.runOnUiThread(new GameSceneTask(this, 5));
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                // Each jump press registers a new repeating 0.01 s timer handler.
                registerUpdateHandler(new lc.b_2(0.01f, true, new GameSceneTimeHandler(this, 1)));

                player.jump(1);
                // A jump cancels both pending run tasks.
                if (leftRunnable != null) {
                    handler.removeCallbacks(leftRunnable);
                    leftRunnable = null;
                }
                if (rightRunnable != null) {
                    handler.removeCallbacks(rightRunnable);
                    rightRunnable = null;
                }
            }
        }
        // Key events are always reported as not consumed.
        return false;
    }


    public void pause_scene() {
        // The HUD is moved off-screen rather than detached, so it can be restored by resetting its
        // position.
        gameHUD.setY(-1000);
        if (resourcesManager.isBossFight) {
            try {
                resourcesManager.bossFightSound.g();
            } catch (Exception ignored) {}
        }
        if (player != null) {
            player.finishProtectByStarNow();
        }
        // Scene updates stop while the pause scene is shown as a child.
        setIgnoreUpdate(true);
        setChildScene(new PauseScene(camera, resourcesManager, vbom, this, engine, currentLevel, music), false, true, true);
    }

    public void time_treasure() {
        camera.e.setY(-5000);
        if (resourcesManager.isBossFight) {
            try {
                resourcesManager.bossFightSound.g();
            } catch (Exception ignored) {}
        }
        player.finishProtectByStarNow();
        // Coins are stored before the treasure scene opens, so it reads the current total.
        preferencesManager.setCoinsCollected(coinsCollected);
        resourcesManager.updateCoins();
        if (music != null) {
            music.g();
        }
        setChildScene(new TimeTreasureScene(camera, resourcesManager, vbom, this, music), false, true, true);
    }

    /**
     * Each purchase flag is applied once and then reset to false, so it is not granted again on
     * the next call.
     */
    public void updateInAppBillingEvents() {
        if (preferencesManager.getInAppBillingPrefs().getBoolean("mushroom", false)) {
            player.increasePlayerState(1);
            preferencesManager.getInAppBillingPrefs().edit().putBoolean("mushroom", false).apply();
        }
        if (preferencesManager.getInAppBillingPrefs().getBoolean("flower", false)) {
            // A flower raises the player state twice, first by 1 and then by 2.
            player.increasePlayerState(1);
            player.increasePlayerState(2);
            preferencesManager.getInAppBillingPrefs().edit().putBoolean("flower", false).apply();
        }
        if (preferencesManager.getInAppBillingPrefs().getBoolean("star", false)) {
            player.setProtectedByStar();
            preferencesManager.getInAppBillingPrefs().edit().putBoolean("star", false).apply();
        }
        if (preferencesManager.getInAppBillingPrefs().getBoolean("hidden_block", false)) {
            // The field is set before the call so the call and later code see hidden blocks as
            // enabled.
            showHiddenBlocks = true;
            showHiddenBlocks();
            preferencesManager.getInAppBillingPrefs().edit().putBoolean("hidden_block", false).apply();
        }
    }

    public void updateCoins() {
        if (preferencesManager != null) {
            coinsCollected = preferencesManager.getCoinsCollected();
        }
        if (coinText != null && resourcesManager != null && resourcesManager.activity != null) {
            try {
                final String coinText_replaceText = resourcesManager.activity.getString(R.string.coins) + "\n" + coinsCollected;

                // The text change is posted to the update thread instead of being made directly.
                resourcesManager.activity.runOnUpdateThread(new GameSceneStringTask(this, coinText_replaceText, 0));
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public void safeSetTransform(Body body, float x, float y, float angle) {
        // An invalid or missing body is ignored without error.
        if (body == null || !isBodyValid(body) || physicsWorld==null) return;

        if (physicsWorld.c.isLocked()) {
            // The world is stepping, so the transform is applied later
            postPhysicsOperation(() -> {
                try {
                    // Exceptions from the delayed transform are discarded.
                    body.setTransform(x, y, angle);
                } catch (Exception e) {
                }
            });
        } else {
            safeModifyBody(body, new GameSceneBodyTask(body, x, y, angle, 1));
        }
    }

    public void postPhysicsOperation(Runnable operation) {
        queuePhysicsOperation(operation);
    }

    public void sortLayers() {
        // Z indexes take effect only after sortChildren, so both setters must be followed by it.
        mTMXTiledMap.setZIndex(1);
        player.setZIndex(0);
        sortChildren();
    }

    public void sortLayersBack() {
        mTMXTiledMap.setZIndex(0);
        player.setZIndex(3);
        sortChildren();
    }

    public void releaseMusicResources() {
        if (music != null) {
            try {
                // Music is stopped only while it is playing and then released; the field is
                // cleared even if releasing fails.
                if (music.f()) music.d();
                music.c();
            } catch (Exception e) {
                Log.w("GameScene", "Error releasing music resources: " + e.getMessage());
            }
            music = null;
        }
    }

}
