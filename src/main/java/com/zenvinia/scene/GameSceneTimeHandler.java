package com.zenvinia.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer callback for GameScene that passes the firing handler through. Mode 0 runs
 * disablePlayerBody, and any other mode runs addJumpFromKey.
 */
public final class GameSceneTimeHandler implements ITimerCallback {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final GameScene target;

    public GameSceneTimeHandler(final GameScene target, final int mode)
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
                GameScene.disablePlayerBody(target, pTimerHandler);
                break;
            default:
                GameScene.addJumpFromKey(target, pTimerHandler);
        }
    }
}
