package com.zenvinia.scene;

/**
 * Timer callback for GameScene$46. Modes 0, 1 and 2 map to h, d and e, and any other value maps to
 * f.
 */
public final class GameScene46TimeHandler implements lc.a_2 {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final GameScene$46 target;

    public GameScene46TimeHandler(final GameScene$46 target, final int mode)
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
                GameScene$46.h(target, pTimerHandler);
                break;
            case 1:
                GameScene$46.d(target, pTimerHandler);
                break;
            case 2:
                GameScene$46.e(target, pTimerHandler);
                break;
            default:
                GameScene$46.f(target, pTimerHandler);
        }
    }
}
