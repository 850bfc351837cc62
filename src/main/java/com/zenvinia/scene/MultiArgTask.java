/*
 * Runnable that carries two untyped arguments. When run, it casts them to the types the selected
 * static method expects and calls it. Modes 0, 1 and 2 each select a fixed target, and any other
 * value goes to SoundAdjustScreen$1.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.scene.Scene;

public final class MultiArgTask implements Runnable {
    // all passed in parameters that we need to associate with this task
    public final Object first;
    public final Object second;
    public final int mode;

    public MultiArgTask(final int mode, final Object first, final Object second)
    {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // The casts happen only here, so a first or second of the wrong type for the mode fails
        // with ClassCastException when run, not at construction. A null passes the cast.
        switch (mode)
        {
            case 0:
                UpdateTimeCallback.b((UpdateTimeCallback) first, (String) second);
                break;
            case 1:
                GameSceneContactListener.b((Body) first, (Body) second);
                break;
            case 2:
                GameSceneContactListener.c((GameSceneContactListener) first, (Body) second);
                break;
            default:
                SoundAdjustScreen$1.e((SoundAdjustScreen$1) first, (Scene) second);
        }
    }
}
