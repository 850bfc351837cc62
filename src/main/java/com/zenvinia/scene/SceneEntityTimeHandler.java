package com.zenvinia.scene;

/**
 * Timer callback for several scene entities. target is cast per mode, so the entity type must
 * match the mode or a ClassCastException is thrown.
 */
public final class SceneEntityTimeHandler implements lc.a_2 {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final org.andengine.entity.a_2 target;

    public SceneEntityTimeHandler(final org.andengine.entity.a_2 target, final int mode)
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
                GameScene$10.e((GameScene$10) target, pTimerHandler);
                break;
            case 1:
                GameScene$11.e((GameScene$11) target, pTimerHandler);
                break;
            case 2:
                GameScene$18.l((GameScene$18) target, pTimerHandler);
                break;
            case 3:
                StoreScene$2.e((StoreScene$2) target, pTimerHandler);
                break;
            default:
                CountDownScene.e((CountDownScene) target, pTimerHandler);
        }
    }
}
