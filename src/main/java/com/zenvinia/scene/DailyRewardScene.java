/*
 * Shows a seven-day reward strip as a child scene over a parent scene and lets the player claim
 * today's reward. The constructor reads the reward manager and the stored coin total, hides the
 * banner, then builds the layout in createScene. Each card gets a claim, claimed or locked button
 * from the manager's current streak day and whether today can still be claimed. A claim tap asks
 * the manager for the reward, adds any coins to the stored total, then rebuilds the whole scene.
 * Horizontal drags slide the card container between fixed limits, and the close button hands
 * control back to the parent scene.
 */
package com.zenvinia.scene;

import android.content.SharedPreferences;

import com.zenvinia.manager.DailyRewardManager;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;

import life.sk.SuperModi.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class DailyRewardScene extends Scene {
	
	private final BoundCamera camera;
	private final ResourcesManager resourcesManager;
	private final VertexBufferObjectManager vbom;
	private final Scene parentScene;
	private final boolean restoreHud;
	private final Music music;
	private Entity entity;

	/**
	 * entityPos is the card container's current x, clamped between entityEndX (left limit) and
	 * entityInitX (right limit); canSlide holds the x of the last touch so each move applies only
	 * the change since then.
	 */
	private float entityPos, entityInitX, entityEndX, canSlide = 0;
	private Text coinsTxt;

	private DailyRewardManager rewardManager;
	/**
	 * The three arrays are parallel by card index; they only drive what is displayed, while the
	 * amount actually granted comes from the manager's result.
	 */
	private final String[] rewardTitles = {
			"Day 1",
			"Day 2",
			"Day 3",
			"Day 4",
			"Day 5",
			"Day 6",
			"Day 7"
	};
	private final String[] rewardAmounts = {
			"1000 Coins",
			"3000 Coins",
			"Character Unlock\n(MARIA)",
			"1000 Coins",
			"Character Unlock\n(GHROOT)",
			"2000 Coins",
			"Character Unlock\n(GHOST)"
	};
	/**
	 * A value of 0 marks a character-unlock card, which shows a character icon instead of the coin
	 * icon.
	 */
	private final int[] rewardValues = {1000, 3000, 0, 1000, 0, 2000, 0};
	/**
	 * Only the entry at today's claimable index is ever assigned; the other entries stay null.
	 */
	private Sprite[] claimButtons = new Sprite[7];
	private PreferencesManager preferencesManager;
	private SharedPreferences prefsGP;
	private int coins;

	public DailyRewardScene(BoundCamera cam, ResourcesManager resMgr, VertexBufferObjectManager vbom,
							Scene parent, boolean restore, Music music) {
		this.camera = cam;
		this.resourcesManager = resMgr;
		this.vbom = vbom;
		this.parentScene = parent;
		this.restoreHud = restore;
		this.music = music;

		this.rewardManager = DailyRewardManager.getInstance(resourcesManager.activity);
		this.preferencesManager = PreferencesManager.getInstance();
		this.prefsGP = PreferencesManager.getInstance().getPlayGamesPrefs();
		// Cached total that claimReward adds to and every rebuild of the scene displays.
		this.coins = preferencesManager.getCoinsCollected();

		resourcesManager.activity.display_banner(false);
		createScene();
		// Binds a touch to the area that got the down event, so the release still reaches the same
		// button.
		setTouchAreaBindingOnActionDownEnabled(true);
	}

	/**
	 * The manager decides what is claimed. On success with coins, the cached total grows and is
	 * saved; for example, 500 stored plus a 3000 reward gives 3500. The scene is rebuilt whether
	 * or not the claim succeeded, so the buttons follow the manager's new state.
	 */
	private void claimReward(int day) {
		DailyRewardManager.RewardResult result = rewardManager.claimTodaysReward();

		if (result.success) {
			if (result.coins > 0) {
				coins += result.coins;
				preferencesManager.setCoinsCollected(coins);

				// Text update pan pannalam
				coinsTxt.setText(resourcesManager.activity.getString(R.string.coins) + " " + coins);
			}

			if (result.characterUnlock != null) {
				switch (result.characterUnlock) {
					case "MARIA":
						break;
					case "GHROOT":
						break;
					case "GHOST":
						break;
				}
			}
		}

		// Scene-a refresh pannalam
		clearChildScene();
		// Every child and touch area is removed before rebuilding, or a second set of sprites and
		// touch areas would stack on the first; the new container also puts the drag position back
		// at its start.
		detachChildren();
		clearTouchAreas();
		createScene();
	}


	private void createScene() {
		entity = new Entity();
		entityInitX = entity.getX();
		entityPos = entityInitX;



		// Offsets the scene so its local point (600, 352) sits at the camera centre, which is the
		// point the title is placed around.
		this.setPosition(camera.getCenterX() - 600, camera.getCenterY() - 352);
		this.setBackgroundEnabled(false);

		// Sprites are centred on their position, so moving this 5000-wide background to x 2500
		// later makes it span local x 0 to 5000.
		Entity main_bg = new Sprite(5000, 0,
				5000, 1440, resourcesManager.load_screen_region, vbom) {
			@Override
			public void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		attachChild(main_bg);

		attachChild(entity);


		// Reused for four black copies shifted by 2 units in each direction.
		Entity text_3d;

		Text gold_text = new Text(600, 600, resourcesManager.font, resourcesManager.activity.getString(R.string.daily_reward_title), new TextOptions(HorizontalAlign.CENTER), vbom);
		gold_text.setColor(Color.WHITE);
		gold_text.setScale(0.9f);

		// Offset copies of the title drawn behind it as an outline

		text_3d = new Text(598, 598, resourcesManager.font, resourcesManager.activity.getString(R.string.daily_reward_title), new TextOptions(HorizontalAlign.CENTER), vbom);
		text_3d.setColor(Color.BLACK);
		text_3d.setScale(0.9f);
		attachChild(text_3d);

		text_3d = new Text(602, 598, resourcesManager.font, resourcesManager.activity.getString(R.string.daily_reward_title), new TextOptions(HorizontalAlign.CENTER), vbom);
		text_3d.setColor(Color.BLACK);
		text_3d.setScale(0.9f);
		attachChild(text_3d);

		text_3d = new Text(600, 596, resourcesManager.font, resourcesManager.activity.getString(R.string.daily_reward_title), new TextOptions(HorizontalAlign.CENTER), vbom);
		text_3d.setColor(Color.BLACK);
		text_3d.setScale(0.9f);
		attachChild(text_3d);

		text_3d = new Text(600, 602, resourcesManager.font, resourcesManager.activity.getString(R.string.daily_reward_title), new TextOptions(HorizontalAlign.CENTER), vbom);
		text_3d.setColor(Color.BLACK);
		text_3d.setScale(0.9f);
		attachChild(text_3d);

		// Attached after the black copies so the white title draws on top of them.
		attachChild(gold_text);

		// The long placeholder sets the text's character capacity, leaving room for the coin count
		// set on the next line and by later claims.
		coinsTxt = new Text(150, 650, resourcesManager.fontSmall, resourcesManager.activity.getString(R.string.coins) + " XXXXXXXXXXXXXXXXXXXX", resourcesManager.v_bom);
		coinsTxt.setText(resourcesManager.activity.getString(R.string.coins) + " " + coins);
		attachChild(coinsTxt);

		main_bg.setX(2500);
		main_bg.setY(0);

		// Card i is centred at x = i*330 + 150, so day 1 sits at 150 and day 7 at 2130; all cards
		// hang off the container that drags move.
		for (int i = 0; i < rewardTitles.length; i++) {

			// Card background
			Sprite cardBg = new Sprite(
					i * 330 + 150, 320,
					280, 420,
					resourcesManager.card_region,
					vbom
			);

			cardBg.setAlpha(0.8f);
			entity.attachChild(cardBg);

			TiledSprite icon;

			// Reward icon
			if (rewardValues[i] == 0) {
				icon = new TiledSprite(
						cardBg.getWidth() / 2,
						(cardBg.getHeight() / 6) * 3.5f,
						resourcesManager.charIcons, vbom
				);
				if (i == 2) {
					icon.setCurrentTileIndex(1);
				} else if (i == 4) {
					icon.setCurrentTileIndex(2);
				} else {
					icon.setCurrentTileIndex(3);
				}

				icon.setScale(1.5f);

			} else {
				icon = new TiledSprite(
						cardBg.getWidth() / 2,
						(cardBg.getHeight() / 6) * 3.5f,
						resourcesManager.storeIcons, vbom
				);
				icon.setCurrentTileIndex(1);
				icon.setScale(1.4f);
			}

			cardBg.attachChild(icon);

			// Reward title
			Text titleText = new Text(
					cardBg.getWidth() / 2,
					(cardBg.getHeight() / 8) * 7,
					resourcesManager.fontSmall,
					rewardTitles[i],
					new TextOptions(HorizontalAlign.CENTER),
					vbom
			);
			titleText.setScale(0.7f);
			cardBg.attachChild(titleText);

			// Reward value
			Text valueText = new Text(
					cardBg.getWidth() / 2,
					(cardBg.getHeight() / 8) * 2.5f,
					resourcesManager.fontSmall,
					rewardAmounts[i],
					new TextOptions(HorizontalAlign.CENTER),
					vbom
			);
			valueText.setScale(0.7f);
			cardBg.attachChild(valueText);


			// The streak day counts from 1. With streak day 3 and a claim still open, index 2 gets
			// the claim button, indices 0 and 1 show claimed, and 3 to 6 are locked; if today is
			// already claimed, index 2 falls through to locked.
			boolean isTodayReward = (i == rewardManager.getCurrentStreakDay() - 1
					&& rewardManager.canClaimToday());
			boolean isCollectedReward = (i < rewardManager.getCurrentStreakDay() - 1);
			// Claim button
			if (isTodayReward) {
				// Claimable reward
				final int day = i;
				claimButtons[i] = new Sprite(
						cardBg.getWidth() / 2,
						(cardBg.getHeight() / 8) * 1,
						resourcesManager.tt_claim_region,
						vbom
				) {
					@Override
					public boolean onAreaTouched(TouchEvent touchEvent, float x, float y) {
						// Claiming happens only on release; other touch phases go to the default
						// handling.
						if (touchEvent.isActionUp()) {
							if (resourcesManager.bubble_sound != null) {
								resourcesManager.bubble_sound.play();
							}
							claimReward(day);
							return true;
						}
						return super.onAreaTouched(touchEvent, x, y);
					}
				};
				claimButtons[i].setScale(1.0f);
				registerTouchArea(claimButtons[i]);
				cardBg.attachChild(claimButtons[i]);
			} else {
				if (isCollectedReward) {
					// Collected reward with the claimed image
					Sprite InvisiBtn = new Sprite(
							cardBg.getWidth() / 2,
							(cardBg.getHeight() / 8) * 1,
							resourcesManager.claimed_button_region,
							vbom
					) {
						@Override
						public boolean onAreaTouched(TouchEvent touchEvent, float x, float y) {
							// Registered and consuming the touch so a tap on a claimed card does
							// nothing.
							return true; // Just return true, no action
						}
					};
					InvisiBtn.setScale(1.0f);
					registerTouchArea(InvisiBtn);
					cardBg.attachChild(InvisiBtn);
				} else {
					// Locked reward
					Sprite claimBtn = new Sprite(
							cardBg.getWidth() / 2,
							(cardBg.getHeight() / 8) * 1,
							resourcesManager.locked_button_region,
							vbom
					);
					// Not registered as a touch area, so it never receives taps.
					claimBtn.setScale(0.96f);
					cardBg.attachChild(claimBtn);
				}
			}

			// Overwritten on every pass, so the last card decides the limit: -(2130 - 1200 + 150)
			// = -1080.
			entityEndX = -(cardBg.getX() - 1200 + 150);

		}

		ButtonSprite cancelBtn = new ButtonSprite(1130, 650,
				resourcesManager.cancel_button_region,
				vbom
		) {
			@Override
			public boolean onAreaTouched(TouchEvent se, float X, float Y) {
				super.onAreaTouched(se, X, Y);
				// On release, clearing the parent's child scene removes this screen; the main
				// menu's own child scene is put back only when the menu is the current scene.
				if (se.isActionUp()) {
					resourcesManager.activity.display_banner(true);
					parentScene.clearChildScene();
					if (SceneManager.getInstance().getCurrentScene() == resourcesManager.menuScene) {
						parentScene.setChildScene(MainMenuScene.menuChildScene);
					}
					if (restoreHud) {
						camera.getHUD().setY(0);
					}
					if (music != null) {
						music.resume();
					}
					if (resourcesManager.bubble_sound != null) {
						resourcesManager.bubble_sound.play();
					}
				}
				// Always consumes the touch, including on down and move.
				return true;
			}
		};
		cancelBtn.setScale(0.5f);
		registerTouchArea(cancelBtn);
		attachChild(cancelBtn);

	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);


	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// A down records the start x. Each move shifts the container by the distance since the
		// last event and clamps it; from -200, a move from x 700 to 650 gives -250, and dragging
		// right from 0 stays at 0.
		if (pSceneTouchEvent.isActionDown()) {
			if (entity != null) {
				canSlide = pSceneTouchEvent.getX();
			}
		} else if (pSceneTouchEvent.isActionMove()) {
			if (entity != null) {
				if (canSlide > 0) {

					float finalDis = pSceneTouchEvent.getX() - canSlide;
					entityPos += finalDis;
					if (entityPos > entityInitX) entityPos = entityInitX;
					if (entityPos < entityEndX) entityPos = entityEndX;
					entity.setX(entityPos);
					canSlide = pSceneTouchEvent.getX();
				}
			}
		}
		// Still passed on so the registered buttons get their touch events after the drag
		// handling.
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
}
