package com.zenvinia.scene;

/**
 * Deferred call on GameScene$52. Mode 0 runs f, and any other mode runs e.
 */
public final class GameScene52Task implements Runnable {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final GameScene$52 target;

    public GameScene52Task(final GameScene$52 target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode)
        {
            case 0:
                GameScene$52.f(target);
                break;
            default:
                GameScene$52.e(target);
        }
    }
}
