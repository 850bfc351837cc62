/*
 * Runnable that defers a call on a CharStoreScene$3 instance. The constructor stores the target
 * and the mode. run then passes the target to one of two static methods of that class, chosen by
 * mode.
 */
package com.zenvinia.scene;

public final class CharStoreSelectButtonTask implements Runnable
{
    // all passed in parameters that we need to associate with this task
    public final int mode;
    /**
     * Deferred call on the character select button (CharStoreScene$3). Mode 0 runs e, and every
     * other mode runs f.
     */
    public final CharStoreScene$3 target;

    public CharStoreSelectButtonTask(CharStoreScene$3 target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
                CharStoreScene$3.e(target);
                break;
            default:
                CharStoreScene$3.f(target);
                break;
        }
    }
}
