/*
 * Builds the level selection screen: a wide background, fixed buttons for achievements,
 * leaderboards, back and the store, and a horizontal strip of worlds, each holding up to 20 level
 * buttons and spaced 1200 units apart. Each world's saved record in the levels preferences decides
 * which buttons are locked, which show a number or a castle, and how many stars they show. Arrow
 * buttons slide the strip by 1200 and the background by 1250. canChangeWorld blocks a new slide
 * until the background finishes moving, and currentWorld tracks which world is shown. createScene
 * must run first, because it sets up the preferences and the all container that createLevels uses.
 * updateUnlockedWorlds can later open the first level of worlds bought in the app.
 */
package com.zenvinia.scene;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.zenvinia.GameActivity;
import com.zenvinia.ads.AppOpenManager;
import com.zenvinia.base.BaseScene;
import com.zenvinia.manager.GlobalTimerManager;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;

import life.sk.SuperModi.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuartOut;

public class LevelSelectScene extends BaseScene {

	/**
	 * bg is the 5000 by 1440 background; its x and y choose which world's scenery is in view.
	 */
	private Sprite bg, splash;
	/**
	 * all holds the fixed buttons plus entity; entity holds every world's arrows, labels and level
	 * buttons and is shifted sideways so one world is shown.
	 */
	private Entity all, entity;
	private Music music;
	/**
	 * Cleared when an arrow starts a slide and set again when the background's slide ends, so taps
	 * during the 0.35 s animation are ignored and currentWorld stays in step with the shown
	 * position.
	 */
	boolean canChangeWorld = true;
	private PreferencesManager preferencesManager;
	private SharedPreferences inAppBillingPreferences;
	/**
	 * Index of the shown world, counted from 0; it is passed to the store scene.
	 */
	private int currentWorld;
	/**
	 * First level button (top row, first column) of each world, kept so updateUnlockedWorlds can
	 * open it later.
	 */
	private TiledSprite[] worldButtons;

	private void createBackground() {
		// Starts at x 2500, y 0, the place used for world 0; createLevels moves it for the opening
		// world.
		bg = new Sprite(2500, 0, 5000, 1440,
				resourcesManager.load_screen_region, vbom, DrawType.STATIC) {
			@Override
			public void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is turned on for each draw of the background, after the base class has
				// prepared the GL state.
				pGLState.enableDither();
			}
		};
		attachChild(bg);
	}

	private void createLevels() {
		entity = new Entity();
		TiledSprite ach = new TiledSprite(120, 600,
				resourcesManager.achievements_button_region, vbom, DrawType.STATIC) {
			// Set on ACTION_DOWN so that only a touch that began on this button acts on ACTION_UP.
			boolean canExecute = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (resourcesManager.bubble_sound != null) {
						ResourcesManager.getInstance().bubble_sound.play();
					}
					canExecute = true;
					break;
				case TouchEvent.ACTION_UP:
					if (canExecute) {
						// Signed-in players see the achievements; everyone else gets the
						// activity's sign-in error.
						if (resourcesManager.activity.isSignedIn()) {
							resourcesManager.activity
									.onShowAchievementsRequested();
						} else {
							resourcesManager.activity.error_sign_in();
						}
					}

					break;
				}
				return true;
			}
		};
		TiledSprite st = new TiledSprite(1080, 600,
				resourcesManager.leaderboards_button_region, vbom, DrawType.STATIC) {
			boolean canExecute = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (resourcesManager.bubble_sound != null) {
						ResourcesManager.getInstance().bubble_sound.play();
					}
					canExecute = true;
					break;
				case TouchEvent.ACTION_UP:
					if (canExecute) {
						if (resourcesManager.activity.isSignedIn()) {
							resourcesManager.activity
									.onShowLeaderboardsRequested();
						} else {
							resourcesManager.activity.error_sign_in();
						}
					}
					break;
				}
				return true;
			}
		};
		ach.setScale(0.8f);
		all.attachChild(ach);
		registerTouchArea(ach);
		st.setScale(0.8f);
		all.attachChild(st);
		registerTouchArea(st);
		TiledSprite back_button = new TiledSprite(120, 120,
				resourcesManager.back_button_region, vbom, DrawType.STATIC) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				// On release the level select textures and this scene are unloaded and the menu
				// scene is loaded before the timer button is moved.
				if (pSceneTouchEvent.isActionUp()) {
					ResourcesManager.getInstance().unloadLevelSelectTextures();
					resourcesManager.lvlSelectScene = null;
					resourcesManager.unloadScene(LevelSelectScene.this);
					SceneManager.getInstance().loadMenuScene(engine);
					// The timer button is moved only when its parent isn't the menu scene. It is
					// first detached from any current parent, because AndEngine refuses to attach
					// an entity that already has a parent.
					if (GlobalTimerManager
							.getInstance().tt_button.getParent() != ResourcesManager
							.getInstance().menuScene) {
						if (GlobalTimerManager.getInstance().tt_button
								.getParent() != null)
							GlobalTimerManager
									.getInstance().tt_button
									.getParent()
									.detachChild(
											GlobalTimerManager.getInstance().tt_button);
						GlobalTimerManager.getInstance().tt_button
								.setPosition(1100, 300);
						GlobalTimerManager.getInstance().tt_button
								.setScale(1.1f);
						// If it was animating, the animation restarts on frames 0 to 2 at 200 ms
						// each and loops.
						if (GlobalTimerManager.getInstance().tt_button
								.isAnimationRunning()) {
							long[] FLAMES_ANIMATION = new long[] { 200, 200,
									200 };
							GlobalTimerManager.getInstance().tt_button.animate(
									FLAMES_ANIMATION, 0, 2, true);
						}
						MainMenuScene.menuChildScene
								.attachChild(GlobalTimerManager.getInstance().tt_button);
					}
				} else if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null) {
						resourcesManager.bubble_sound.play();
					}
				}
				return true;
			}
		};
		all.attachChild(back_button);
		registerTouchArea(back_button);
		TiledSprite reset = new TiledSprite(1080, 120,
				resourcesManager.reset_levels_button_region, vbom, DrawType.STATIC) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {
					// Opens the store as a child scene for the current world; the flags keep this
					// scene drawn underneath while updates and touches go only to the child.
					setChildScene(
							new StoreScene(camera, resourcesManager, vbom,
									LevelSelectScene.this, false,
									getCurrentWorld(LevelSelectScene.this), null),
							false, true, true);
				} else if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null) {
						resourcesManager.bubble_sound.play();
					}
				}
				return true;
			}
		};
		all.attachChild(reset);
		registerTouchArea(reset);
		SharedPreferences prefs = preferencesManager.getLevelsPrefs();

		// The level count comes from a string resource; a value that isn't a number throws
		// NumberFormatException here.
		int levels = Integer.parseInt(resourcesManager.activity
				.getString(R.string.show_levels_count));

		// n is levels divided by 20, rounded up: 45 levels give 2 + 1 = 3 worlds, and the last one
		// gets 5 buttons.
		int n = levels / 20;
		if (levels % 20 > 0) {
			n += 1;
		}

		worldButtons = new TiledSprite[n];

		// Index of the world to open on when none was requested.
		int firstUnlocked = 0;

		boolean allLevelsUnlocked = false;

		// When either flag is set, none of the three lock rules below applies.
		if (resourcesManager.activity.getString(R.string.unlock_all_levels)
				.equals("true") || GameActivity.god_mode) {
			allLevelsUnlocked = true;
		}

		for (int k = 0; k < n; k++) {
			if (k > 0) {
				final int ff = k;
				// Every world but the first gets a left arrow at x 80 + k*1200.
				TiledSprite left = new TiledSprite(20 + 60 + k * 1200, 370,
						resourcesManager.change_button_region, vbom, DrawType.STATIC) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
								pTouchAreaLocalY);

						if (pSceneTouchEvent.isActionUp()) {
							if (canChangeWorld) {
								// Going back one world slides the strip +1200 and the background
								// +1250, both over 0.35 s.
								currentWorld--;
								canChangeWorld = false;

								getEntity(LevelSelectScene.this)
										.registerEntityModifier(
												new MoveXModifier(
														0.35f,
														getEntity(LevelSelectScene.this)
																.getX(),
														getEntity(LevelSelectScene.this)
																.getX()
																+ 1200,
														null,
														EaseQuartOut.getInstance()));
								// The background holds the worlds in two rows; jump back to the first row
								if (ff == 4) {
									// When leaving world 4, the background jumps to (-2500, 0) and
									// then slides +1250 to (-1250, 0), which is world 3's place in
									// the table below.
									getBackground(LevelSelectScene.this).setY(
											0);
									getBackground(LevelSelectScene.this).setX(
											-2500);
								}
								getBackground(LevelSelectScene.this)
										.registerEntityModifier(
												new MoveXModifier(
														0.35f,
														getBackground(LevelSelectScene.this)
																.getX(),
														getBackground(LevelSelectScene.this)
																.getX() + 1250,
														new IEntityModifierListener() {

															@Override
															public void onModifierStarted(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
															}

															@Override
															public void onModifierFinished(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
																// Only the background's listener reopens the arrows;
																// both slides last the same 0.35 s.
																canChangeWorld = true;
															}
														},
														EaseQuartOut.getInstance()));
							}
						} else if (pSceneTouchEvent.isActionDown()) {
							if (resourcesManager.bubble_sound != null) {
								resourcesManager.bubble_sound.play();
							}
						}
						return true;
					}
				};
				entity.attachChild(left);
				registerTouchArea(left);
			}
			if (k < n - 1) {
				Sprite right;
				final int ff = k;
				// Every world but the last gets a right arrow at x 1120 + k*1200, flipped to point
				// right.
				right = new TiledSprite(20 + 1100 + k * 1200, 370,
						resourcesManager.change_button_region, vbom, DrawType.STATIC) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
								pTouchAreaLocalY);

						if (pSceneTouchEvent.isActionUp()) {
							if (canChangeWorld) {
								currentWorld++;
								canChangeWorld = false;

								getEntity(LevelSelectScene.this)
										.registerEntityModifier(
												new MoveXModifier(
														0.35f,
														getEntity(LevelSelectScene.this)
																.getX(),
														getEntity(LevelSelectScene.this)
																.getX() - 1200,
														null,
														EaseQuartOut.getInstance()));
								// The background holds the worlds in two rows; jump to the second row
								if (ff == 3) {
									// When leaving world 3, the background jumps to (3750, 704)
									// and then slides -1250 to 2500, which is world 4's place on
									// the second row.
									getBackground(LevelSelectScene.this).setY(
											704);
									getBackground(LevelSelectScene.this).setX(
											3750);
								}
								getBackground(LevelSelectScene.this)
										.registerEntityModifier(
												new MoveXModifier(
														0.35f,
														getBackground(LevelSelectScene.this)
																.getX(),
														getBackground(LevelSelectScene.this)
																.getX() - 1250,
														new IEntityModifierListener() {

															@Override
															public void onModifierStarted(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
															}

															@Override
															public void onModifierFinished(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
																canChangeWorld = true;
															}
														},
														EaseQuartOut.getInstance()));
							}
						} else if (pSceneTouchEvent.isActionDown()) {
							if (resourcesManager.bubble_sound != null) {
								resourcesManager.bubble_sound.play();
							}
						}
						return true;
					}
				};
				right.setFlippedHorizontal(true);
				entity.attachChild(right);
				registerTouchArea(right);
			}
			// The label always spans 20 levels, such as "21 - 40" for k 1, even when the last
			// world has fewer buttons.
			Text wn = new Text(375 + 10 + k * 1200, 640, resourcesManager.font,
					"" + (k * 20 + 1) + " - " + (k * 20 + 20), vbom);
			wn.setScale(0.75f);

			// The record is split on ";", and the code treats the number of entries as the world's
			// completed levels. A missing or empty record splits into one empty entry, so its
			// length is 1.
			String pts = prefs.getString("points" + k, "");
			String[] name = pts.split(";");
			// Each world before the last that has at least 20 entries sets firstUnlocked to k + 1.
			// Later worlds overwrite earlier ones, so the last such world decides.
			if (k != n - 1
					&& resourcesManager.setLevelSelectWorld < 0
					&& name.length >= 20) {
				firstUnlocked = k + 1;
			}

			// Four rows (x) of five columns (i); the shared levels counter stops making buttons
			// once every level is placed.
			for (int x = 0; x < 4; x++) {
				for (int i = 0; i < 5; i++) {
					if (levels > 0) {
						final int f = k;
						final int g = i;
						final int h = x;
						// The level number is k*20 + i + 1 + x*5: for k 1, row 2 and column 3 that
						// is 20 + 3 + 1 + 10 = 34.
						TiledSprite sp = new TiledSprite(300 + i * 150 + k
								* 1200, 590 - x * 150,
								resourcesManager.blank_button_region, vbom, DrawType.STATIC) {
							boolean canExecute = false;

							@Override
							public boolean onAreaTouched(
									TouchEvent pSceneTouchEvent,
									float pTouchAreaLocalX,
									float pTouchAreaLocalY) {
								super.onAreaTouched(pSceneTouchEvent,
										pTouchAreaLocalX, pTouchAreaLocalY);

								switch (pSceneTouchEvent.getAction()) {
								case TouchEvent.ACTION_DOWN:
									if (resourcesManager.bubble_sound != null) {
										resourcesManager.bubble_sound.play();
									}
									canExecute = true;
									break;
								case TouchEvent.ACTION_UP:
									if (canExecute) {
										// Before the game loads, the menu music stops, this scene
										// is unloaded and the level number is stored in
										// currentLevelForLoading.
										if (getMusic(LevelSelectScene.this) != null) {
											getMusic(LevelSelectScene.this)
													.stop();
										}
										ResourcesManager
												.getInstance().was_menu_music_playing = false;
										resourcesManager.lvlSelectScene = null;
										resourcesManager
												.unloadScene(LevelSelectScene.this);
										resourcesManager.currentLevelForLoading = f
												* 20 + g + 1 + h * 5;
										SceneManager.getInstance()
												.loadGameScene(engine,
														f * 20 + g + 1 + h * 5);
									}
									break;
								default:
									// Other actions, such as moves, are not consumed.
									return false;
								}
								return true;
							}
						};

						if (x == 0 && i == 0) {
							worldButtons[k] = sp;
						}

						entity.attachChild(sp);

						// First lock rule: when the world has no record, every level except its
						// first is locked.
						if (k
								* 20
								+ i
								+ 1
								+ h
								* 5 != k * 20 + 1
								&& name.length == 1
								&& name[0].equals("")
								&& !allLevelsUnlocked
								&& (k * 20 + i + 1 + h * 5) > 0) {
							sp.setCurrentTileIndex(2);
						} else if (name.length + k * 20 + 1 < k * 20 + i + 1
								+ h * 5
								&& !allLevelsUnlocked
								&& (k * 20 + i + 1 + h * 5) > 0) {
							// Second lock rule: a level is locked when its place in the world (i +
							// 1 + x*5) is more than the entry count plus one. With 3 entries in
							// world 1, levels 21 to 24 are open, and 25 is locked because 3 + 20 +
							// 1 = 24 < 25.
							sp.setCurrentTileIndex(2);
						} else if (k != 0
								&& !(inAppBillingPreferences.getBoolean("world_unlocked" + k,
										false) || preferencesManager
										.getWorldUnlocked(k))
								&& !allLevelsUnlocked) {
							// Third lock rule: worlds after 0 stay locked unless the in-app flag
							// "world_unlocked" + k or getWorldUnlocked(k) is true. Tile 2 is the
							// locked look, and locked buttons get no touch area.
							sp.setCurrentTileIndex(2);
						} else {
							registerTouchArea(sp);

							// Levels 10 and 20 of each world (numbers whose remainder by 20 is 10
							// or 0) show the castle sprite instead of a number.
							if ((k * 20 + i + 1 + h * 5) % 20 == 0
									|| (k * 20 + i + 1 + h * 5) % 20 == 10) {
								Entity d = new Sprite(sp.getX(), sp.getY(),
										resourcesManager.castle_lvl_select_region,
										vbom);
								entity.attachChild(d);
							} else {
								Text lvl = new Text(sp.getX(), sp.getY() - 5,
										resourcesManager.font, ""
												+ (k * 20 + i + 1 + h * 5),
										vbom);
								lvl.setScale(0.75f);
								entity.attachChild(lvl);
							}

							// A level counts as completed when its place is no more than the entry
							// count and the record isn't empty. Its star tile comes from the
							// second comma field of entry g + x*5: "1", "2" and "3" give tiles 0,
							// 1 and 2.
							if (name.length + k * 20 >= k * 20 + i + 1 + h * 5
									&& !name[0].equals("")) {
								AnimatedSprite s = new AnimatedSprite(sp
										.getX(), sp.getY() - 50, 
										resourcesManager.stars_level_select_region,
										vbom, DrawType.DYNAMIC);
								
								String point = name[g + h * 5].split(",")[1];
								if (point.equals("1")) {
									s.setCurrentTileIndex(0);
								} else if (point.equals("2")) {
									s.setCurrentTileIndex(1);
								} else if (point.equals("3")) {
									s.setCurrentTileIndex(2);
								}

								entity.attachChild(s);
							}
						}
						// Counts down once for each button made, so the last world stops at the
						// configured total.
						levels--;
					}

				}
			}

		}

		// A negative setLevelSelectWorld means no world was requested, so the screen opens on
		// firstUnlocked, on the background row of its world as below.
		if (resourcesManager.setLevelSelectWorld < 0) {
			// For example, firstUnlocked 5 moves the strip to -6000 and the background from 2500
			// to 2500 - 1*1250 = 1250 on row 704, which matches the table entry for world 5.
			entity.setX(entity.getX() - firstUnlocked * 1200);
			bg.setX(bg.getX() - firstUnlocked % 4 * 1250);
			bg.setY(firstUnlocked < 4 ? 0 : 704);
			currentWorld = firstUnlocked;
		} else {
			// A requested world uses the same 1200 offset for the strip. The background comes from
			// a fixed table: worlds 0 to 3 use y 0, worlds 4 to 6 use y 704, and any value from 7
			// up gets (-1250, 704).
			entity.setX(entity.getX()
					- resourcesManager.setLevelSelectWorld * 1200);
			if (resourcesManager.setLevelSelectWorld == 0) {
				bg.setX(2500);
				bg.setY(0);
			} else if (resourcesManager.setLevelSelectWorld == 1) {
				bg.setX(1250);
				bg.setY(0);
			} else if (resourcesManager.setLevelSelectWorld == 2) {
				bg.setX(0);
				bg.setY(0);
			} else if (resourcesManager.setLevelSelectWorld == 3) {
				bg.setX(-1250);
				bg.setY(0);
			} else if (resourcesManager.setLevelSelectWorld == 4) {
				bg.setX(2500);
				bg.setY(704);
			} else if (resourcesManager.setLevelSelectWorld == 5) {
				bg.setX(1250);
				bg.setY(704);
			} else if (resourcesManager.setLevelSelectWorld == 6) {
				bg.setX(0);
				bg.setY(704);
			} else {
				bg.setX(-1250);
				bg.setY(704);
			}
			currentWorld = resourcesManager.setLevelSelectWorld;
		}
		// Reset so the next opening falls back to firstUnlocked unless a caller sets a world
		// again.
		resourcesManager.setLevelSelectWorld = -1;

		// Without premium the whole level strip sits 55 units lower; the fixed buttons in all
		// don't move.
		if (!ResourcesManager.getInstance().activity.mIsPremium) {
			entity.setY(entity.getY() - 55);
		}

		all.attachChild(entity);

		this.attachChild(all);
		// With binding on ACTION_DOWN, AndEngine sends later move and up events to the area first
		// touched, which the canExecute checks rely on.
		this.setTouchAreaBindingOnActionDownEnabled(true);

	}

	public void cancelButton() {
		// Shows the fixed buttons and the level strip again; nothing in this class hides them.
		all.setVisible(true);
	}

	@Override
	public void createScene() {
		// The preferences and all must exist before createLevels reads and fills them, and the
		// background is attached first so it draws behind all.
		preferencesManager = PreferencesManager.getInstance();
		inAppBillingPreferences = preferencesManager.getInAppBillingPrefs();

		currentWorld = 0;
		resourcesManager.gameFinishedInApp = true;
		AppOpenManager.gameFinishedInApp = true;

		this.all = new Entity();

		createBackground();
		createLevels();

		music = ResourcesManager.getInstance().menu_music;
		// The menu music restarts from the beginning only when it isn't already playing, so music
		// carried over from the menu goes on without a break.
		if (music != null) {
			if (!music.isPlaying()) {
				music.seekTo(0);
				music.play();
			}
		}

		// Signed-in players get the world 1 achievement unlocked each time the scene is built.
		if (resourcesManager.activity.isSignedIn()) {
			resourcesManager.activity.mAchievementsClient.unlock(
					ResourcesManager.getInstance().activity
							.getString(R.string.achievement_world_1_unlocked));
		}

		// The scene is published to ResourcesManager only after it is fully built.
		resourcesManager.lvlSelectScene = this;
	}

	@Override
	public void onBackKeyPressed() {

	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_LEVELSELECT;
	}

	@Override
	public void disposeScene() {
		// Clears handlers, modifiers and touch areas; any exception is caught and ignored.
		try {
			this.clearUpdateHandlers();
			this.clearEntityModifiers();
			this.clearTouchAreas();
		} catch (Exception f) {
			f.getMessage();
		}

	}

	@Override
	public boolean onKeyPressed(int pKeyCode, KeyEvent pEvent) {
		return false;
	}

	/**
	 * These static accessors are how the button handlers above read and move the scene's fields.
	 */
	public static int getCurrentWorld(LevelSelectScene lvl) {
		return lvl.currentWorld;
	}

	public static void setCurrentWorld(LevelSelectScene lvl, int number) {
		lvl.currentWorld = number;
	}

	public static Entity getEntity(LevelSelectScene lvl) {
		return lvl.entity;
	}

	public static Sprite getBackground(LevelSelectScene lvl) {
		return lvl.bg;
	}

	public static Music getMusic(LevelSelectScene lvl) {
		return lvl.music;
	}

	/**
	 * For worlds 1 to 7 whose in-app unlock is set while their first button is still locked, that
	 * button gets tile 0, a touch area and a label with its number (k*20 + 1, from 21 to 141).
	 * Only the first level opens, and the method indexes worldButtons up to 7, so it needs at
	 * least eight worlds.
	 */
	public void updateUnlockedWorlds() {
		if (preferencesManager.getInAppWorldUnlocked(1)
				&& worldButtons[1].getCurrentTileIndex() == 2) {
			worldButtons[1].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[1]);
			Text lvl = new Text(worldButtons[1].getX(),
					worldButtons[1].getY() - 5, resourcesManager.font, "21",
					vbom);
			lvl.setScale(0.75f);
			entity.attachChild(lvl);
		}
		if (preferencesManager.getInAppWorldUnlocked(2)
				&& worldButtons[2].getCurrentTileIndex() == 2) {
			worldButtons[2].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[2]);
			Text lvl = new Text(worldButtons[2].getX(),
					worldButtons[2].getY() - 5, resourcesManager.font, "41",
					vbom);
			lvl.setScale(0.75f);
			entity.attachChild(lvl);
		}
		if (preferencesManager.getInAppWorldUnlocked(3)
				&& worldButtons[3].getCurrentTileIndex() == 2) {
			worldButtons[3].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[3]);
			Text lvl = new Text(worldButtons[3].getX(),
					worldButtons[3].getY() - 5, resourcesManager.font, "61",
					vbom);
			lvl.setScale(0.75f);
			entity.attachChild(lvl);
		}
		if (preferencesManager.getInAppWorldUnlocked(4)
				&& worldButtons[4].getCurrentTileIndex() == 2) {
			worldButtons[4].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[4]);
			Text lvl = new Text(worldButtons[4].getX(),
					worldButtons[3].getY() - 5, resourcesManager.font, "81",
					vbom);
			lvl.setScale(0.75f);
			entity.attachChild(lvl);
		}
		if (preferencesManager.getInAppWorldUnlocked(5)
				&& worldButtons[5].getCurrentTileIndex() == 2) {
			worldButtons[5].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[5]);
			Text lvl = new Text(worldButtons[5].getX(),
					worldButtons[3].getY() - 5, resourcesManager.font, "101",
					vbom);
			lvl.setScale(0.75f);
			entity.attachChild(lvl);
		}
		if (preferencesManager.getInAppWorldUnlocked(6)
				&& worldButtons[6].getCurrentTileIndex() == 2) {
			worldButtons[6].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[6]);
			Text lvl = new Text(worldButtons[6].getX(),
					worldButtons[3].getY() - 5, resourcesManager.font, "121",
					vbom);
			lvl.setScale(0.75f);
			entity.attachChild(lvl);
		}
		if (preferencesManager.getInAppWorldUnlocked(7)
				&& worldButtons[7].getCurrentTileIndex() == 2) {
			worldButtons[7].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[7]);
			Text lvl = new Text(worldButtons[7].getX(),
					worldButtons[3].getY() - 5, resourcesManager.font, "141",
					vbom);
			lvl.setScale(0.75f);
			entity.attachChild(lvl);
		}
	}

}
