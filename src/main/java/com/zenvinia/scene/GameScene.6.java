package com.zenvinia.scene;

import android.util.Log;
import com.badlogic.gdx.physics.box2d.Body;
import com.zenvinia.base.BaseScene;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.object.BlockBase;
import com.zenvinia.object.BlockBonus;
import com.zenvinia.object.FlameBullet;
import com.zenvinia.object.Physics;
import com.zenvinia.object.Player;
import java.util.ArrayList;

import life.sk.SuperModi.R;

/**
 * Scene owning the player, the block grid and the physics world; body removal and body changes are
 * deferred until the world is unlocked.
 */
public class GameScene extends BaseScene {

    public Player player;

	public cc.a_2 music;

	private boolean showHiddenBlocks = false;

	public int coinsCollected = 0;

	private ic.a_2 gameHUD;

	private final PreferencesManager preferencesManager;

	private int score = 0;

	private final org.andengine.extension.physics.box2d.e_2 physicsWorld =
			new org.andengine.extension.physics.box2d.a_2(
					new m2.a_2(0.0F, -35.0F)
			);

	private BlockBase[][] blocksArray;

	private final ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<BlockBonus>();
	/**
	 * Parallel to hiddenBlocksArray: the same index gives a block's top-left row and column.
	 */
	private final ArrayList<Integer> hiddenBlocksRows = new ArrayList<Integer>(0);
	private final ArrayList<Integer> hiddenBlocksCols = new ArrayList<Integer>(0);

	private boolean
			touchingPipeRect1 = false,
			touchingPipeRect2 = false;

	private ArrayList<FlameBullet> activeBullets;

	private org.andengine.entity.a_2 behindTMXMap;

	private org.andengine.entity.text.b_2 scoreText, coinText;

	private final ArrayList<Body> bodiesToDestroy = new ArrayList<Body>();

	private final ArrayList<Runnable> deferredPhysicsOperations = new ArrayList<Runnable>();

	public enum COLLISION_STATE {
		PLAYER_DIE,
		ENEMY_DIE,
		NO_COLLISION,
		DEFAULT
	}

	private void playerDie(boolean animateDeath, boolean finishFlag) {
		if (player == null) {
			Log.w("GameScene", "playerDie called with null player");
			return;
		}
		// Repeated calls after death return here, so sounds, preferences and timers run only once.
		if (player.dead) {
			return;
		}
		if (resourcesManager.bossFightSound != null) {
			resourcesManager.bossFightSound.g();
		}
		player.isSwimming = false;
		player.setDead();
		resourcesManager.camera.f = null;
		if (music != null) {
			music.g();
		}
		if (resourcesManager.gameover_sound != null) {
			resourcesManager.gameover_sound.h();
		}
		// Moves the HUD out of view while the death sequence plays.
		gameHUD.setY(-1000.0F);
		preferencesManager.setBullets(0);
		preferencesManager.setPlayerState(0);
		preferencesManager.setCoinsCollected(coinsCollected);
		resourcesManager.updateCoins();
		// Facing is captured now so the later death move uses the direction held at the moment of
		// death.
		final int direction = player.isFlippedHorizontal() ? -1 : 1;
		player.setProtectedInfinite(true);
		// The dead player no longer collides with anything
		for (int i = 0; i < player.getBody().getFixtureList().size(); i++) {
			player.getBody().getFixtureList().get(i).setSensor(true);
		}
		player.getBody().setAngularVelocity(0.0F);
		if (player.playerState == 2) {
			player.stopAnimation(23);
		} else {
			player.stopAnimation(22);
		}
		if (animateDeath) {
			registerUpdateHandler(new lc.b_2(0.1F, false, timerHandler -> playerDieBegin(timerHandler)));
			registerUpdateHandler(new lc.b_2(0.8F, false, timerHandler -> playerDieMove(direction, timerHandler)));
			registerUpdateHandler(new lc.b_2(2.5F, false, timerHandler -> playerDieFinish(finishFlag, timerHandler)));
			return;
		}
		player.finishProtectByStarNow();
		registerUpdateHandler(new lc.b_2(1.5F, false, timerHandler -> playerDieFinish(finishFlag, timerHandler)));
	}

	private void showHiddenBlocks() {
		showHiddenBlocks = true;
		for (int i = 0; i < hiddenBlocksArray.size(); i++) {
			hiddenBlocksArray.get(i).setVisible(true);
			hiddenBlocksArray.get(i).body2.setActive(true);
			// Each hidden block fills a 2x2 cell area, so row+1 and col+1 must lie inside
			// blocksArray.
			blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
			blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i);
			blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
			blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i);
			editLineBodies(hiddenBlocksArray.get(i), true);
		}
	}

	@Override
	public void disposeScene() {
        camera.e = null;
        camera.g(0, 1200, 704);
        camera.f = null;
        camera.f(600, 240);
    }

	private void updateTime() {
        registerUpdateHandler(new lc.b_2(0.5f, true, new UpdateTimeCallback(this)));
    }

	private void queueBodyForDestruction(Body body) {
		synchronized (bodiesToDestroy) {
			// A body is queued at most once, so it is never destroyed twice in one pass.
			if (!bodiesToDestroy.contains(body)) {
				bodiesToDestroy.add(body);
			}
		}
	}

	private void processQueuedBodyDestructions() {
		synchronized (bodiesToDestroy) {
			if (bodiesToDestroy.isEmpty()) return;

			// Box2D rejects destroying bodies while the world is locked mid-step, so the queue is
			// left intact and retried on a later call.
			if (physicsWorld == null || physicsWorld.c.isLocked()) {
				return;
			}

			for (Body body : bodiesToDestroy) {
				if (body != null) {
					try {
						Physics.destroyBody(physicsWorld, body);
					} catch (Exception e) {
						Log.w("GameScene", "Error destroying queued body: " + e.getMessage());
					}
				}
			}

			// The list is cleared even when some destroys threw, so a failed body is dropped
			// rather than retried.
			bodiesToDestroy.clear();
		}
	}

	private void queuePhysicsOperation(Runnable operation) {
		synchronized (deferredPhysicsOperations) {
			deferredPhysicsOperations.add(operation);
		}
	}

	// Runs at most five queued operations per call, only while the world is unlocked
	private void processDeferredPhysicsOperations() {
		synchronized (deferredPhysicsOperations) {
			if (deferredPhysicsOperations.isEmpty()) return;

			if (physicsWorld == null || physicsWorld.c.isLocked()) {
				return;
			}

			int count = Math.min(5, deferredPhysicsOperations.size());
			for (int i = 0; i < count; i++) {
				try {
					// remove(0) runs operations oldest first; one that throws is still removed and
					// never retried.
					deferredPhysicsOperations.remove(0).run();
				} catch (Exception e) {
					Log.w("GameScene", "Error executing deferred physics operation: " + e.getMessage());
				}
			}
		}
	}

	private void safeDestroyBody(Body body) {
		if (body == null || physicsWorld == null) {
			return;
		}
		try {
			Physics.destroyBody(physicsWorld, body);
		} catch (Exception e) {
			Log.w("GameScene", "Error destroying body: " + e.getMessage());
			// A destroy that failed now is handed to the queue for a later unlocked pass.
			queueBodyForDestruction(body);
		}
	}

	private void safeModifyBody(Body body, Runnable operation) {
		// An operation refused here is dropped with a warning, not deferred.
		if (isBodyValid(body) && isPhysicsWorldReady()) {
			try {
				synchronized (physicsWorld) {
					operation.run();
				}
			} catch (Exception e) {
				e.getMessage();
			}
			return;
		}
		Log.w("GameScene", "Cannot modify body - invalid state");
	}

	public void addToCoin() {
		if (coinText != null && resourcesManager != null && resourcesManager.activity != null) {
			// Each call starts its own thread.
			new Thread(() -> addToCoinInBackground()).start();
		}
	}

	public void addToScore(int points) {
		// The total is kept even when the text cannot be refreshed.
		score += points;
		if (scoreText != null && resourcesManager != null && resourcesManager.activity != null) {
			try {
				scoreText.setText(resourcesManager.activity.getString(R.string.score) + "\n" + score);
				scoreText.registerEntityModifier(new oc.i(0.5F, 1.0F, 1.1F, new oc.e_2() {
					@Override
					public void onModifierStarted(te.f_2 modifier, org.andengine.entity.b_2 entity) {
					}

					// Restore the text's scale when the modifier finishes
					@Override
					public void onModifierFinished(te.f_2 modifier, org.andengine.entity.b_2 entity) {
						if (GameScene.getScoreText(GameScene.this) != null) {
							GameScene.getScoreText(GameScene.this).setScale(1.0F);
						}
					}
				}));
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	public void detach_all_button() {
		try {
			if (gameHUD != null) {
				gameHUD.detachChild(21);
				gameHUD.detachChild(22);
				gameHUD.detachChild(23);
			}

		} catch (Exception e) {
		}
	}

}
