package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * Dispatcher for several scenes. target is cast to the type each mode expects, so a mismatched
 * pair throws ClassCastException in run().
 */
public final class MultiSceneTask implements Runnable
{
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final Object target;

    public MultiSceneTask(Object target, int mode)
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
                ReviveCoinButton.showNotEnoughCoins((ReviveCoinButton) target);
                break;
        }
    }
}
