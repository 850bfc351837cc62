/*
 * Drives a level's countdown from a TimerHandler. Each call that is not paused handles a live
 * clock or kills the player once time is spent, and then lowers the time by one. A live clock gets
 * a one-time hurry-up effect at 50 and a refresh of the on-screen time. Apart from
 * animationStarted, all state lives in the GameScene and is reached through its static accessors.
 * The display is refreshed in two hops: a worker thread builds the string and a UI-thread task
 * sets it.
 */
package com.zenvinia.scene;

import life.sk.SuperModi.R;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

import org.andengine.entity.text.Text;

/**
 * Countdown. Every unpaused call lowers time by one, and nothing happens at all while pauseTime is
 * set.
 */
class UpdateTimeCallback implements ITimerCallback {
    /**
     * Set when the hurry-up effect starts and never cleared here, so the effect fires at most once
     * for each callback instance.
     */
    boolean animationStarted;


    /**
     * The scene whose time, pause flag, time text and HUD this callback reads and changes.
     */
    final GameScene gameScene;

    public UpdateTimeCallback(GameScene scene) {

        this.gameScene = scene;
        this.animationStarted = false;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        // While paused the whole call is skipped, the decrement included, so pausing freezes the
        // count where it is.
        if (!this.gameScene.pauseTime) {
            // At zero or below the player dies. The decrement below runs in both branches, so time
            // keeps falling below zero.
            if (GameScene.getTime(this.gameScene) > 0) {
                // The hurry-up effect runs once, when time first reaches 50 or less.
                // animationStarted is set even when the text can't be built because resources are
                // missing.
                if (GameScene.getTime(this.gameScene) <= 50 && !this.animationStarted && GameScene.getTimeText(this.gameScene) != null) {
                    final Text hurryUpText;
                    // The time text pulses without end: 0.9 s growing from scale 1.0 to 1.1, then
                    // 0.9 s back, so one cycle lasts 1.8 s.
                    GameScene.getTimeText(this.gameScene).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(null, null, new IEntityModifier[]{new ScaleModifier(0.9f, 1.0f, 1.1f), new ScaleModifier(0.9f, 1.1f, 1.0f)})));
                    this.animationStarted = true;
                    // The notice text, its sound and its timed removal need the font and activity,
                    // so all three are dropped when any is null, while the pulse above still runs.
                    if (!(this.gameScene.resourcesManager == null || this.gameScene.resourcesManager.activity == null || this.gameScene.resourcesManager.font == null)) {
                        // Placed at camera point (600, 450). The string comes from the app's
                        // resources, so it follows the device language.
                        hurryUpText = new Text(600.0f, 450.0f, this.gameScene.resourcesManager.font, this.gameScene.resourcesManager.activity.getString(R.string.hurry_up), this.gameScene.vbom);
                        if (GameScene.getGameHUD(this.gameScene) != null) {
                            GameScene.getGameHUD(this.gameScene).attachChild(hurryUpText);
                        }
                        if (this.gameScene.resourcesManager.runningtime_sound != null) {
                            this.gameScene.resourcesManager.runningtime_sound.play();
                        }
                        // After a 2 s DelayModifier on the scene, HurryUpTextListener is handed
                        // the text built above.
                        this.gameScene.registerEntityModifier(new DelayModifier(2.0f, new HurryUpTextListener(this, hurryUpText)));
                    }
                }
                // Skipped when resources are missing; the shown time then stays at its last value.
                if (!(this.gameScene.resourcesManager == null || this.gameScene.resourcesManager.activity == null)) {
                    // The display update runs on a new thread, which posts setTimeText to the UI
                    // thread.
                    new Thread(this::updateTimeTextOnUiThread).start();
                }
            } else {
                // Reached on every unpaused call while time is zero or below. The two true flags
                // are passed as they stand.
                GameScene.invokePlayerDie(this.gameScene, true, true);
            }
            // For example, a call with time 51 leaves 50. The next call starts the hurry-up effect
            // at 50 and leaves 49. The call that finds 0 kills the player and leaves -1.
            GameScene.setTime(this.gameScene, GameScene.getTime(this.gameScene) - 1);
        }
    }

    /**
     * Runs on the worker thread started above. It builds the label from the localized time string
     * and the current time, on two lines, and posts the result to the UI thread.
     */
    private void updateTimeTextOnUiThread() {
        try {
            // On any exception the shown time is left unchanged.
            String text = this.gameScene.resourcesManager.activity.getString(R.string.time) + "\n" + GameScene.getTime(this.gameScene);
            // The lambda captures the string built here, so the UI thread sets exactly the value
            // read on this thread.
            this.gameScene.resourcesManager.activity.runOnUiThread(() -> setTimeText(text));
        } catch (Exception e) {

            e.getMessage();
        }
    }

    /**
     * Runs on the UI thread. The null check covers a scene that has no time text.
     */
    private void setTimeText(String text) {
        try {
            if (GameScene.getTimeText(this.gameScene) != null) {
                GameScene.getTimeText(this.gameScene).setText(text);
            }
        } catch (Exception e) {

            e.getMessage();
        }
    }

}
