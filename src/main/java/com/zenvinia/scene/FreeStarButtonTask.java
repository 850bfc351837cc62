package com.zenvinia.scene;

/**
 * Deferred call on GameScene$51. Mode 0 runs f, and any other mode runs e.
 */
public final class GameScene51Task implements Runnable {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final GameScene$51 target;

    public GameScene51Task(final GameScene$51 target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode)
        {
            case 0:
                GameScene$51.f(target);
                break;
            default:
                GameScene$51.e(target);
        }
    }
}
