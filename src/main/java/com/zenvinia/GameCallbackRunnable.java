/*
 * Runs a callback on a stored target whose expected type depends on the kind code: a NetworkWatch
 * for kinds 0 and 1, and a Toast to cancel for any other kind.
 */
package com.zenvinia;

import android.widget.Toast;

public final class GameCallbackRunnable implements Runnable {
    public final int _kind;
    /**
     * Must match the kind code, or the cast in run() throws ClassCastException.
     */
    public final Object _target;

    public GameCallbackRunnable(Object target, int kind) {
        _kind = kind;
        _target = target;
    }

    @Override
    public final void run() {
        switch (_kind) {
            case 0:
                GameActivity.NetworkWatch.showConnectionLostToast((GameActivity.NetworkWatch) _target);
                return;
            // Kind 1 behaves exactly like kind 0.
            case 1:
                GameActivity.NetworkWatch.showConnectionLostToast((GameActivity.NetworkWatch) _target);
                return;
            default:
                ((Toast) _target).cancel();
        }
    }
}
