/*
 * A store overlay scene that lays out a horizontally draggable row of product cards, each with an
 * icon, a title, a price and a buy button. The constructor reads coin and price data from
 * PreferencesManager and builds everything through createScene, then registers itself in
 * ResourcesManager.storeScene with storeOpened set. Buy presses either spend coins through
 * unlockWorld or hand the SKU to the activity's makePurchase. The cancel button undoes the
 * constructor's shared state and refreshes the game scene, banner, HUD and sounds. Scene touches
 * scroll the card row between two bounds fixed during layout.
 */
package com.zenvinia.scene;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;

import life.sk.SuperModi.R;

import org.andengine.audio.music.Music;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class StoreScene extends Scene {

    /**
     * Field initializers run before the constructor body, so the ResourcesManager singleton must
     * already hold the activity when this scene is built, or the titles below cannot be read.
     */
    Activity act = ResourcesManager.getInstance().activity;
    /**
     * titles, SKUS, tileIndexes and price are parallel arrays indexed by card position, 12 entries
     * each; changing one means changing all four in the same order.
     */
    private final String[] titles = {act.getString(R.string.store_remove_ads), act.getString(R.string.coins_2000), act.getString(R.string.coins_4000), act.getString(R.string.coins_10000),
            act.getString(R.string.store_unlock_world2), act.getString(R.string.store_unlock_world3),
            act.getString(R.string.store_unlock_world4), act.getString(R.string.store_unlock_world5), act.getString(R.string.store_unlock_world6),
            act.getString(R.string.store_unlock_world7), act.getString(R.string.store_unlock_world8), act.getString(R.string.god_mode)};
    /**
     * Each SKU is passed to makePurchase except unlock_world_5 to unlock_world_8, which the buy
     * handler maps to coin-based unlocks instead.
     */
    private final String[] SKUS = {"ads_remove", "mushroom", "flower", "star", "unlock_world_2", "unlock_world_3", "unlock_world_4", "unlock_world_5", "unlock_world_6", "unlock_world_7", "unlock_world_8", "god_mode"};

    private final int[] tileIndexes = {0,1,2,3,4, 5, 6, 7, 8, 9, 10, 11};
    private final Camera camera;
    private final ResourcesManager resourcesManager;
    private final VertexBufferObjectManager vbom;
    private final Scene parentScene;
    private final Music music;
    private PreferencesManager preferencesManager;
    private SharedPreferences inAppBillingPreferences;
    private SharedPreferences prefsGP;
    private Text coinsTxt;
    private int coins;
    boolean restoreHud;
    private Entity entity;
    /**
     * canSlide holds the press x while a drag is possible and 0 otherwise; entityInitX is the
     * rightmost and entityEndX the leftmost x the card row may take.
     */
    private float entityInitX, entityEndX, entityPos, canSlide = 0;
    /**
     * Selects which part of the background is shown, in createScene.
     */
    private final int moveX;
    String ads_remove, mushroom, flower, star, unlock_world_2, unlock_world_3, unlock_world_4, god_mode;
    private String[] price;



    /**
     * Shared by every buy button: a press sets it true and a 0.3 s timer clears it.
     */
    private boolean buyInTime = true;

    /**
     * Fields must be assigned before createScene, which reads moveX, coins, price, vbom and
     * camera.
     */
    public StoreScene(Camera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom, Scene parentScene, boolean restoreHud, int moveX, Music music) {

        this.restoreHud = restoreHud;
        this.camera = camera;
        this.resourcesManager =resourcesManager;
        this.vbom = vbom;
        this.parentScene = parentScene;
        this.moveX = moveX;
        this.music = music;
        // Reset to false, with storeScene set to null, by the cancel button.
        this.resourcesManager.storeOpened = true;
        preferencesManager = PreferencesManager.getInstance(resourcesManager.activity);
        inAppBillingPreferences = preferencesManager.getInAppBillingPrefs();
        prefsGP = preferencesManager.getPlayGamesPrefs();
        coins = preferencesManager.getCoinsCollected();
        ads_remove = preferencesManager.getLocalePrice("ads_remove");
        mushroom = preferencesManager.getLocalePrice("mushroom");
        flower = preferencesManager.getLocalePrice("flower");
        star = preferencesManager.getLocalePrice("star");
        unlock_world_2 = preferencesManager.getLocalePrice("unlock_world_2");
        unlock_world_3 = preferencesManager.getLocalePrice("unlock_world_3");
        unlock_world_4 = preferencesManager.getLocalePrice("unlock_world_4");
        god_mode =  preferencesManager.getLocalePrice("god_mode");
        // The four world cards show fixed coin amounts that match the unlockWorld costs in the buy
        // handler: 20,000, 25,000, 30,000 and 40,000.
        price = new String[]{ads_remove, mushroom, flower, star, unlock_world_2, unlock_world_3, unlock_world_4, "20,000 Coins", "25,000 Coins", "30,000 Coins", "40,000 Coins", god_mode};
                createScene();
        this.resourcesManager.storeScene = this;
        // Keeps move and up events with the touch area that took the press, so a buy button still
        // sees its release.
        this.setTouchAreaBindingOnActionDownEnabled(true);

    }

    /**
     * idx is a zero-based world index: the unlock_world_5 card calls unlockWorld(4, 20000), which
     * needs at least 20000 stored coins, writes world_unlocked4 and toasts world 5. The parameter
     * coins shadows the field.
     */
    private void unlockWorld(final int idx, int coins) {
        if(this.preferencesManager.getCoinsCollected() >= coins){
            // An already unlocked world costs nothing; only the toast is shown.
            if (!this.preferencesManager.getInAppBillingPrefs().getBoolean("world_unlocked" + idx, false)) {
                this.preferencesManager.getInAppBillingPrefs().edit().putBoolean("world_unlocked" + idx, true).apply();
                // Coins are deducted from the stored total after the unlock flag is written.
                this.preferencesManager.setCoinsCollected(this.preferencesManager.getCoinsCollected() - coins);
                ResourcesManager.getInstance().updateCoins();
                // Toasts go through runOnUiThread because this runs from the engine's touch
                // handling, not on the UI thread.
                this.resourcesManager.activity.runOnUiThread(() -> this.resourcesManager.activity.Toast(this.resourcesManager.activity.getString(R.string.unlocked_world, idx + 1)));
                // The level select scene may not exist yet, so it is only refreshed when present.
                if (ResourcesManager.getInstance().lvlSelectScene != null) {
                    ResourcesManager.getInstance().lvlSelectScene.updateUnlockedWorlds();
                }
            } else {
                this.resourcesManager.activity.runOnUiThread(() -> this.resourcesManager.activity.Toast("Unlocked Already!"));
            }
        }else{
            this.resourcesManager.activity.runOnUiThread(() -> this.resourcesManager.activity.Toast(this.resourcesManager.activity.getString(R.string.no_enough_coins)));
        }
    }

    public void createScene() {
        // entity is the container that scrolls; its x at creation becomes the row's right bound.
        entity = new Entity(this.getX(), this.getY());
        entityInitX = entity.getX();

        // The banner shown here is hidden again by the cancel button when the same flag is set.
        if(ResourcesManager.getInstance().store_clicked_in_game){
            ResourcesManager.getInstance().activity.display_banner(true);
        }

        // Places the scene so its local point (600, 352) sits at the camera centre, which makes
        // the local area of about 1200 by 704 that the layout uses cover the view.
        setPosition((this.camera.getCenterX()-600), this.camera.getCenterY()-352);
        setBackgroundEnabled(false);

        // A 5000 by 1440 sprite whose position, chosen from moveX below, decides which part of the
        // loading image shows behind the cards.
        Entity background = new Sprite(5000, 0, 5000, 1440,
                this.resourcesManager.load_screen_region, this.vbom, DrawType.STATIC) {

            @Override
            public void preDraw(GLState p, Camera c) {
                super.preDraw(p, c);
                p.enableDither();
            }
        };

        this.attachChild(background);
        this.attachChild(entity);
        // The long placeholder sizes the Text's character capacity, so later setText calls with
        // real totals fit.
        coinsTxt = new Text(150, 650,  this.resourcesManager.fontSmall, this.resourcesManager.activity.getString(R.string.coins) + " XXXXXXXXXXXXXXXXXXXX", this.resourcesManager.v_bom);
        coinsTxt.setText(this.resourcesManager.activity.getString(R.string.coins) + " " + coins);
        this.attachChild(coinsTxt);
        // moveX 0 to 3 step the background x from 2500 down to -1250 at y 0; 4 to 6 repeat the
        // first three x values at y 704; any other value ends at -1250, 704.
        if(moveX == 0) {
            background.setX(2500);
            background.setY(0);
        }else if(moveX == 1) {
            background.setX(1250);
            background.setY(0);
        }else if(moveX == 2) {
            background.setX(0);
            background.setY(0);
        }else if(moveX == 3) {
            background.setX(-1250);
            background.setY(0);
        }else if(moveX == 4) {
            background.setX(2500);
            background.setY(704);
        }else if(moveX == 5) {
            background.setX(1250);
            background.setY(704);
        }else if(moveX == 6) {
            background.setX(0);
            background.setY(704);
        }else{
            background.setX(-1250);
            background.setY(704);
        }

        for(int i = 0;i < SKUS.length;i++){
            if(SKUS[i] != null){
                // Cards sit 330 apart from x 150, so card i is at 150 + 330i and the last, i = 11,
                // is at 3780.
                final Entity card = new Sprite(150+(i*330), 380, 280, 420, resourcesManager.card_region, vbom, DrawType.STATIC);
                card.setAlpha(0.8f);
                entity.attachChild(card);
                // The icon is centred horizontally at 3.5/6 of the card height, 245 of 420.
                final Entity iconSprite = new TiledSprite(card.getWidth()/2,(card.getHeight()/6)*3.5f,  resourcesManager.storeIcons, vbom, DrawType.DYNAMIC);
                final int idx = i;
                ((TiledSprite)iconSprite).setCurrentTileIndex(tileIndexes[i]);

                iconSprite.setScale(1.4f);
                card.attachChild(iconSprite);
                final Entity title = new Text(card.getWidth()/2,(card.getHeight()/8)*7, resourcesManager.fontSmall, titles[i], new TextOptions(HorizontalAlign.CENTER), vbom, DrawType.STATIC);
                title.setScale(0.7f);
                card.attachChild(title);
                final Entity price = new Text(card.getWidth()/2,(card.getHeight()/8)*2.5f, resourcesManager.fontSmall, this.price[i], new TextOptions(HorizontalAlign.CENTER), vbom, DrawType.STATIC);
                price.setScale(0.7f);
                card.attachChild(price);
                if(i == 0){
                    // Cards 0 and 3 get an extra Icon_50 sprite placed at the card's top right
                    // corner.
                    final Entity sprite = new TiledSprite(card.getWidth(), card.getHeight(),  resourcesManager.Icon_50, vbom, DrawType.DYNAMIC);
                    sprite.setScale(0.7f);
                    card.attachChild(sprite);
                }
                if(i == 3){
                    final Entity sprite = new TiledSprite(card.getWidth(), card.getHeight(),  resourcesManager.Icon_50, vbom, DrawType.DYNAMIC);
                    sprite.setScale(0.7f);
                    card.attachChild(sprite);
                }
                ButtonSprite buybtn = new ButtonSprite(card.getWidth()/2,(card.getHeight()/8)*1, resourcesManager.buyButton, vbom) {
                    // Set per button on press and cleared only by outside or cancel actions, while
                    // buyInTime is shared by all buttons.
                    private boolean canBuy = false;
                    @Override
                    public boolean onAreaTouched(TouchEvent touch, float _X, float _Y) {
                    if (touch.isActionDown()) {
                        canBuy = true;
                        buyInTime= true;
                        // A release only buys if it comes within 0.3 s of the press
                        this.registerUpdateHandler(new TimerHandler(0.3f, false, timerHandler -> buyInTime = false));
                    }
                    else if(touch.isActionUp() && canBuy && buyInTime) {
                        if(resourcesManager.bubble_sound != null) {
                            resourcesManager.bubble_sound.play();
                        }
                        // n maps the four world SKUs to 0 to 3; every other SKU keeps -1 and
                        // reaches the default branch that starts a purchase.
                        int n = -1;
                        if (SKUS[idx] != null) {
                            switch (SKUS[idx]) {
                                case "unlock_world_5":
                                    n = 0;
                                    break;
                                case "unlock_world_6":
                                    n = 1;
                                    break;
                                case "unlock_world_7":
                                    n = 2;
                                    break;
                                case "unlock_world_8":
                                    n = 3;
                                    break;
                            }
                            switch (n) {
                                case 0:
                                    unlockWorld(4, 20000);
                                    break;
                                case 1:
                                    unlockWorld(5, 25000);
                                    break;
                                case 2:
                                    unlockWorld(6, 30000);
                                    break;
                                case 3:
                                    unlockWorld(7, 40000);
                                    break;
                                default:
                                    // Any exception from makePurchase is caught and discarded, so
                                    // a failed purchase leaves the store open.
                                    try {
                                        if (resourcesManager != null) {
                                            if (resourcesManager.activity != null) {
                                                resourcesManager.activity.makePurchase(SKUS[idx]);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                    break;
                            }
                        }
                    }
                    else if(touch.getAction() == MotionEvent.ACTION_OUTSIDE)
                        canBuy = false;
                    else if(touch.getAction() == MotionEvent.ACTION_CANCEL)
                        canBuy = false;
                    // The parent handler still runs so the ButtonSprite updates its pressed state.
                    return super.onAreaTouched(touch, _X, _Y);
                }

                };

                registerTouchArea(buybtn);
                card.attachChild(buybtn);
                // Recomputed for each card, so the last card decides it: -(3780 - 1200 + 150) =
                // -2730, where the last card ends 150 short of the 1200 right edge, the same
                // margin the first card has on the left.
                entityEndX = -(card.getX()-1200+150);
            }
        }

        // Closing runs on release only, and the handler returns true for every action, so no touch
        // reaches areas underneath.
        ButtonSprite cancelBtn = new ButtonSprite(600, 85, this.resourcesManager.cancel_button_region, this.vbom) {

            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY)
            {
                super.onAreaTouched(touchEvent, touchX, touchY);

                if (touchEvent.isActionUp())
                {
                    // Clears the parent's child scene and the shared store references; on the main
                    // menu the menu's own child scene is attached again when it exists.
                    parentScene.clearChildScene();
                    resourcesManager.storeOpened = false;
                    resourcesManager.storeScene = null;
                    if(SceneManager.getInstance().getCurrentScene() == resourcesManager.menuScene && MainMenuScene.menuChildScene != null) {
                        parentScene.setChildScene(MainMenuScene.menuChildScene);
                    }
                    try {
                        // Skipped when no game scene exists or gameFinishedInApp is set; failures
                        // are caught and ignored.
                        if (ResourcesManager.getInstance().gameScene != null && !ResourcesManager.getInstance().gameFinishedInApp) {
                            // The game scene gets the stored total, which purchases and world unlocks change.
                            ResourcesManager.getInstance().gameScene.coinsCollected = preferencesManager.getCoinsCollected();
                            ResourcesManager.getInstance().gameScene.addToCoin();
                            ResourcesManager.getInstance().gameScene.updateInAppBillingEvents();
                        }
                    }catch (Exception e){
                        e.getMessage();
                    }

                    // The flag is cleared even when the activity is null, so the next opening
                    // decides the banner again.
                    if(ResourcesManager.getInstance().store_clicked_in_game) {
                        try {
                            if (ResourcesManager.getInstance().activity != null) {
                                ResourcesManager.getInstance().activity.display_banner(false);
                            }
                            ResourcesManager.getInstance().store_clicked_in_game = false;
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }


                    // The HUD is put back at y 0 only when the caller asked for it.
                    if(restoreHud) {
                        camera.getHUD().setY(0);
                    }

                    // Background music and, during a boss fight, the boss track resume on close.
                    if(music != null)
                        music.resume();
                    if(resourcesManager.bubble_sound != null) {
                        resourcesManager.bubble_sound.play();
                    }
                    if(resourcesManager.isBossFight && resourcesManager.bossFightSound != null){
                        resourcesManager.bossFightSound.resume();
                    }

                }
                return true;
            }
        };
        cancelBtn.setScale(0.7f);
        registerTouchArea(cancelBtn);
        this.attachChild(cancelBtn);
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent event) {
        if(event.isActionDown()){
            // canSlide keeps event.getX() from the press and goes back to 0 on release, so a drag only
            // moves the row when the press value was above 0.
            canSlide = event.getX();
            entityPos = entity.getX();
        }else if(event.isActionUp()) {
            canSlide = 0;
        }else if(event.isActionMove()){
            if(canSlide > 0){
                // The row follows the finger from where it was at the press: pressed at 800 and
                // moved to 600 with entityPos 0 gives newX -200; a rightward drag is capped at
                // entityInitX and a leftward one at entityEndX.
                final float newX = entityPos-(canSlide-event.getX());
                if(newX >= entityPos){
                    entity.setX(Math.min(newX, entityInitX));
                }else{
                    entity.setX(Math.max(newX, entityEndX));
                }

            }
        }
        // The parent handler still runs so registered touch areas such as the buy and cancel
        // buttons receive the event.
        return super.onSceneTouchEvent(event);

    }

    /**
     * Reads the stored total rather than the coins field, which keeps the value from construction.
     */
    public void updateCoins(){
        if(coinsTxt != null){
            coinsTxt.setText(resourcesManager.activity.getString(R.string.coins)+ " " + preferencesManager.getCoinsCollected());
        }
    }


}
