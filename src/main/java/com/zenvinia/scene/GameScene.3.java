package com.zenvinia.scene;

import android.view.MotionEvent;

import audio.MusicTrack;
import com.zenvinia.base.BaseScene;
import com.zenvinia.manager.GlobalTimerManager;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.object.Player;
import display.HeadsUpDisplay;
import graphics.ShapeColor;
import input.ScreenTouchEvent;
import layout.TextAlignment;
import modifier.Modifier;
import modifier.ModifierSequence;
import modifier.RepeatingModifier;
import modifier.ScaleChange;

import life.sk.SuperModi.R;

/**
 * Main gameplay scene; this part builds the on-screen HUD of controls, counters and shortcut
 * buttons.
 */
public class GameScene extends BaseScene {

	/********************************************************************************
	 * /************************* CLASS VARIABLES ******************************
	 ********************************************************************************/
	public int coinsCollected;
	public MusicTrack music;
	public Player player;
	private final PreferencesManager preferencesManager;

	/********************************************************************************
	 * /*************************HUD AND MENUS VARIABLES ***********************
	 ********************************************************************************/
	private HeadsUpDisplay gameHUD;

	private org.andengine.entity.text.b_2 scoreText, timeText, coinText;
	public org.andengine.entity.sprite.i shotArrow;
	private org.andengine.entity.sprite.i jumpArrow, rightArrow, leftArrow;

	private org.andengine.entity.sprite.f_2 free_lotus, free_star, free_block;
	private int score = 0;
	private int time = 400;

	/**
	 * Builds every HUD entity, wires its touch handling and installs the HUD on the camera. Relies
	 * on resourcesManager, vbom, camera and preferencesManager being set beforehand.
	 */
	private void createHUD() {
		gameHUD = new HeadsUpDisplay(null);
		gameHUD.setBackgroundEnabled(false);

		org.andengine.entity.a_2 controlAreaMoving3 = new org.andengine.entity.primitive.b_2(180, 150, 400, 160,
				vbom) {
			// Last half touched: 0 none, 1 left, 2 right. Run state and arrow tiles change only
			// when the finger crosses halves, not on every MOVE.
			int area = 0;

			public boolean onAreaTouched(final ScreenTouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

				switch (pSceneTouchEvent.action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// Split at half the width, so with width 400 a local x below 200 runs left and
					// anything else runs right.
					if (pTouchAreaLocalX < getWidth() / 2) {
						if (area == 2 || area == 0) {
							if (getRightArrow(GameScene.this) != null)
								getRightArrow(GameScene.this).setCurrentTileIndex(0);
							if (getLeftArrow(GameScene.this) != null)
								getLeftArrow(GameScene.this).setCurrentTileIndex(1);
							area = 1;
							if (player != null && !player.dead) {
								player.setRun(false);
								player.startAnimation();
							}
						}
					} else {
						if (area == 1 || area == 0) {
							if (getRightArrow(GameScene.this) != null)
								getRightArrow(GameScene.this).setCurrentTileIndex(1);
							if (getLeftArrow(GameScene.this) != null)
								getLeftArrow(GameScene.this).setCurrentTileIndex(0);
							area = 2;
							if (player != null && !player.dead) {
								player.setRun(true);
								player.startAnimation();
							}
						}
					}
					return true;

				case MotionEvent.ACTION_UP:
					// Resetting to 0 makes the next DOWN switch direction even if it lands on the
					// same half as before.
					area = 0;
					if (player != null) {
						player.cancelRun();
					}

					if (getRightArrow(GameScene.this) != null)
						getRightArrow(GameScene.this).setCurrentTileIndex(0);
					if (getLeftArrow(GameScene.this) != null)
						getLeftArrow(GameScene.this).setCurrentTileIndex(0);
					return true;
				}
				return true;

			};

		};
		// The touch area is invisible, so the whole 400x160 region reacts, not just the drawn
		// d-pad.
		controlAreaMoving3.setColor(ShapeColor.TRANSPARENT);

		final Object VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT = org.andengine.entity.sprite.h_2.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT;
		final org.andengine.entity.a_2 controlBase = new org.andengine.entity.sprite.h_2(
				controlAreaMoving3.getWidth() / 2, controlAreaMoving3.getHeight() / 2, resourcesManager.dpad, vbom);

		rightArrow = new org.andengine.entity.sprite.i(controlBase.getWidth() - 35,
				controlBase.getHeight() / 2, resourcesManager.dpad_button, vbom,
				1);
		rightArrow.setAlpha(0.8f);
		leftArrow = new org.andengine.entity.sprite.i(35, controlBase.getHeight() / 2,
				resourcesManager.dpad_button, vbom, 1);
		leftArrow.setFlippedHorizontal(true);
		leftArrow.setAlpha(0.8f);

		org.andengine.entity.a_2 downArrow = new org.andengine.entity.sprite.f_2(
				controlBase.getWidth() / 2, 20, resourcesManager.down_button_region, vbom, 0) {

			public boolean onAreaTouched(final ScreenTouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				switch (pSceneTouchEvent.action) {
				case MotionEvent.ACTION_DOWN:
					player.setSquatTileIndex();

					if (getCanEnterPipe(GameScene.this)) {
						if (getPipeTypeDownArrowEnter(GameScene.this)) {
							sortLayers();
							player.animateEnterPipe(getPipeEnterX(GameScene.this),
									getMaxXBounds(GameScene.this), GameScene.this,
									getMaxXBounds2(GameScene.this));
							if (getWaterBonus(GameScene.this)) {
								player.isSwimming = true;
							}
						} else {

							// Above level 80 the exit target is the camera's own x bound instead
							// of getMaxXBounds.
							if (getCurrentLevel(GameScene.this) > 80)
								player.animateExitPipe(getPipeExitX(GameScene.this),
										getPipeEndY(GameScene.this), camera.boundsXMax,
										GameScene.this);
							else
								player.animateExitPipe(getPipeExitX(GameScene.this),
										getPipeEndY(GameScene.this),
										getMaxXBounds(GameScene.this), GameScene.this);
							if (getWaterBonus(GameScene.this)) {
								player.isSwimming = false;
							}

						}
					}

					break;
				case MotionEvent.ACTION_UP:
					if (!player.isInPipe2 && player.footContacts > 0)
						player.setIdleTileIndex();
					break;
				}
				return true;
			};
		};
		downArrow.setAlpha(0.8f);

		org.andengine.entity.a_2 jumpArrowController = new org.andengine.entity.primitive.b_2(1020, 110, 360, 160,
				vbom) {
			@Override
			public boolean onAreaTouched(final ScreenTouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				return true;
			}
		};
		// Shifts the controller from (1020, 110) to (1040, 160).
		jumpArrowController.setY(jumpArrowController.getY() + 50);
		jumpArrowController.setX(jumpArrowController.getX() + 20);
		jumpArrowController.setColor(ShapeColor.TRANSPARENT);

		// Jump sits at 3/4 and shot at 1/4 of the 360-wide controller: x 270 and x 90, both at y
		// 80.
		jumpArrow = new org.andengine.entity.sprite.i(jumpArrowController.getWidth() / 4 * 3,
				jumpArrowController.getHeight() / 2,
				resourcesManager.jump_arrow_button_region, vbom, 1);
		jumpArrow.setAlpha(0.8f);
		shotArrow = new org.andengine.entity.sprite.i(jumpArrowController.getWidth() / 4,
				jumpArrowController.getHeight() / 2,
				resourcesManager.shot_button_region, vbom, 1);
		shotArrow.setAlpha(0.8f);

		// The controller is tilted -45 degrees and each button is turned back by +45, so the pair
		// sits on a diagonal while the icons stay upright.
		jumpArrowController.setRotation(-45);
		jumpArrow.setRotation(-jumpArrowController.getRotation());
		shotArrow.setRotation(-jumpArrowController.getRotation());

		final org.andengine.entity.a_2 pauseButton = new org.andengine.entity.sprite.f_2(
				80, 650, resourcesManager.pause_button_region, vbom, 0) {
			@Override
			public boolean onAreaTouched(ScreenTouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// The action happens on UP; DOWN only plays the click sound. Both then go on to
				// the super handler.
				if (pSceneTouchEvent.isActionUp()) {
					try {
						if (ResourcesManager.getInstance() != null && ResourcesManager.getInstance().activity != null) {
							ResourcesManager.getInstance().activity.display_banner(
									true);
						}

						// The HUD is moved off-screen rather than detached, so it can be brought
						// back by resetting y.
						if (getGameHUD(GameScene.this) != null)
							getGameHUD(GameScene.this).setY(-1000);

						if (resourcesManager != null)
							if (resourcesManager.isBossFight)
								if (resourcesManager.bossFightSound != null)
									try {
										resourcesManager.bossFightSound.pause();
									} catch (Exception e) {
									}

						if (music != null) {
							music.pause();
						}
						if (player != null)
							player.finishProtectByStarNow();
						// Stops this scene's updates while the pause scene is shown.
						GameScene.this.setIgnoreUpdate(true);
						if (camera != null) {
							if (resourcesManager != null) {
								if (vbom != null) {
									if (engine != null) {
										setChildScene(new PauseScene(camera,
												resourcesManager, vbom,
												GameScene.this, engine,
												getCurrentLevel(GameScene.this), music),
												false, true, true);
									}
								}
							}
						}
					} catch (Exception e) {
						e.getMessage();
					}
				}
				else if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager != null)
						if (resourcesManager.bubble_sound != null)
							resourcesManager.bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		pauseButton.setScale(0.9f);

		org.andengine.entity.a_2 storeButton = new org.andengine.entity.sprite.f_2(
				80, 550, resourcesManager.store_small_button_region, vbom, 0) {
			@Override
			public boolean onAreaTouched(ScreenTouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {
					camera.hud.setY(-5000);
					if (resourcesManager.isBossFight)
						try {
							resourcesManager.bossFightSound.pause();
						} catch (Exception e) {

						}

					// Stops the attention pulse for good and fixes the scale at 0.9; the pulse is
					// only registered while the store has never been clicked.
					clearEntityModifiers();
					setScale(0.9f);
					ResourcesManager.getInstance().store_clicked_in_game = true;
					getPreferencesManager(GameScene.this).setStoreClicked(true);

					// save the coins
					getPreferencesManager(GameScene.this).setCoinsCollected(
							coinsCollected);
					resourcesManager.updateCoins();

					player.finishProtectByStarNow();

					if (music != null) {
						music.pause();
					}

					// Integer division gives a 20-level group: levels 1-20 give 0, 21-40 give 1,
					// 41 gives 2.
					setChildScene(new StoreScene(camera, resourcesManager, vbom,
							GameScene.this, true, (getCurrentLevel(GameScene.this) - 1) / 20,
							music), false, true, true);

				}else if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null)
						resourcesManager.bubble_sound.play();
				}


				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		storeButton.setScale(0.9f);

		// Until first clicked, the button keeps pulsing between scale 0.9 and 1.
		if (!preferencesManager.getStoreClicked()) {
			Modifier[] movemodifiers = new Modifier[2];
			movemodifiers[0] = new ScaleChange(1, 0.9f, 1);
			movemodifiers[1] = new ScaleChange(1, 1, 0.9f);
			ModifierSequence scaleModifier = new ModifierSequence(
					null, null, movemodifiers);
			storeButton.registerEntityModifier(new RepeatingModifier(
					scaleModifier));
		}

		org.andengine.entity.a_2 charStorebutton = new org.andengine.entity.sprite.f_2(
				80, 450, resourcesManager.char_region, vbom) {
			@Override
			public boolean onAreaTouched(ScreenTouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {
					camera.hud.setY(-5000);
					if (resourcesManager.isBossFight)
						try {
							resourcesManager.bossFightSound.pause();
						} catch (Exception e) {

						}

					clearEntityModifiers();
					setScale(0.9f);
					getPreferencesManager(GameScene.this).setCharStoreClicked(true);

					player.finishProtectByStarNow();

					// save the coins
					getPreferencesManager(GameScene.this).setCoinsCollected(
							coinsCollected);
					resourcesManager.updateCoins();

					if (music != null) {
						music.pause();
					}

					setChildScene(new CharStoreScene(camera, resourcesManager, vbom,
							GameScene.this, (getCurrentLevel(GameScene.this) - 1) / 20,
							music), false, true, true);
				}
				else if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null)
						resourcesManager.bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		charStorebutton.setScale(0.9f);

		if (!preferencesManager.getCharStoreClicked()) {
			Modifier[] movemodifiers = new Modifier[2];
			movemodifiers[0] = new ScaleChange(1, 0.9f, 1);
			movemodifiers[1] = new ScaleChange(1, 1, 0.9f);
			ModifierSequence scaleModifier = new ModifierSequence(
					null, null, movemodifiers);
			charStorebutton.registerEntityModifier(new RepeatingModifier(
					scaleModifier));
		}

		final Object VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT1 = org.andengine.entity.text.b_2.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT;
		scoreText = new org.andengine.entity.text.b_2(170, 605,
				resourcesManager.fontSmall, "Score:\n0123456789",
				new org.andengine.entity.text.c_2(
						TextAlignment.LEFT, 0),
				vbom, 0);
		scoreText.setAnchorCenter(0, 0);
		scoreText
				.setText(resourcesManager.activity.getString(R.string.score) + "\n0");

		timeText = new org.andengine.entity.text.b_2(
				scoreText.getX() + 190, 605, resourcesManager.fontSmall,
				resourcesManager.activity.getString(R.string.time) + "\n" + time,
				new org.andengine.entity.text.c_2(
						TextAlignment.LEFT, 0),
				vbom, 0);
		timeText.setAnchorCenter(0, 0);
		gameHUD.attachChild(timeText);

		coinText = new org.andengine.entity.text.b_2(
				timeText.getX() + 170, 605, resourcesManager.fontSmall,
				resourcesManager.activity.getString(R.string.coins) + "\n" + "999999999",
				new org.andengine.entity.text.c_2(
						TextAlignment.LEFT, 0),
				vbom, 0);
		// The sizing string passed to the constructor is replaced at once by the real coin count.
		coinText.setText(resourcesManager.activity.getString(R.string.coins) + "\n"
				+ coinsCollected);
		coinText.setAnchorCenter(0, 0);
		gameHUD.attachChild(coinText);

		free_lotus = new org.andengine.entity.sprite.f_2(750, 650,
				resourcesManager.free_lotus, vbom) {

			@Override
			public boolean onAreaTouched(ScreenTouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {

					// On UP with more than one life the touch returns false without reaching the
					// super handler.
					if (player.lives > 1)
						return false;


				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};

		free_lotus.setScale(0.6f);

		free_lotus.setTag(21);
		gameHUD.attachChild(free_lotus);
		gameHUD.registerTouchArea(free_lotus);

		free_star = new org.andengine.entity.sprite.f_2(922, 650,
				resourcesManager.free_star, vbom) {

			@Override
			public boolean onAreaTouched(ScreenTouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {

					// On UP the touch reaches the super handler only while isProtectedByStar is
					// set.
					if (!isProtectedByStar)
						return false;


				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};

		free_star.setScale(0.6f);
		free_star.setTag(22);
		gameHUD.attachChild(free_star);
		gameHUD.registerTouchArea(free_star);

		free_block = new org.andengine.entity.sprite.f_2(1090, 650,
				resourcesManager.free_block, vbom) {

			@Override
			public boolean onAreaTouched(ScreenTouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Every UP returns false here, so UP never reaches the super handler.
				if (pSceneTouchEvent.isActionUp())
					return false;

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		free_block.setScale(0.6f);
		free_block.setTag(23);
		gameHUD.attachChild(free_block);
		gameHUD.registerTouchArea(free_block);

		// With binding on, later MOVE and UP events go to the area that got the DOWN, so a finger
		// sliding across the d-pad keeps feeding controlAreaMoving3's left/right switching.
		gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
		gameHUD.registerTouchArea(pauseButton);
		gameHUD.registerTouchArea(jumpArrowController);
		gameHUD.registerTouchArea(controlAreaMoving3);
		gameHUD.registerTouchArea(downArrow);

		gameHUD.registerTouchArea(storeButton);
		gameHUD.registerTouchArea(charStorebutton);

		try {
			// The shared button can have only one parent, so it is detached from its current one
			// before being attached to this HUD. Any exception, such as a missing button or
			// parent, is swallowed and the HUD is built without it.
			if (GlobalTimerManager.getInstance().tt_button.getParent() != ResourcesManager
					.getInstance().gameScene) {
				GlobalTimerManager.getInstance().tt_button.getParent()
						.detachChild(GlobalTimerManager.getInstance().tt_button);
				GlobalTimerManager.getInstance().tt_button.setPosition(80, 350);
				GlobalTimerManager.getInstance().tt_button.setScale(0.9f);
				gameHUD.registerTouchArea(GlobalTimerManager.getInstance().tt_button);
				gameHUD.attachChild(GlobalTimerManager.getInstance().tt_button);
				// Restarts a running animation over frames 0-2 at 1500 ms each, looping.
				if (GlobalTimerManager.getInstance().tt_button.isAnimationRunning()) {
					GlobalTimerManager.getInstance().tt_button.animate(new long[] {
							1500, 1500,
							1500 }, 0, 2, true);
				}
			}
		} catch (Exception e) {

		}

		// These positions are relative to controlBase, which sits at the centre (200, 80) of the
		// 400x160 touch area.
		controlBase.attachChild(leftArrow);
		controlBase.attachChild(rightArrow);
		controlBase.attachChild(downArrow);

		// ** make keypad partially transparent
		controlBase.setAlpha(0.8f);
		controlAreaMoving3.attachChild(controlBase);

		jumpArrowController.attachChild(jumpArrow);
		jumpArrowController.attachChild(shotArrow);

		gameHUD.attachChild(storeButton);
		gameHUD.attachChild(charStorebutton);
		gameHUD.attachChild(pauseButton);
		gameHUD.attachChild(scoreText);
		gameHUD.attachChild(jumpArrowController);
		gameHUD.attachChild(controlAreaMoving3);

		// The HUD goes on the camera only after all its children and touch areas are in place.
		camera.hud = gameHUD;
		if (gameHUD != null)
			gameHUD.camera = camera;

	}

}
