/*
 * Shows the end-of-game dialog and records the finished level's results. display saves cumulative
 * stats and per-world score records to SharedPreferences. When the player is signed in, it also
 * submits leaderboard scores and achievement increments. It then adds the title texts and three
 * buttons, detaches the camera from HUD and chase entity, and attaches the window to the scene.
 * attachButtons wires one button to tear down the game scene and load level select, and the other
 * two to open achievements or leaderboards. The return button acts only after display has set
 * canExit, which it reads through isExitAllowed.
 */
package com.zenvinia.extras;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zenvinia.ads.AppOpenManager;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;
import com.zenvinia.scene.GameScene;

import life.sk.SuperModi.R;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class GameCompleteWindow extends Rectangle {

	private final Activity activity;
	/**
	 * Horizontal midpoint of the dialog in local coordinates, used as the x position of every text
	 * and button.
	 */
	private final float center;
	/**
	 * Stays false until display runs, so the return button does nothing on a window that was never
	 * shown.
	 */
	private boolean canExit = false;

	public GameCompleteWindow(VertexBufferObjectManager vertexBufferObjectManager) {
		super(0, 0, ResourcesManager.getInstance().dialog_rect_width,
				ResourcesManager.getInstance().dialog_rect_width,
				vertexBufferObjectManager);
		this.setColor(Color.BLUE);
		this.activity = ResourcesManager.getInstance().activity;
		final float dialog_rect_width = ResourcesManager.getInstance().dialog_rect_width;
		final float dialog_rect_height = ResourcesManager.getInstance().dialog_rect_height;
		center = dialog_rect_width / 2;
		// Dark layer centered on this rectangle and sized from the dialog width and height; at
		// alpha 0.5 it dims what lies behind.
		final Rectangle overlay = new Rectangle(this.getWidth() / 2, this.getHeight() / 2,
				dialog_rect_width, dialog_rect_height,
				vertexBufferObjectManager);
		overlay.setColor(Color.BLACK);
		overlay.setAlpha(0.5f);
		this.attachChild(overlay);
		// The rectangle's own blue fill is made invisible, leaving the translucent overlay as the
		// visible background.
		this.setAlpha(0);
	}

	public void display(final GameScene parentScene, final Camera camera,
			final int currentLevel, final int levelPoints,
			final int maxLevelPoints, final int currentCoins,
			final int killedEnemies, final int destroyedBlocks,
			final int hiddenBlocks) {

		// Set first, together with both gameFinishedInApp flags, before any preference or network
		// work.
		this.canExit = true;
		ResourcesManager.getInstance().gameFinishedInApp = true;
		AppOpenManager.gameFinishedInApp = true;

		String newPoints = "";
		final SharedPreferences prefs = PreferencesManager.getInstance()
				.getLevelsPrefs();
		// Twenty levels per world: level 23 gives world 1 here and posInWorld 2 below. A world's
		// records form one string under "points"+world, with entries split by ';' and each entry
		// "score,stars".
		final int world = (currentLevel - 1) / 20;
		final String points = prefs.getString("points" + world, "");
		final String[] pointsRecords = points.split(";");

		final SharedPreferences sharedPrefs = PreferencesManager.getInstance()
				.getPlayGamesPrefs();
		final SharedPreferences.Editor edit = sharedPrefs.edit();
		// The enemy, block and hidden-block totals are the stored value plus this level's count.
		// Coins are stored as currentCoins as given, without adding.
		final int totalScore = sharedPrefs.getInt("totalScoreGP", 0)
				+ levelPoints;
		final int enemiesKilledCumulative = sharedPrefs.getInt(
				"enemiesKilledGP", 0) + killedEnemies;
		final int destroyedBlocksCumulative = sharedPrefs.getInt(
				"blocksDestroyedGP", 0) + destroyedBlocks;
		final int hiddenBlocksFound = sharedPrefs.getInt("hiddenBlocksGP", 0)
				+ hiddenBlocks;
		String finishedLevels = "";
		int finished = 0;
		// Sums the entry counts of worlds 0 to 3. The strings are read before this level's record
		// is written below, so a level finished for the first time is not yet counted.
		for (int i = 0; i < 4; i++) {
			finishedLevels = prefs.getString("points" + i, "");
			if (!finishedLevels.equals("")) {
				final String[] finishedLevelsAll = finishedLevels.split(";");
				finished += finishedLevelsAll.length;
			}
		}
		edit.putInt("levelsFinishedGP", finished);
		edit.putInt("totalScoreGP", totalScore);
		edit.putInt("coinsCollectedGP", currentCoins);
		edit.putInt("enemiesKilledGP", enemiesKilledCumulative);
		edit.putInt("blocksDestroyedGP", destroyedBlocksCumulative);
		edit.putInt("hiddenBlocksGP", hiddenBlocksFound);

		// apply writes in the background; the locally computed totals are what the leaderboard
		// calls below receive.
		edit.apply();

		// Without sign-in, nothing is sent to leaderboards or achievements; the stats are kept
		// only in preferences.
		if (ResourcesManager.getInstance().activity.isSignedIn()) {
			ResourcesManager.getInstance().activity.mLeaderboardsClient
					.submitScore(
							activity.getString(R.string.leaderboard_total_score),
							totalScore);
			ResourcesManager.getInstance().activity.mLeaderboardsClient
					.submitScore(activity
							.getString(R.string.leaderboard_collected_coins),
							currentCoins);
			ResourcesManager.getInstance().activity.mLeaderboardsClient
					.submitScore(activity
							.getString(R.string.leaderboard_destroyed_blocks),
							destroyedBlocksCumulative);
			ResourcesManager.getInstance().activity.mLeaderboardsClient
					.submitScore(activity
							.getString(R.string.leaderboard_killed_enemies),
							enemiesKilledCumulative);
			ResourcesManager.getInstance().activity.mLeaderboardsClient
					.submitScore(activity
							.getString(R.string.leaderboard_finished_levels),
							finished);
			ResourcesManager.getInstance().activity.mLeaderboardsClient
					.submitScore(activity
							.getString(R.string.leaderboard_hidden_blocks_found),
							hiddenBlocksFound);

			// Each achievement of a group gets the same increment. Zero counts are skipped, so
			// only positive values reach increment.
			if (currentCoins > 0) {
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_100_coins_collected),
								currentCoins);
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_1000_coins_collected),
								currentCoins);
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_10000_coins_collected),
								currentCoins);
			}
			if (killedEnemies > 0) {
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_10_enemies_killed),
								killedEnemies);
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_100_enemies_killed),
								killedEnemies);
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_1000_enemies_killed),
								killedEnemies);
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_5000_enemies_killed),
								killedEnemies);
			}
			if (hiddenBlocks > 0) {
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_5_hidden_blocks_found),
								hiddenBlocks);
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_10_hidden_blocks_found),
								hiddenBlocks);
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_25_hidden_blocks_found),
								hiddenBlocks);
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_50_hidden_blocks_found),
								hiddenBlocks);
				ResourcesManager.getInstance().activity.mAchievementsClient
						.increment(
								activity.getString(R.string.achievement_100_hidden_blocks_found),
								hiddenBlocks);
			}
		}

		final int posInWorld = (currentLevel - 1) % 20;
		//points y bounds
		if (pointsRecords.length >= posInWorld + 1 && !pointsRecords[0].equals("")) {
			final String[] scoreAndStars = pointsRecords[posInWorld].split(",");
			// Only the score half of the entry is compared; the stored star count is not read.
			final int intPoints = Integer.parseInt(scoreAndStars[0]);

			// An equal or lower score leaves the whole world string unchanged, stars included.
			if (levelPoints > intPoints) {
				String stars = "3";
				// With maxLevelPoints 1000, 600-799 points earn 2 stars, 800 and up earn 3, and
				// below 600 earns 1.
				if (levelPoints >= 6.0f * maxLevelPoints / 10.0f) {
					if (levelPoints >= 8.0f * maxLevelPoints / 10.0f) {
						stars = "3";
					} else
						stars = "2";
				} else
					stars = "1";
				pointsRecords[posInWorld] = levelPoints + "," + stars;
				// Each element is followed by ';', which rebuilds the trailing-separator format
				// that the split removed.
				for (final String string : pointsRecords) {
					newPoints = newPoints + string + ";";
				}
			} else {
				newPoints = points;
			}
		} else {
			// Same thresholds as above. With maxLevelPoints 500, a score of 350 reaches 300 but
			// not 400, so it earns 2 stars.
			String stars = "3";
			if (levelPoints >= 6.0f * maxLevelPoints / 10.0f) {
				if (levelPoints >= 8.0f * maxLevelPoints / 10.0f) {
					stars = "3";
				} else
					stars = "2";
			} else
				stars = "1";
			// The new entry goes at the end of the string, so it lands at index posInWorld only
			// when exactly that many entries were already stored.
			newPoints = points + levelPoints + "," + stars + ";";
		}
		prefs.edit().putString("points" + world, newPoints).apply();

		// Positions are in the dialog's local space: the title sits at y 400 and the message at y
		// 220, both centered on the center x.
		final Text mes = new Text(center, 400,
				ResourcesManager.getInstance().font, ResourcesManager
						.getInstance().activity
						.getString(R.string.game_finished_title), new TextOptions(
						HorizontalAlign.CENTER), ResourcesManager
						.getInstance().v_bom, DrawType.STATIC);
		mes.setScale(0.75f);
		this.attachChild(mes);

		final Text message2 = new Text(center, 220,
				ResourcesManager.getInstance().font, ResourcesManager
						.getInstance().activity
						.getString(R.string.game_finished), new TextOptions(
						HorizontalAlign.CENTER), ResourcesManager
						.getInstance().v_bom, DrawType.STATIC);
		message2.setScale(0.6f);
		this.attachChild(message2);

		// Runs after the texts are attached, so the buttons are drawn on top of them.
		attachButtons(ResourcesManager.getInstance(), parentScene, currentLevel);

		// Clearing the HUD and the chase entity stops the camera from following the player, so the
		// dialog stays where it is placed.
		camera.setHUD(null);
		camera.setChaseEntity(null);

		// Centered on the camera's current view and raised 80 units.
		this.setPosition(camera.getCenterX(), camera.getCenterY() + 80);

		parentScene.attachChild(this);
	}

	private void attachButtons(final ResourcesManager mgr,
			final GameScene scene, final int currentLevel) {

		final ButtonSprite achievements_button;
		final ButtonSprite leaderboards_button;
		final ButtonSprite return_to_levels;

		return_to_levels = new ButtonSprite(center, -20,
				mgr.select_level_button_region, mgr.v_bom) {

			// Set on touch-down over this button. An action-up therefore acts only after a down on
			// the same button.
			boolean canExecute = false;

			@Override
			public boolean onAreaTouched(final TouchEvent sceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				super.onAreaTouched(sceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
				// Returning on the down event keeps this button receiving the rest of the gesture.
				if (sceneTouchEvent.isActionDown()) {
					if (ResourcesManager.getInstance().bubble_sound != null)
						ResourcesManager.getInstance().bubble_sound.play();
					canExecute = true;
					return true;
				}
				if (sceneTouchEvent.isActionUp()) {
					if (canExecute) {
						// The world index is saved so that level select opens on this level's
						// world. The camera is reset to fixed bounds and center for that scene.
						// Textures and the game scene are unloaded, and the checkpoint is cleared,
						// before the level select scene loads.
						if (isExitAllowed(GameCompleteWindow.this)) {
							mgr.camera.setHUD(null);
							mgr.camera
									.setBounds(0, 0, 1200, 704);
							mgr.camera.setChaseEntity(null);
							mgr.camera.setCenter(
									600,
									240);
							ResourcesManager.getInstance().setLevelSelectWorld = (currentLevel - 1) / 20;
							ResourcesManager.getInstance()
									.unloadGameTextures();
							scene.unloadScene();
							ResourcesManager.getInstance().checkpointReached = false;
							SceneManager.getInstance().loadLevelSelectScene(
									mgr.engine);
						}
					}
				}
				// Every touch event is consumed, whatever its action.
				return true;
			}

		};

		achievements_button = new ButtonSprite(center - 60, 520,
				mgr.achievements_button_region, mgr.v_bom) {

			boolean canExecute = false;

			@Override
			public boolean onAreaTouched(final TouchEvent sceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				super.onAreaTouched(sceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
				if (sceneTouchEvent.isActionDown()) {
					if (ResourcesManager.getInstance().bubble_sound != null)
						ResourcesManager.getInstance().bubble_sound.play();
					canExecute = true;
					return true;
				}
				if (sceneTouchEvent.isActionUp()) {
					if (canExecute) {
						// Signed-in players see the achievements screen; everyone else gets the
						// activity's error_sign_in.
						if (ResourcesManager.getInstance().activity
								.isSignedIn()) {
							ResourcesManager.getInstance().activity
									.onShowAchievementsRequested();
						} else
							ResourcesManager.getInstance().activity
									.error_sign_in();
					}
				}
				return true;
			}
		};

		leaderboards_button = new ButtonSprite(center + 60, 520,
				mgr.leaderboards_button_region, mgr.v_bom) {

			boolean canExecute = false;

			@Override
			public boolean onAreaTouched(final TouchEvent sceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				super.onAreaTouched(sceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
				if (sceneTouchEvent.isActionDown()) {
					if (ResourcesManager.getInstance().bubble_sound != null)
						ResourcesManager.getInstance().bubble_sound.play();
					canExecute = true;
					return true;
				}
				if (sceneTouchEvent.isActionUp()) {
					if (canExecute) {
						// Same sign-in check as the achievements button, here opening the
						// leaderboards screen.
						if (ResourcesManager.getInstance().activity
								.isSignedIn()) {
							ResourcesManager.getInstance().activity
									.onShowLeaderboardsRequested();
						} else
							ResourcesManager.getInstance().activity
									.error_sign_in();
					}
				}
				return true;
			}

		};

		// The return button keeps full scale; only the two service buttons are shrunk to 0.6.
		achievements_button.setScale(0.6f);
		leaderboards_button.setScale(0.6f);

		this.attachChild(return_to_levels);
		this.attachChild(achievements_button);
		this.attachChild(leaderboards_button);

		// Registering on the scene sends touches to the overridden onAreaTouched handlers;
		// attaching a button only draws it.
		scene.registerTouchArea(return_to_levels);
		scene.registerTouchArea(achievements_button);
		scene.registerTouchArea(leaderboards_button);

	}

	/**
	 * Static read of canExit, called from the return button through GameCompleteWindow.this.
	 */
	public static boolean isExitAllowed(GameCompleteWindow window) {
		return window.canExit;
	}

}
