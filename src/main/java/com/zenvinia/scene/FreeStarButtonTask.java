/*
 * Runnable that binds a FreeStarButton to an int mode, so the call can be posted and made later.
 */
package com.zenvinia.scene;

/**
 * Deferred call on FreeStarButton. Mode 0 runs f, and any other mode runs e.
 */
public final class FreeStarButtonTask implements Runnable {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final FreeStarButton target;

    public FreeStarButtonTask(final FreeStarButton target, final int mode)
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
                FreeStarButton.f(target);
                break;
            default:
                FreeStarButton.e(target);
        }
    }
}
