package com.zenvinia.scene;

/**
 * Timer callback for GameScene that passes the firing handler through. Mode 0 runs r, and any
 * other mode runs t.
 */
public final class GameSceneTimeHandler implements lc.a_2 {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final GameScene target;

    public GameSceneTimeHandler(final GameScene target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onTimePassed(final lc.b_2 pTimerHandler)
    {
        switch (mode)
        {
            case 0:
                GameScene.r(target, pTimerHandler);
                break;
            default:
                GameScene.t(target, pTimerHandler);
        }
    }
}
