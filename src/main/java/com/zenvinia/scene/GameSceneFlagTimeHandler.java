/*
 * Timer callback that binds a GameScene and a boolean so a TimerHandler can later call one of two
 * static GameScene methods with both values plus the firing handler. The mode fixed at
 * construction picks the method.
 */
package com.zenvinia.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public final class GameSceneFlagTimeHandler implements ITimerCallback {
    // all passed in parameters that we need to associate with this task
    public final boolean flag;
    public final int mode;
    public final GameScene target;

    public GameSceneFlagTimeHandler(final GameScene target, final boolean flag, final int mode)
    {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void onTimePassed(final TimerHandler pTimerHandler)
    {
        // Mode 0 calls n, and every other value, negatives included, calls k.
        switch (mode)
        {
            case 0:
                GameScene.n(target, flag, pTimerHandler);
                break;
            default:
                GameScene.k(target, flag, pTimerHandler);
        }
    }
}
