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
                GameOverScene$2.e((GameOverScene$2) target);
                break;
            case 1:
                GameScene$46.g((GameScene$46) target);
                break;
            case 2:
                GameScene$53.a((GameScene$53) target);
                break;
            case 3:
                // Mode 3 expects a Body, not a scene object.
                GameScene$57.a((Body) target);
                break;
            case 4:
                PrivacySettingsScene$4.e((PrivacySettingsScene$4) target);
                break;
            default:
                RateScene$2.e((RateScene$2) target);
        }
    }
}
