package com.zenvinia.scene;

/**
 * Deferred call on GameScene$50. Mode 0 runs e, and any other mode runs f.
 */
public final class GameScene50Task implements Runnable {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final GameScene$50 target;

    public GameScene50Task(final GameScene$50 target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode)
        {
            case 0:
                GameScene$50.e(target);
                break;
            default:
                GameScene$50.f(target);
        }
    }
}
