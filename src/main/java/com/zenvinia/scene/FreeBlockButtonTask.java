/*
 * Runnable that binds a FreeBlockButton to an int mode, so the call can be posted and made later.
 */
package com.zenvinia.scene;

/**
 * Deferred call on FreeBlockButton. Mode 0 runs f, and any other mode runs e.
 */
public final class FreeBlockButtonTask implements Runnable {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final FreeBlockButton target;

    public FreeBlockButtonTask(final FreeBlockButton target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any value other than 0, negative ones included, takes the default path.
        switch (mode)
        {
            case 0:
                FreeBlockButton.f(target);
                break;
            default:
                FreeBlockButton.e(target);
        }
    }
}
