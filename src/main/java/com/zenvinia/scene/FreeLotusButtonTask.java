/*
 * Runnable that binds a FreeLotusButton to an int mode, so the call can be posted and made later.
 */
package com.zenvinia.scene;

/**
 * Deferred call on FreeLotusButton. Mode 0 runs e, and any other mode runs f.
 */
public final class FreeLotusButtonTask implements Runnable {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final FreeLotusButton target;

    public FreeLotusButtonTask(final FreeLotusButton target, final int mode)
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
                FreeLotusButton.e(target);
                break;
            default:
                FreeLotusButton.f(target);
        }
    }
}
