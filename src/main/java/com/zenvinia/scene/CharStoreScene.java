/*
 * Runs a character shop shown as a child scene over another scene: a row of four cards sits inside
 * one Entity, and each card shows a name, a price, an icon and a button slot holding a buy, select
 * or selected button or a locked sprite. Dragging moves that Entity sideways. Button taps go
 * through char_pur or the select handler, which swap button sprites between the previously chosen
 * card (index in last) and the new one, and save coins, purchase flags and the chosen character
 * through PreferencesManager. The constructor allocates the per-card arrays before createScene
 * fills them, and the cancel button closes the scene and hands the coin count back to the game
 * scene.
 */
package com.zenvinia.scene;

import android.content.SharedPreferences;

import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;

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
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class CharStoreScene extends Scene {

	private final ResourcesManager resourcesManager;
	private final VertexBufferObjectManager vbom;
	private final BoundCamera camera;
	private final Music music;
	private final Scene parentScene;
	private final int moveX;
	/**
	 * Index of the chosen card, read from preferences in createScene; when another card is chosen,
	 * this card's button goes back from selected to select.
	 */
	private int last;
	private Text coinsTxt;

	// Dragging horizontally scrolls the row of character cards
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {

		// On press, remember the finger X and the Entity's X so every move is measured from where
		// the drag began.
		if (pSceneTouchEvent.isActionDown()) {
			canSlide = pSceneTouchEvent.getX();
			entityPos = entity.getX();
		} else if (pSceneTouchEvent.isActionUp()) {
			// Release sets canSlide to 0, which stops movement until the next press; a press at X
			// 0 or less also leaves sliding off because of the > 0 test.
			canSlide = 0;
		} else if (pSceneTouchEvent.isActionMove()) {
			if (canSlide > 0) {
				float newY;

				// The start X is shifted by how far the finger moved: entityPos 0, press at 500,
				// move to 400 gives -100.
				newY = entityPos - (canSlide - pSceneTouchEvent.getX());
				// Moving right is capped at entityInitX and moving left at entityEndX, so the row
				// stops at its first and last card.
				if (newY >= entityPos)
					entity.setX(Math.min(newY, entityInitX));
				else
					entity.setX(Math.max(newY, entityEndX));
			}
		}
		// Passing the event on lets the registered buttons still receive it.
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	/**
	 * canSlide holds the X of the current press (0 when not dragging); entityPos holds the
	 * Entity's X at that press.
	 */
	private float canSlide = 0, entityPos;
	private Sprite[] cardBackground;
	private Text[] txtPrice;
	private ButtonSprite[] buyButton;
	private ButtonSprite[] selectButton;
	private ButtonSprite[] selected_Button;
	private String[] Character;
	private String[] price;
	private Entity entity;
	private float entityEndX;

	private float entityInitX;
	/**
	 * Working copy of the coin count, lowered on purchase and written back to preferences.
	 */
	private int coins;
	private PreferencesManager preferencesManager;
	private final SharedPreferences inAppBillingPreferences;

	private SharedPreferences prefsGP;
	String lastCharacterName;

	public CharStoreScene(BoundCamera camera, ResourcesManager rm, VertexBufferObjectManager vbom, Scene parent, int moveX, Music mainScenePlayer) {

		this.camera = camera;
		this.resourcesManager = rm;
		this.vbom = vbom;
		parentScene = parent;
		this.moveX = moveX;
		music = mainScenePlayer;
		preferencesManager = PreferencesManager.getInstance();

		inAppBillingPreferences = preferencesManager.getInAppBillingPrefs();
		prefsGP = preferencesManager.getPlayGamesPrefs();
		coins = preferencesManager.getCoinsCollected();

		// Names and price labels are parallel arrays indexed by card, and their length of four
		// sizes every per-card array below.
		Character = new String[] { rm.activity.getString(R.string.character_modi), rm.activity.getString(R.string.character_maria), rm.activity.getString(R.string.character_ghroot),
				rm.activity.getString(R.string.character_ghost) };
		price = new String[] { rm.activity.getString(R.string.character_owned), rm.activity.getString(R.string.character_price_300), rm.activity.getString(R.string.character_price_600),
				rm.activity.getString(R.string.character_price_900) };
		cardBackground = new Sprite[Character.length];
		txtPrice = new Text[Character.length];

		buyButton = new ButtonSprite[Character.length];
		selectButton = new ButtonSprite[Character.length];
		selected_Button = new ButtonSprite[Character.length];

		// createScene needs the arrays above. Registering as Char_store afterwards makes this
		// instance reachable through ResourcesManager until the cancel button clears it.
		createScene();
		resourcesManager.Char_store = this;
		// A button that receives a press keeps getting that touch's later events even if the
		// finger drifts off it.
		setTouchAreaBindingOnActionDownEnabled(true);
	}

	public void char_pur(int i) {

		// Cards other than 0 must be unlocked in preferences (looked up by getCharacterName)
		// before they can be bought. Toasts go through runOnUiThread because Android shows them
		// only on the UI thread.
		if (i != 0 && !preferencesManager.isCharacterUnlocked(getCharacterName(i))) {
			resourcesManager.activity.runOnUiThread(() -> showLockedMessage());
			return;
		}

		// The price rises by 300 per card: card 1 costs 300, card 2 600, card 3 900, so buying
		// card 2 with 700 coins leaves 100.
		final int price = i * 300;
		if (coins >= price) {
			coins = coins - price;
			txtPrice[i].setText(resourcesManager.activity.getString(R.string.character_purchased));
			// The old card's selected marker becomes a select button, and the bought card's buy
			// button becomes the selected marker.
			cardBackground[last].detachChild(selected_Button[last]);
			cardBackground[i].detachChild(buyButton[i]);
			cardBackground[last].attachChild(selectButton[last]);
			cardBackground[i].attachChild(selected_Button[i]);
			preferencesManager.setCoinsCollected(coins);
			preferencesManager.setLastCharacter(i);
			preferencesManager.setPurchasedChar(i, true);

			resourcesManager.activity.runOnUiThread(() -> showProgressDialog());
			// last must move to this card so the next swap starts from it.
			last = i;
			resourcesManager.load_character();
			resourcesManager.updateCoins();

			// Store the name of the currently selected character
			switch (i) {
			case 1:
				lastCharacterName = "Lily";
				break;
			case 2:
				lastCharacterName = "Ghroot";
				break;
			case 3:
				lastCharacterName = "Ghost";
				break;

			default:
				lastCharacterName = "Char";
				break;
			}
		} else {
			// Too few coins: nothing changes, and the toast reports the shortfall.
			resourcesManager.activity.runOnUiThread(() -> showNeedMoreCoins(i));
		}
	}

	public void createScene() {
		// The Entity is created at the scene's position before setPosition below, so entityInitX
		// records that starting X as the right scroll limit.
		entity = new Entity(getX(), getY());
		entityInitX = entity.getX();
		last = this.preferencesManager.getLastCharacter();
		ResourcesManager rm = ResourcesManager.getInstance();
		rm.activity.display_banner(true);
		// Card 0 is free; when it is the chosen character it is marked purchased so the loop gives
		// it a select or selected button.
		if (last == 0) {
			this.preferencesManager.setPurchasedChar(0, true);

		}
		// Puts the scene origin 600 left of and 352 below the camera centre, which centres a 1200
		// by 704 layout on the view.
		this.setPosition(camera.getCenterX() - 600, camera.getCenterY() - 352);
		this.setBackgroundEnabled(false);
		Entity background = new Sprite(2500, 0, 5000, 1440, resourcesManager.load_screen_region, vbom, DrawType.STATIC) {
			@Override
			public void preDraw(GLState pRenderContext, Camera pCamera) {
				super.preDraw(pRenderContext, pCamera);
				pRenderContext.enableDither();

			}
		};

		attachChild(background);
		attachChild(entity);

		// The long placeholder sets the Text's character capacity, because an AndEngine Text
		// cannot grow past its initial length; setText then shows the real count.
		coinsTxt = new Text(130, 650, resourcesManager.fontSmall, resourcesManager.activity.getString(R.string.coins) + " XXXXXXXXXXXXXXXXXXXX", resourcesManager.v_bom);
		coinsTxt.setText(resourcesManager.activity.getString(R.string.coins) + " " + coins);
		attachChild(coinsTxt);
		// moveX picks one of eight background offsets: 0 to 3 step x from 2500 down to -1250 at y
		// 0, 4 to 6 repeat those x values at y 704, and any other value gives -1250, 704.
		if (this.moveX == 0) {
			background.setX(2500f);
			background.setY(0);
		} else if (this.moveX == 1) {
			background.setX(1250f);
			background.setY(0);
		} else if (this.moveX == 2) {
			background.setX(0f);
			background.setY(0);
		} else if (this.moveX == 3) {
			background.setX(-1250f);
			background.setY(0);
		} else if (this.moveX == 4) {
			background.setX(2500f);
			background.setY(704);
		} else if (this.moveX == 5) {
			background.setX(1250f);
			background.setY(704);
		} else if (this.moveX == 6) {
			background.setX(0f);
			background.setY(704);
		} else {
			background.setX(-1250f);
			background.setY(704);
		}
		for (int i = 0; i < Character.length; i++) {
			// Cards sit 300 apart from x 150 (150, 450, 750, 1050) inside the scrolling Entity;
			// their children below use card-local coordinates.
			cardBackground[i] = new Sprite(150 + i * 300, 400, 280, 400,

			resourcesManager.card_region, vbom, DrawType.STATIC);

			cardBackground[i].setAlpha(0.8f);

			entity.attachChild(cardBackground[i]);

			// On the 400-high card the name sits at 7/8 (350), the price at 3/8 (150), the icon at
			// 4/6 (about 267) and every button at 1/8 (50).
			Text txtName = new Text(cardBackground[i].getWidth() / 2, cardBackground[i].getHeight() / 8 * 7, resourcesManager.fontSmall, Character[i],

			new TextOptions(HorizontalAlign.CENTER), vbom, DrawType.STATIC);

			txtName.setScale(.7f);

			cardBackground[i].attachChild(txtName);

			txtPrice[i] = new Text(cardBackground[i].getWidth() / 2, cardBackground[i].getHeight() / 8 * 3, resourcesManager.fontSmall, price[i],

			new TextOptions(HorizontalAlign.CENTER), vbom, DrawType.STATIC);

			txtPrice[i].setScale(.7f);

			cardBackground[i].attachChild(txtPrice[i]);

			// Bought cards other than 0 swap the price for the purchased text; card 0 keeps its
			// owned label.
			if (preferencesManager.getPurchasedChar(i)) {
				if (i != 0) {
					txtPrice[i].setText(resourcesManager.activity.getString(R.string.character_purchased));

				}
			}

			TiledSprite charIcon = new TiledSprite(cardBackground[i].getWidth() / 2, cardBackground[i].getHeight() / 6 * 4,
			
			resourcesManager.charIcons, vbom, DrawType.DYNAMIC);

			charIcon.setCurrentTileIndex(i);
			charIcon.setScale(1.5f);

			cardBackground[i].attachChild(charIcon);

			// The selected, select and buy buttons share one slot; the checks at the end of the
			// loop attach one of them.
			selected_Button[i] = new ButtonSprite(cardBackground[i].getWidth() / 2, cardBackground[i].getHeight() / 8 * 1,
			
			resourcesManager.selected_Button, vbom) {
			};

			final int index = i;
			selectButton[i] = new ButtonSprite(cardBackground[i].getWidth() / 2, cardBackground[i].getHeight() / 8 * 1,

			resourcesManager.select_Button, vbom) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

					if (pSceneTouchEvent.isActionUp()) {
						// Check if character is unlocked
						if (index != 0 && !preferencesManager.isCharacterUnlocked(getCharacterName(index))) {
							resourcesManager.activity.runOnUiThread(() -> showLockedMessage());
							return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
						}

						if (resourcesManager.bubble_sound != null)
							resourcesManager.bubble_sound.play();
						try {
							// These checks only guard the detaches; the two attach calls below run
							// either way.
							if (last >= 0 && last < selected_Button.length && selected_Button[last].getParent() != null)
								cardBackground[last].detachChild(selected_Button[last]);
							if (index < selectButton.length && selectButton[index].getParent() != null)
								cardBackground[index].detachChild(selectButton[index]);
								cardBackground[index].attachChild(selected_Button
								[
								index
								]);
								cardBackground[last].attachChild(selectButton
								[
								last
								]);
							preferencesManager.setLastCharacter(index);
							last = index;

							// Show progress dialog
							resourcesManager.activity.runOnUiThread(() -> showProgressDialog());
							

							resourcesManager.load_character();
							// Store the name of the currently selected character
							switch (index) {
							case 1:
								lastCharacterName = "Lily";
								break;
							case 2:
								lastCharacterName = "Ghroot";
								break;
							case 3:
								lastCharacterName = "Ghost";
								break;
							default:
								lastCharacterName = "Modi";
								break;
							}
						} catch (Exception e) {
							// ignore
						}

					}

					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			registerTouchArea(selectButton[i]);
			
			final int cardIndex = i;
			buyButton[i] = new ButtonSprite(cardBackground[i].getWidth() / 2, cardBackground[i].getHeight() / 8 * 1,

			resourcesManager.buyButton, vbom) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						if (cardIndex > 0) { // Don't purchase if already unlocked by default
							char_pur(cardIndex);
						}
						if (resourcesManager.bubble_sound != null)
							resourcesManager.bubble_sound.play();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};

			registerTouchArea(buyButton[i]);

			 // Check if character is locked (except default)

			boolean isUnlockedOrPurchased = (i == 0) || preferencesManager.isCharacterUnlocked(getCharacterName(i));
			// Purchased cards get selected if chosen and select otherwise. Unpurchased cards get
			// buy when they are the default or unlocked, and otherwise a locked sprite with no
			// touch handler.
			if (!preferencesManager.getPurchasedChar(i)) {
				if (isUnlockedOrPurchased) {
					cardBackground[i].attachChild(buyButton[i]);
				} else {
					Sprite lockedButton = new Sprite(cardBackground[i].getWidth() / 2, cardBackground[i].getHeight() / 8 * 1, 	resourcesManager.locked_button_region, vbom);
					lockedButton.setScale(0.96f);
					cardBackground[i].attachChild(lockedButton);
				}
			} else {
				if (last == i) {
					cardBackground[i].attachChild(selected_Button[i]);
				} else 
					cardBackground[i].attachChild(selectButton[i]);
			}
			// This is rewritten on every pass, so only the last card counts: its x of 1050 gives
			// -(1050 - 1200 + 150) = 0, and each extra card would push the limit 300 further left.
			entityEndX = cardBackground[i].getX();
			entityEndX = -(entityEndX - 1200 + 150);
		}
		ButtonSprite cancelButton = new ButtonSprite(600, 85, resourcesManager.cancel_button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The superclass sees the event first, and returning true consumes every touch on
				// this button.
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {
					parentScene.clearChildScene();
					resourcesManager.Char_store = null;
					if (resourcesManager.bubble_sound != null)
						resourcesManager.bubble_sound.play();
					if (music != null)
						music.resume();
					// Coins go back to the game scene only while it exists and the game has not
					// finished.
					if (ResourcesManager.getInstance().gameScene != null && !ResourcesManager.getInstance().gameFinishedInApp) {
						ResourcesManager.getInstance().gameScene.coinsCollected = coins;
						ResourcesManager.getInstance().gameScene.addToCoin();
						ResourcesManager.getInstance().gameScene.updateInAppBillingEvents();
					 	ResourcesManager.getInstance().activity.display_banner(false);
					}
					camera.getHUD().setY(0);

					if (resourcesManager.isBossFight) {
						try {
							resourcesManager.bossFightSound.resume();
						} catch (Exception e) {
						}
					}

				}
				return true;
			}
		};
		cancelButton.setScale(0.7f);
		registerTouchArea(cancelButton);
		attachChild(cancelButton);

	}

	private void showLockedMessage() {
		resourcesManager.activity.Toast("Character is locked! Unlock through daily rewards.");
	}

	private void showProgressDialog() {
		resourcesManager.activity.ProgressDialogue();
	}

	/**
	 * Shortfall example: card 3 costs 900, so with 250 coins the toast reports 650.
	 */
	private void showNeedMoreCoins(int characterIndex) {
		final int price = characterIndex * 300;
		final int needed = price - coins;
		resourcesManager.activity.Toast(resourcesManager.activity.getString(R.string.need_more_coins, needed));
	}

	/**
	 * These names are the keys for the unlock check.
	 */
	private String getCharacterName(int index) {
		switch (index) {
		case 1:
			return "Maria";
		case 2:
			return "Ghroot";
		case 3:
			return "Ghost";
		default:
			return "Modi";
		}
	}

	/**
	 * Reads the stored count from preferences, not the coins field, so it also shows changes made
	 * elsewhere.
	 */
	public void updateCoins() {
		coinsTxt.setText(ResourcesManager.getInstance().activity.getString(R.string.coins) + " " + preferencesManager.getCoinsCollected());
	}
}
