package com.zenvinia.scene;

// Tasks for CharStoreScene
public final class CharStoreSceneTask implements Runnable
{
    // all passed in parameters that we need to associate with this task
    public final int mode;
    /**
     * Deferred call on a CharStoreScene. Mode 0 runs e, and any other value, negatives included,
     * runs g.
     */
    public final CharStoreScene target;

    public CharStoreSceneTask(CharStoreScene target, int mode)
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
                CharStoreScene.e(target);
                break;
            default:
                CharStoreScene.g(target);
                break;
        }
    }
}
