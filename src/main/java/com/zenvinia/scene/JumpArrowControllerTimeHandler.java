/*
 * Adapts JumpArrowController to AndEngine's ITimerCallback. Each instance fixes a target
 * controller and a mode at construction, and every onTimePassed forwards the firing TimerHandler
 * to one static JumpArrowController method chosen by mode.
 */
package com.zenvinia.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer callback for JumpArrowController. Modes 0, 1 and 2 map to h, d and e, and any other value
 * maps to f.
 */
public final class JumpArrowControllerTimeHandler implements ITimerCallback {
    // all passed in parameters that we need to associate with this task
    public final int mode;
    /**
     * Passed as the first argument on every call, so one callback instance always acts on the same
     * controller.
     */
    public final JumpArrowController target;

    public JumpArrowControllerTimeHandler(final JumpArrowController target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onTimePassed(final TimerHandler pTimerHandler)
    {
        // The mode is read on every firing, so a repeating TimerHandler calls the same method each
        // time. Example: mode 1 calls d(target, pTimerHandler), while mode 7 or -1 reaches
        // default.
        switch (mode)
        {
            case 0:
                JumpArrowController.h(target, pTimerHandler);
                break;
            case 1:
                JumpArrowController.d(target, pTimerHandler);
                break;
            case 2:
                JumpArrowController.e(target, pTimerHandler);
                break;
            default:
                JumpArrowController.f(target, pTimerHandler);
        }
    }
}
