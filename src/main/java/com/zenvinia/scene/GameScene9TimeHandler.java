package com.zenvinia.scene;

/**
 * Timer callback for GameScene$9. Modes 0 and 1 map to e and g, and any other value maps to f.
 */
public final class GameScene9TimeHandler implements lc.a_2 {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final GameScene$9 target;

    public GameScene9TimeHandler(final GameScene$9 target, final int mode)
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
                GameScene$9.e(target, pTimerHandler);
                break;
            case 1:
                GameScene$9.g(target, pTimerHandler);
                break;
            default:
                GameScene$9.f(target, pTimerHandler);
        }
    }
}
