/*
 * Runs a one-second countdown held in the static global_time and shows it as mm:ss on a pulsing
 * Text. Beside it sits a button whose tile marks the state: 0 idle with time left, 2 running, 1
 * expired. The single instance builds its sprite and text from ResourcesManager assets on the
 * first getInstance call, so those assets need to be loaded first. startGlobalTimer registers the
 * TimerHandler with the engine, and each tick formats the remaining seconds and decrements them.
 * When the time runs out, the tick stops the timer and re-attaches the claim buttons of the time
 * treasure scene.
 */
package com.zenvinia.manager;

import android.util.Log;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.util.adt.align.HorizontalAlign;

public class GlobalTimerManager {
    private static GlobalTimerManager instance;
    private final TimerHandler timerHandler;
    /**
     * True between startGlobalTimer and stopGlobalTimer.
     */
    public static boolean global_time_state = false;

    /**
     * Remaining seconds, decremented once per tick; 300 shows as 05:00.
     */
    public static int global_time = 300;
    public Text tt_timer;
   public AnimatedSprite tt_button;

    private GlobalTimerManager() {

        // A release opens the time treasure on the menu scene when that scene is current, and
        // otherwise on the game scene; a press only plays the bubble sound.
        tt_button = new AnimatedSprite(1100, 300, ResourcesManager.getInstance().tt_button_region, ResourcesManager.getInstance().v_bom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp()) {
                    if (SceneManager.getInstance().getCurrentScene() == ResourcesManager.getInstance().menuScene) {
                       if (ResourcesManager.getInstance().menuScene != null) ResourcesManager.getInstance().menuScene.time_treasure();
                    } else {
                       if (ResourcesManager.getInstance().gameScene != null) ResourcesManager.getInstance().gameScene.time_treasure();
                    }
                } else if (pSceneTouchEvent.isActionDown()) {
                   if (ResourcesManager.getInstance().bubble_sound != null) ResourcesManager.getInstance().bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        tt_button.setCurrentTileIndex(0);

        tt_timer = new Text(0, 0, ResourcesManager.getInstance().fontSmall, "05:00", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().v_bom, DrawType.STATIC);

        // Looping pulse scale effect
        tt_timer.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(null, null, new IEntityModifier[]{
                new ScaleModifier(0.2f, 1.4f, 1.5f),
                new ScaleModifier(0.2f, 1.5f, 1.4f)
        })));

        // Ticks every second
        timerHandler = new TimerHandler(1f, true, this::onTimerTick);
    }

    public static GlobalTimerManager getInstance() {
        if (instance == null) {
            instance = new GlobalTimerManager();
        }
        return instance;
    }

    private void onTimerTick(TimerHandler pTimerHandler) {

        if (global_time > 0) {
             // While the text is not attached to a scene the display is skipped, but the countdown
             // still runs.
             if (this.tt_timer != null && this.tt_timer.getParent() != null) {
                // The modulo drops whole hours: 125 gives 02:05, and 3725 also shows 02:05.
                int mm = (global_time % 3600) / 60;
                int ss = (global_time % 3600) % 60;
                String time = String.format(java.util.Locale.US, "%02d", mm) + ":" + String.format(java.util.Locale.US, "%02d", ss);
                this.tt_timer.setText(time);
            }
        } else {
            // Reached on the tick where global_time is 0; stopGlobalTimer then sees a value below
            // 1 and sets tile 1.
            stopGlobalTimer();
            if (this.tt_timer != null) this.tt_timer.setText(" ");
            if (ResourcesManager.getInstance().time_treasure_Scene != null) {
                // Each button is detached from any current parent before it is attached to the
                // scene's entity, since AndEngine refuses to attach an entity that already has a
                // parent.
                if (ResourcesManager.getInstance().time_treasure_Scene.claim_button.getParent() != null) ResourcesManager.getInstance().time_treasure_Scene.claim_button.getParent().detachChild(ResourcesManager.getInstance().time_treasure_Scene.claim_button);
                if (ResourcesManager.getInstance().time_treasure_Scene.claim_5x_button.getParent() != null) ResourcesManager.getInstance().time_treasure_Scene.claim_5x_button.getParent().detachChild(ResourcesManager.getInstance().time_treasure_Scene.claim_5x_button);
                ResourcesManager.getInstance().time_treasure_Scene.registerTouchArea(ResourcesManager.getInstance().time_treasure_Scene.claim_button);
                ResourcesManager.getInstance().time_treasure_Scene.registerTouchArea(ResourcesManager.getInstance().time_treasure_Scene.claim_5x_button);
                ResourcesManager.getInstance().time_treasure_Scene.entity.attachChild(ResourcesManager.getInstance().time_treasure_Scene.claim_button);
                ResourcesManager.getInstance().time_treasure_Scene.entity.attachChild(ResourcesManager.getInstance().time_treasure_Scene.claim_5x_button);
            }

        }

        // Runs on every tick, including the one that stops the timer, so global_time ends at -1
        // after expiry.
        global_time--;
    }


    public void startGlobalTimer() {

        // Without an engine the handler is not registered and global_time_state keeps its previous
        // value.
        if (ResourcesManager.getInstance() == null || ResourcesManager.getInstance().engine == null) {
            Log.w("GlobalTimerManager", "startGlobalTimer: ResourcesManager or engine is null");
            return;
        }

        global_time_state = true;
        ResourcesManager.getInstance().engine.registerUpdateHandler(this.timerHandler);
        // global_time is not reset here, so a restart continues from the remaining seconds.
        if (this.tt_button != null && this.tt_button.getCurrentTileIndex() != 2) this.tt_button.setCurrentTileIndex(2);
    }

    public void stopGlobalTimer() {
        global_time_state = false;
        if (ResourcesManager.getInstance().engine != null) ResourcesManager.getInstance().engine.unregisterUpdateHandler(this.timerHandler);
        // Resetting clears the handler's elapsed time, so a later start waits a full second before
        // its first tick.
        this.timerHandler.reset();
        if (global_time < 1) this.tt_button.setCurrentTileIndex(1);
        else this.tt_button.setCurrentTileIndex(0);
    }
}
