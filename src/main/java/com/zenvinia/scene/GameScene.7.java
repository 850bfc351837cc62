package com.zenvinia.scene;

import android.util.Log;

import com.applovin.impl.e9_2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.base.BaseScene;
import com.zenvinia.extras.LevelCompleteWindow;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.SceneManager;
import com.zenvinia.object.BlockBase;
import com.zenvinia.object.FlameBullet;
import com.zenvinia.object.Physics;
import com.zenvinia.object.Player;
import java.util.ArrayList;

import entitymodifier.DelayEntityModifier;
import entitymodifier.EntityModifier;
import entitymodifier.EntityModifierListener;
import entitymodifier.SequenceEntityModifier;
import entitymodifier.TimedEntityModifier;
import math.Vector2;
import modifier.Modifier;

public class GameScene extends BaseScene {

    public static final FixtureDef BULLET_FIXTURE_DEF = org.andengine.extension.physics.box2d.d_2.f(0.0f, 1.0f, 0.0f,
            false, (short) 32, (short) 393);

    private boolean showHiddenBlocks = false;


    public Player player;

    private ArrayList<FlameBullet> activeBullets;

    public int enemiesKilled = 0;
    public int blockDestroyed = 0;
    public int hiddenBlocksFound = 0;

    private int bulletCount = 0;
    private int score = 0;
    private final org.andengine.extension.physics.box2d.e_2 physicsWorld = new org.andengine.extension.physics.box2d.a_2(
            new Vector2(0, -35f));

    public static final FixtureDef PHYSICS_FIXTURE_DEF = org.andengine.extension.physics.box2d.d_2.f(0.0f, 0.0f, 0.0f,

            false, (short) 1, (short) 1006);

    public static final FixtureDef PHYSICS_SLOPING_FIXTURE_DEF = org.andengine.extension.physics.box2d.d_2.f(0, 0, 0,

            false, (short) 1, (short) 1006);

    private BlockBase[][] blocksArray;
    private int maximum_score = 1000;
    private final int currentLevel;
    private final PreferencesManager preferencesManager;
    public int coinsCollected;
    private LevelCompleteWindow levelCompleteWindow;
    private final org.andengine.entity.primitive.b_2 transitionRectangle;

    /**
     * With isDestroyed true, the block is joined to the runs beside it so one line body spans them
     * all. With false, it is taken out of its run and the pieces left on either side get new
     * bodies. Blocks in one run always share a single Body instance.
     */
    public void editLineBodies(BlockBase block, boolean isDestroyed) {
        if (block == null || physicsWorld == null) {
            Log.w("GameScene", "editLineBodies: null block or physicsWorld");
            return;
        }
        if (block.rowArray < 0 || block.rowArray >= blocksArray.length ||
                block.colArray < 0 || block.colArray >= blocksArray[0].length) {
            Log.w("GameScene", "editLineBodies: invalid block coordinates");
            return;
        }

        // Defer the edit while the physics world is locked
        if (physicsWorld.c.isLocked()) {
            // Box2D does not allow creating or destroying bodies while the world is locked during
            // a step or contact callback, so the same edit is replayed later through the queue.
            queuePhysicsOperation(new e9_2(this, block, isDestroyed));
            return;
        }

        // Serialises body edits with any other code that locks on the same world object.
        synchronized (physicsWorld) {
            try {
                // Neighbours are looked for two columns away because each block fills a 2x2 cell
                // square, as the clearing of four cells below shows. If neither neighbour exists,
                // no body is created for this block.
                if (isDestroyed) {
                    // Check adjacent blocks for physics body updates
                    boolean hasHiddenOrBlockOnLeft = block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] != null;
                    boolean hasHiddenOrBlockOnRight = (block.colArray + 2 < blocksArray[0].length) && blocksArray[block.rowArray][block.colArray + 2] != null;

                    if (!hasHiddenOrBlockOnLeft && !hasHiddenOrBlockOnRight) {
                        // No adjacent blocks, nothing to update
                        return;
                    }

                    // Handle leftward extension
                    if (block.colArray >= 2 && !hasHiddenOrBlockOnLeft) {
                        // Here getLineLength(false, ...) gives an exclusive upper column bound.
                        // For a block at column 4 with a run ending before 10, the new body covers
                        // columns 4, 6 and 8.
                        int newLeftmostIdx = getLineLength(false, block.colArray, block.rowArray);
                        if (Math.abs(newLeftmostIdx - block.colArray) > 2) { // Only create new body if significant change
                            Body newLeftBody = Physics.createLineBody(block.rowArray, block.colArray,
                                    newLeftmostIdx, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            if (newLeftBody != null) {
                                boolean updatedOldBody = false;
                                // The blocks of the old run share one body, so it is destroyed at
                                // the first block that holds it and every block is then pointed at
                                // the new body.
                                for (int i = block.colArray; i < newLeftmostIdx; i += 2) {
                                    if (i < 0 || i >= blocksArray[0].length || blocksArray[block.rowArray][i] == null) {
                                        continue;
                                    }
                                    // Destroy the old body only once
                                    if (!updatedOldBody && blocksArray[block.rowArray][i].lineBody != null) {
                                        safeDestroyBody(blocksArray[block.rowArray][i].lineBody);
                                        updatedOldBody = true;
                                    }
                                    blocksArray[block.rowArray][i].lineBody = newLeftBody;
                                }
                            }
                        } else if (block.colArray + 2 < blocksArray[0].length && blocksArray[block.rowArray][block.colArray + 2] != null) {
                            // Otherwise drop the right neighbour's body
                            if (blocksArray[block.rowArray][block.colArray + 2].lineBody != null) {
                                // Reached when the joined span is only one block wide (a
                                // difference of 2 or less), so no new body was built.
                                safeDestroyBody(blocksArray[block.rowArray][block.colArray + 2].lineBody);
                            }
                        }
                    }
                    // Handle rightward extension
                    else if (block.colArray < blocksArray[0].length - 2 && !hasHiddenOrBlockOnRight) {
                        // Here getLineLength(true, ...) gives a lower column bound that the loop
                        // starts from inclusively.
                        int newRightmostIdx = getLineLength(true, block.colArray, block.rowArray);
                        if (Math.abs(newRightmostIdx - (block.colArray + 2)) > 2) { // Only create new body if significant change
                            Body newRightBody = Physics.createLineBody(block.rowArray, newRightmostIdx,
                                    block.colArray + 2, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            if (newRightBody != null) {
                                // Drop the left neighbour's old body
                                if (block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] != null &&
                                        blocksArray[block.rowArray][block.colArray - 2].lineBody != null) {
                                    safeDestroyBody(blocksArray[block.rowArray][block.colArray - 2].lineBody);
                                }
                                // Columns from newRightmostIdx up to and including the block's own
                                // column take the new body.
                                for (int i = newRightmostIdx; i <= block.colArray; i += 2) {
                                    if (i < 0 || i >= blocksArray[0].length || blocksArray[block.rowArray][i] == null) {
                                        continue;
                                    }
                                    blocksArray[block.rowArray][i].lineBody = newRightBody;
                                }
                            }
                        } else if (block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] != null) {
                            // Otherwise drop the left neighbour's body
                            if (blocksArray[block.rowArray][block.colArray - 2].lineBody != null) {
                                safeDestroyBody(blocksArray[block.rowArray][block.colArray - 2].lineBody);
                            }
                        }
                    }
                    // Handle bidirectional extension
                    else {
                        // This branch also catches a block in column 0 or 1 that has a right
                        // neighbour, because the leftward branch needs colArray >= 2. The span
                        // runs from the lower bound up to, but not including, the upper one.
                        int newLeftmostIdx = getLineLength(true, block.colArray, block.rowArray);
                        int newRightmostIdx = getLineLength(false, block.colArray, block.rowArray);
                        Body newBidirectionalBody = Physics.createLineBody(block.rowArray, newLeftmostIdx,
                                newRightmostIdx, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                        if (newBidirectionalBody != null) {
                            for (int i = newLeftmostIdx; i < newRightmostIdx; i += 2) {
                                // Destroy the old bodies of all blocks but this one
                                if (i != block.colArray && blocksArray[block.rowArray][i].lineBody != null) {
                                    safeDestroyBody(blocksArray[block.rowArray][i].lineBody);
                                }
                                blocksArray[block.rowArray][i].lineBody = newBidirectionalBody;
                            }
                        }
                    }
                } else {
                    // Remove the block and rebuild the line bodies left beside it
                    if (block.lineBody == null || !isBodyValid(block.lineBody)) {
                        // No valid physics body to update, clear block and adjacents
                        blocksArray[block.rowArray][block.colArray] = null;
                        blocksArray[block.rowArray][block.colArray + 1] = null;
                        blocksArray[block.rowArray + 1][block.colArray] = null;
                        blocksArray[block.rowArray + 1][block.colArray + 1] = null;
                        return;
                    }

                    // From here the block holds a valid body shared with its run. Every branch
                    // below destroys it, after any replacement bodies are built.
                    BlockBase rightBlock = blocksArray[block.rowArray][block.colArray + 2];
                    // No neighbour on either side
                    if (rightBlock == null && blocksArray[block.rowArray][block.colArray - 2] == null) {
                        safeDestroyBody(block.lineBody);
                    }
                    // Only the right side remains
                    else if (block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] == null) {
                        // The run to the right starts at colArray + 2. For a block at 6 with
                        // neighbours 8 to 14, the bound is 16 and the new body covers 8, 10, 12
                        // and 14.
                        int leftExtent = getLineLength(false, block.colArray + 2, block.rowArray);
                        // A single remaining neighbour gives a difference of exactly 2, so no new
                        // body is built for it.
                        if (Math.abs(leftExtent - (block.colArray + 2)) > 2) {
                            Body newLineBody = Physics.createLineBody(block.rowArray, block.colArray + 2,
                                    leftExtent, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            for (int j = block.colArray + 2; j < leftExtent; j += 2) {
                                blocksArray[block.rowArray][j].lineBody = newLineBody;
                            }
                        }
                        safeDestroyBody(block.lineBody);
                    }
                    // Only the left side remains
                    else if (block.colArray < blocksArray[0].length - 2 && rightBlock == null) {
                        // Mirror of the right-hand case. The remaining run ends at colArray - 2
                        // and the new body covers the columns from the lower bound up to colArray,
                        // exclusive.
                        int rightExtent = getLineLength(true, block.colArray - 2, block.rowArray);
                        if (Math.abs(block.colArray - rightExtent) > 2) {
                            Body newLineBody = Physics.createLineBody(block.rowArray, rightExtent,
                                    block.colArray, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            for (int j = rightExtent; j < block.colArray; j += 2) {
                                blocksArray[block.rowArray][j].lineBody = newLineBody;
                            }
                        }
                        safeDestroyBody(block.lineBody);
                    }
                    // Handle bisection
                    else {
                        // Bisection builds up to two separate bodies, one per side. Each side is
                        // rebuilt only if it spans more than one block.
                        int newLeftBound = getLineLength(false, block.colArray + 2, block.rowArray);
                        if (Math.abs(newLeftBound - (block.colArray + 2)) > 2) {
                            Body newLeftLineBody = Physics.createLineBody(block.rowArray, block.colArray + 2,
                                    newLeftBound, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            for (int i = block.colArray + 2; i < newLeftBound; i += 2) {
                                blocksArray[block.rowArray][i].lineBody = newLeftLineBody;
                            }
                        }
                        int newRightBound = getLineLength(true, block.colArray - 2, block.rowArray);
                        if (Math.abs(block.colArray - newRightBound) > 2) {
                            Body newRightLineBody = Physics.createLineBody(block.rowArray, newRightBound,
                                    block.colArray, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            for (int i = newRightBound; i < block.colArray; i += 2) {
                                blocksArray[block.rowArray][i].lineBody = newRightLineBody;
                            }
                        }
                        safeDestroyBody(block.lineBody);
                    }

                    // Clear block and adjacents
                    blocksArray[block.rowArray][block.colArray] = null;
                    // The whole 2x2 footprint is cleared only after the bodies have been rebuilt
                    // and the old one destroyed.
                    blocksArray[block.rowArray][block.colArray + 1] = null;
                    blocksArray[block.rowArray + 1][block.colArray] = null;
                    blocksArray[block.rowArray + 1][block.colArray + 1] = null;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    /**
     * Initializes the pool of flame bullets
     */
    public void initBullets() {
        // The pool is a fixed 10 bullets, all attached to the scene here at z-index 3.
        // activeBullets stays null until this runs.
        activeBullets = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            FlameBullet bullet = new FlameBullet(100, 100,
                    resourcesManager.flame_bullet_region, vbom, physicsWorld, BULLET_FIXTURE_DEF) {


                @Override
                public void update(){
                    if(canUpdate()&&GameScene.checkBodyValid(GameScene.this,body)) {
                        // Deactivate when the bullet turns back or leaves the camera range
                        if ((initVelocity < 0 && body.getLinearVelocity().x >= 0) || (initVelocity > 0 && body.getLinearVelocity().x <= 0)) {
                            super.deactivateBullet();
                        }
                        // A bullet is also dropped once it is more than 650 units to either side
                        // of camera.d().
                        if(getX()>GameScene.this.camera.d()+650||getX()<GameScene.this.camera.d()-650)
                            super.deactivateBullet();
                    }
                }
            };
            bullet.setScale(0.8f);
            bullet.setZIndex(3);
            GameScene.this.attachChild(bullet);
            activeBullets.add(bullet);
        }
    }

    /**
     * Reward values other than 0, 1 and 2 are ignored. Each reward posts a GameSceneTask to the
     * Android UI thread, with a distinct second argument.
     */
    public void give_reward(int reward) {
        switch (reward) {
            case 0:
                player.increasePlayerState(player.playerState+1);
                resourcesManager.activity.runOnUiThread(new GameSceneTask(this,6));
                break;
            case 2:
                // The flag is set before showHiddenBlocks() runs.
                showHiddenBlocks = true;
                showHiddenBlocks();
                resourcesManager.activity.runOnUiThread(new GameSceneTask(this,1));
                break;
            case 1:
                player.setProtectedByStar();
                resourcesManager.activity.runOnUiThread(new GameSceneTask(this,0));
                break;
        }
    }


    /**
     * Handles level completion for a Player object
     */
    public void levelFinishPlayer() {
        if (player == null) {
            Log.w("GameScene", "levelFinishPlayer called with null player");
            return;
        }
        // A null player returns before any window is shown or any progress is saved. The run is
        // cancelled before the completion window is displayed, and preferences are written
        // afterwards.
        player.cancelRun();
        levelCompleteWindow.display(this, camera, currentLevel, score, maximum_score, coinsCollected, enemiesKilled, blockDestroyed, hiddenBlocksFound);
        resourcesManager.updateCoins();
        preferencesManager.setPlayerState(player.playerState);
        preferencesManager.setPlayerStateInLevel(currentLevel);
        preferencesManager.setBullets(bulletCount);
    }

    public void makeTransition() {
        // Undoes the off-screen position and zero scaleX left by the previous transition, so the
        // rectangle can be reused on every call.
        transitionRectangle.setAlpha(0);
        transitionRectangle.setScaleX(1);
        transitionRectangle.setPosition(transitionRectangle.getWidth() / 2, camera.e());

        // Runs three steps in order: a 0.3 s timed step, a 0.1 s delay, then a 0.3 s step whose
        // finish callback hides the rectangle.
        transitionRectangle.registerEntityModifier(
                new SequenceEntityModifier(null, null, new EntityModifier[]{
                        new TimedEntityModifier(0, 0.3f, 0, 1),
                        new DelayEntityModifier(0.1f),
                        new TimedEntityModifier(0.3f, new EntityModifierListener() {
                            @Override
                            public void onModifierStarted(Modifier pModifier, org.andengine.entity.b_2 pItem) {

                            }

                            @Override
                            public void onModifierFinished(Modifier pModifier, org.andengine.entity.b_2 pItem) {
                                // Moving the rectangle to (-1000, -1000) and setting scaleX to 0
                                // keeps it out of view until the next makeTransition call.
                                getTransitionRectangle(GameScene.this).setPosition(-1000, -1000);
                                getTransitionRectangle(GameScene.this).setScaleX(0);
                            }
                        })
                })
        );
    }
}
