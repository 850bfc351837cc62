/*
 * Timer callback holding an Entity. When fired, it casts the entity to the subclass the mode
 * expects and passes it, with the firing TimerHandler, to that subclass's static method.
 */
package com.zenvinia.scene;

import com.zenvinia.object.PlatformGameOrb;
import org.andengine.entity.Entity;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public final class SceneEntityTimeHandler implements ITimerCallback {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final Entity target;

    public SceneEntityTimeHandler(final Entity target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onTimePassed(final TimerHandler pTimerHandler)
    {
        // Mode 1 needs a HiddenBlockItem and mode 2 a PlatformGameOrb, or the cast throws. Any
        // other mode matches no case, so the callback does nothing.
        switch (mode)
        {
            case 1:
                HiddenBlockItem.playCoinSoundCallback((HiddenBlockItem) target, pTimerHandler);
                break;
            case 2:
                PlatformGameOrb.startFalling((PlatformGameOrb) target, pTimerHandler);
                break;
        }
    }
}
