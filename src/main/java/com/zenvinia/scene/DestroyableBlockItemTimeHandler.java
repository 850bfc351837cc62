/*
 * One-shot timer callback that DestroyableBlockItem registers in place of a lambda, carrying a
 * mode and the block. When the timer fires, onTimePassed forwards the timer to the matching public
 * static bridge on DestroyableBlockItem, which calls the block's private handler.
 */
package com.zenvinia.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer callback for DestroyableBlockItem. Modes 0 and 1 map to playHitCoinSound and
 * playHitCoinSoundAlt, and any other value maps to disableCanCoin.
 */
public final class DestroyableBlockItemTimeHandler implements ITimerCallback {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    /**
     * Block whose handler runs. Its 0.1 second and 3 second timers pass 0, 1 or 2.
     */
    public final DestroyableBlockItem target;

    public DestroyableBlockItemTimeHandler(final DestroyableBlockItem target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onTimePassed(final TimerHandler pTimerHandler)
    {
        switch (mode)
        {
            case 0:
                DestroyableBlockItem.playHitCoinSound(target, pTimerHandler);
                break;
            case 1:
                DestroyableBlockItem.playHitCoinSoundAlt(target, pTimerHandler);
                break;
            default:
                DestroyableBlockItem.disableCanCoin(target, pTimerHandler);
        }
    }
}
