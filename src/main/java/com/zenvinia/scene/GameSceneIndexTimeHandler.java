/*
 * Timer callback that keeps a GameScene and an integer index. When its TimerHandler fires, it
 * hands both, plus that handler, to a static GameScene method picked by the mode fixed at
 * construction.
 */
package com.zenvinia.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public final class GameSceneIndexTimeHandler implements ITimerCallback {
    // all passed in parameters that we need to associate with this task
    public final int index;
    public final int mode;
    public final GameScene target;

    public GameSceneIndexTimeHandler(final GameScene target, final int index, final int mode)
    {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onTimePassed(final TimerHandler pTimerHandler)
    {
        // Mode 0 launches the player, and any other value starts the countdown with the same
        // index.
        switch (mode)
        {
            case 0:
                GameScene.launchPlayer(target, index, pTimerHandler);
                break;
            default:
                GameScene.startCountDown(target, index, pTimerHandler);
        }
    }
}
