package com.zenvinia.scene;

import android.util.Log;
import app.scene.UpdateHandler;
import audio.Music;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.base.BaseScene;
import com.zenvinia.manager.SceneManager;
import com.zenvinia.object.BlockBase;
import com.zenvinia.object.Physics;
import com.zenvinia.object.Player;
import java.util.ArrayList;
import level.BackgroundData;
import level.BlocksData;
import level.EnemiesData;
import level.SpawnPointsData;
import math.Vector2;
import modifier.IEntityModifierListener;
import modifier.ScaleModifier;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import timer.TimerHandler;
import util.IModifier;

import life.sk.SuperModi.R;

public class GameScene extends BaseScene {

    /* ================= PHYSICS FIXTURES ================= */

    public static final FixtureDef PHYSICS_FIXTURE_DEF =
            PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 1, (short) 1006);

    public static final FixtureDef PHYSICS_SLOPING_FIXTURE_DEF =
            PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 1, (short) 1006);

    /**
     * The ground mask 1006 leaves out category 16, and this mask (172 = 4|8|32|128) leaves out
     * category 1. So obstacles and ground bodies never collide with each other.
     */
    public static final FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF =
            PhysicsFactory.createFixtureDef(0, 1, 0, false, (short) 16, (short) 172);

    /* ================= LEVEL DATA ================= */

    private BlockBase[][] blocksArray;

    /* ================= PLAYER ================= */

    public Player player;
    private boolean isRunningL = false;
    private boolean isRunningR = false;

    /* ================= UI ================= */

    private Text coinText;

    /* ================= AUDIO ================= */

    public Music music;

    /* ================= GAME STATE ================= */

    private boolean canDestroyBlock = true;
    private boolean canEnterPipe = false;
    private boolean pipeTypeDownArrowEnter;
    private boolean collidedWithTrap = false;
    private boolean collidedWithEnemy = false;
    private boolean touchingPipeRect2 = false;

    private int score = 0;
    public int coinsCollected;
    private int time = 400;

    /* ================= PHYSICS ================= */

    private final PhysicsWorld physicsWorld =
            new org.andengine.extension.physics.box2d.a_2(new Vector2(0f, -35f));

    /* ================= ENTITIES ================= */

    private final ArrayList<Body[]> destroyElements = new ArrayList<>();

    /* ================= TIMERS / RUNNABLES ================= */

    private Runnable leftRunnable;
    private Runnable rightRunnable;

    /* ================= LEVEL MANAGEMENT ================= */

    private final int currentLevel;
    private final org.andengine.entity.primitive.b_2 transitionRectangle;

    /* ================= PHYSICS ================= */

    /**
     * Creates line bodies over the top surfaces of block runs and enemy obstacles at both ends of each run.
     */
    private void createLinePhysicsOverBlocks() {
        int maxCols = blocksArray[0].length;
        // Rows start at 2 because each row is checked against the row above it, so row 0 can never
        // start a surface and row 1 is skipped as well. The grid must have at least one row, and
        // every row must be as long as row 0.
        for (int row = 2; row < blocksArray.length; row++) {
            int startCol = 0;
            while (startCol < blocksArray[0].length) {
                // Only the first block of a run needs an empty cell above it. Later blocks join
                // the run even if something sits on top of them.
                if (blocksArray[row][startCol] != null && blocksArray[row - 1][startCol] == null) {
                    int endCol = startCol;
                    // Blocks take two columns each, so the run grows in steps of 2. The search for
                    // the start of a run still steps by 1. For blocks at columns 4, 6 and 8,
                    // endCol stops at 10, one step past the last block.
                    while (endCol < maxCols && blocksArray[row][endCol] != null) {
                        endCol += 2;
                    }
                    // A lone block gives endCol - startCol == 2, so it gets no line body and no
                    // obstacles. Runs of two or more blocks do.
                    if (endCol - startCol > 2) {
                        Body lineBody = Physics.createLineBody(row, startCol, endCol, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                        // Y is measured up from 720, 32 units per row, so row 2 sits at 656. This
                        // matches the negative gravity on the world.
                        float lineY = 720 - row * 32;
                        // Each obstacle is 4 wide and centred 2 outside the run, so its inner edge
                        // lies exactly on the run's edge. With startCol 4 the box spans x 124 to
                        // 128, and 128 is 4 * 32.
                        PhysicsFactory.createBoxBody(physicsWorld, startCol * 32 - 2, lineY, 4f,  32f, 0f, BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF)
                                .setUserData("enemy_obstacle");
                        PhysicsFactory.createBoxBody(physicsWorld, endCol * 32 + 2, lineY, 4f,  32f, 0f, BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF)
                                .setUserData("enemy_obstacle");
                        // Every block in the run keeps a reference to the shared line body, so
                        // later changes to one block can find the body for the whole run.
                        for (int c = startCol; c < endCol; c += 2) blocksArray[row][c].lineBody = lineBody;
                    }
                    startCol = endCol;
                } else {
                    startCol++;
                }
            }
        }
    }

    /**
     * Sets the contact listener and registers the physics world and the per-frame update handler.
     */
    private void createPhysics() {
        physicsWorld.c.setContactListener(contactListener());
        registerUpdateHandler(physicsWorld);

        // This handler is registered after the world. Update handlers run in the order they were
        // registered, so queued body changes happen after the step, when Box2D has unlocked the
        // world.
        registerUpdateHandler(new UpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                runDeferredPhysicsOperations(GameScene.this);
                runQueuedBodyDestructions(GameScene.this);
            }

            @Override
            public void reset() {
                // Not needed for this implementation
            }
        });
    }

    /* ================= TILE & DESTRUCTION ================= */

    /**
     * Creates the pooled sprites and bodies used for the pieces of destroyed blocks.
     */
    private void initDestroyElements() {
        // The pool holds 4 groups of 4 pieces. Each sprite is parked off screen at (-100, -100)
        // until it is used.
        for (int i = 0; i < 4; i++) {
            Body[] bodies = new Body[4];

            for (int k = 0; k < 4; k++) {
                org.andengine.entity.sprite.i sprite = new org.andengine.entity.sprite.i(
                        -100,
                        -100,
                        resourcesManager.destroy_block_region,
                        vbom,
                        1
                );
                sprite.setCurrentTileIndex(3);
                sprite.setZIndex(3);
                sprite.setScale(0.3f);
                attachChild(sprite);

                // Category 0 and mask 0 make these pieces collide with nothing, so they fall
                // freely through the level.
                FixtureDef def = PhysicsFactory.createFixtureDef(
                        0, 0, 0, false, (short) 0, (short) 0
                );

                Body b = PhysicsFactory.c(
                        physicsWorld,
                        sprite,
                        BodyDef.BodyType.DynamicBody,
                        def
                );

                // The connector copies both the body's position and its rotation onto the sprite
                // on every update.
                physicsWorld.f(
                        new PhysicsConnector(sprite, b, true, true)
                );

                // The sprite is stored as user data so it can be found from the body.
                b.setUserData(sprite);
                bodies[k] = b;
            }

            destroyElements.add(bodies);
        }
    }

    public static boolean getTouchingPipeRect2(GameScene scene) {
        return scene.touchingPipeRect2;
    }

    /**
     * This applies the transform immediately, so it must not be called during a world step or from
     * a contact callback.
     */
    public static void setBodyTransform(Body body, float x, float y, float rotation) {
        applyBodyTransformNow(body, x, y, rotation);
    }

    public static org.andengine.entity.primitive.b_2 getTransitionRectangle(GameScene scene) {
        return scene.transitionRectangle;
    }

    public static void showNotEnoughCoinsToast(GameScene scene) {
        scene.showNotEnoughCoinsToast();
    }

    public static void setCanDestroyBlock(GameScene scene, boolean value) {
        scene.canDestroyBlock = value;
    }

    public static void setCanEnterPipe(GameScene scene, boolean value) {
        scene.canEnterPipe = value;
    }

    /**
     * When direction is true, this returns the leftmost occupied column of the run. Otherwise it
     * returns the first empty column after the run, which is the same exclusive end as endCol. For
     * blocks at 4, 6 and 8 with col 6, the results are 4 and 10. If the cell at col is empty, the
     * results are col + 2 and col.
     */
    private int getLineLength(boolean direction, int col, int row) {
        if (direction) {
            int c = col;
            while (c >= 0 && blocksArray[row][c] != null) {
                c -= 2;
            }
            return c + 2;
        } else {
            int c = col;
            while (c < blocksArray[0].length && blocksArray[row][c] != null) {
                c += 2;
            }
            // Return the column of the first empty block
            return c;
        }
    }

    public static void cancelRunRight(GameScene scene) {
        scene.cancelRunRight();
    }

    public static void setCollidedWithEnemy(GameScene scene, boolean value) {
        scene.collidedWithEnemy = value;
    }

    public static void showPowerUpToast(GameScene scene) {
        scene.showPowerUpToast();
    }

    public static void setCollidedWithTrap(GameScene scene, boolean value) {
        scene.collidedWithTrap = value;
    }

    public static void showShieldToast(GameScene scene) {
        scene.showShieldToast();
    }

    public static void setPipeTypeDownArrowEnter(GameScene scene, boolean value) {
        scene.pipeTypeDownArrowEnter = value;
    }

    public static void showGameOverScene(GameScene scene, boolean isTimeUp, TimerHandler event) {
        scene.showGameOverScene(isTimeUp, event);
    }

    public static void setScore(GameScene scene, int value) {
        scene.score = value;
    }

    public static void showHiddenBlocksUnlockedToast(GameScene scene) {
        scene.showHiddenBlocksUnlockedToast();
    }

    public static void setTime(GameScene scene, int value) {
        scene.time = value;
    }

    /* ================= SAFE PHYSICS OPERATIONS ================= */

    /**
     * Checks if the physics world is in a safe state for body operations.
     */
    private boolean isPhysicsWorldReady() {
        // Box2D reports the world as locked during a step and inside its callbacks.
        return physicsWorld != null && !physicsWorld.c.isLocked();
    }

    /**
     * Validates that a body is still valid and not disposed.
     */
    private boolean isBodyValid(Body body) {
        if (body == null) return false;
        try {
            body.isActive(); // This will throw an exception if body is disposed
            return true;
        } catch (Exception e) {
            Log.w("GameScene", "Body validation failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Animates the coin text with a scale-up and scale-down effect.
     */
    private void animateCoinText(final String value) {
        try {
            if (coinText != null) {
                coinText.setText(value);
                // The text grows from scale 1 to 1.1 over half a second. The finish callback then
                // puts it back to 1, because the modifier leaves it enlarged.
                coinText.registerEntityModifier(new ScaleModifier(0.5f, 1f, 1.1f, new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<org.andengine.entity.b_2> pModifier, org.andengine.entity.b_2 pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<org.andengine.entity.b_2> pModifier, org.andengine.entity.b_2 pItem) {
                        if (getCoinText(GameScene.this) != null)
                            getCoinText(GameScene.this).setScale(1f);
                    }
                }));
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Updates the coin count display.
     */
    private void refreshCoinsText() {
        try {
            final String str = resourcesManager.activity.getString(R.string.coins) + "\n" + coinsCollected;
            // The string is built on the calling thread. The text entity is changed only on the
            // update thread. The label and the count go on separate lines.
            resourcesManager.activity.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    animateCoinText(str);
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Edits the line bodies around the given block.
     */
    private void editLineBodiesDeferred(BlockBase block, boolean create) {
        editLineBodies(block, create);
    }

    // =========================================================================
    //                            TOAST METHODS
    // =========================================================================

    private void showPowerUpToast() {
        resourcesManager.activity.Toast(
                resourcesManager.activity.getString(R.string.power_up_successful)
        );
    }

    private void showShieldToast() {
        resourcesManager.activity.Toast(
                resourcesManager.activity.getString(R.string.shield_activated)
        );
    }

    private void showHiddenBlocksUnlockedToast() {
        resourcesManager.activity.Toast(
                resourcesManager.activity.getString(R.string.hidden_blocks_unlocked_success)
        );
    }

    /**
     * Empty callback for loaded level data.
     */
    private static void loadLevelFromData(
            BackgroundData backgroundData,
            SpawnPointsData spawnPointsData,
            BlocksData blocksData,
            EnemiesData enemiesData) {
    }

    private void startCountDown(int getCurrentLevel, TimerHandler event) {
        clearChildScene();
        SceneManager.getInstance().loadingScene.setX(0);
        // Because the child scene is modal for updates, the scene's own handlers, physics
        // included, stop running during the countdown. The scene is still drawn behind it because
        // modal draw is false.
        setChildScene(resourcesManager.countDownScene, false, true, true);

        resourcesManager.countDownScene.start(this, music, getCurrentLevel);

        updateTime();
    }

    private void cancelRunLeft() {
        isRunningL = false;
        player.cancelRun();
        leftRunnable = null;
    }

    private void cancelRunRight() {
        isRunningR = false;
        player.cancelRun();
        rightRunnable = null;
    }

    private void showNotEnoughCoinsToast() {
        resourcesManager.activity.Toast("Not Enough Coins!");
    }

    /**
     * Adds a jump to the player.
     */
    private void addJumpFromKey(TimerHandler event) {
        player.addJump();
    }

    private void disablePlayerBody(TimerHandler event) {
        // An inactive body leaves the simulation and makes no contacts until it is activated
        // again.
        player.getBody().setActive(false);
    }

    private void launchPlayer(int direction, TimerHandler event) {
        player.getBody().setActive(true);
        // Velocity is cleared first so the launch does not depend on earlier motion. Direction 1
        // gives an impulse of (-30, 40), up and to the left.
        player.getBody().setLinearVelocity(0f, 0f);
        player.getBody().applyLinearImpulse(
                new Vector2(-30 * direction, 40f),
                player.getBody().getWorldCenter()
        );
    }

    /**
     * Shows the game over scene with the game over or timeout message.
     */
    private void invokePlayerDieCallbackBody(boolean isTimeUp, TimerHandler event) {
        String gameOver = resourcesManager.activity.getString(R.string.gameover);
        String temp = gameOver;
        if (isTimeUp) {
            temp = resourcesManager.activity.getString(R.string.timeout);
        }
        setChildScene(new GameOverScene(camera, resourcesManager, vbom, this, engine, currentLevel, temp), false, true, true);
    }

    private void showGameOverScene(boolean isTimeUp, TimerHandler event) {
        String gameOver = resourcesManager.activity.getString(R.string.gameover);
        String temp = gameOver;
        if (isTimeUp) {
            temp = resourcesManager.activity.getString(R.string.timeout);
        }
        // The child scene is modal for updates here as well, so the physics world stops while the
        // game over scene is shown.
        setChildScene(new GameOverScene(camera, resourcesManager, vbom, this, engine, currentLevel, temp), false, true, true);
    }

    // =========================================================================
    //                        UTILITY AND HELPERS
    // =========================================================================

    /**
     * Helper method for setting body transform.
     */
    private static void applyBodyTransform(Body body, float x, float y, float angle) {
        body.setTransform(x, y, angle);
    }
    /**
     * SAFE WRAPPER: Schedules body transform to be applied at safe time.
     */
    private void safeSetBodyTransformInternal(final Body body, final float x, final float y, final float angle) {
        // While the world is locked, the transform is dropped, not queued.
        if (!isPhysicsWorldReady() || !isBodyValid(body)) {
            return;
        }

        safeModifyBody(body, new Runnable() {
            @Override
            public void run() {
                applyBodyTransform(body, x, y, angle);
            }
        });
    }

    /**
     * Helper method for applying body transform directly.
     */
    private static void applyBodyTransformNow(Body body, float x, float y, float angle) {
        body.setTransform(x, y, angle);
    }

    /**
     * Sets the coin text value.
     */
    private void updateCoinTextValue(String text) {
        try {
            if (coinText != null) {
                coinText.setText(text);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
