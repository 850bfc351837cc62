package com.zenvinia;

import android.widget.Toast;

public final class GameCallbackRunnable implements Runnable {
    public final int _kind;
    public final Object _target;

    public GameCallbackRunnable(Object params, int kind) {
        _kind = kind;
        _target = params;
    }

    @Override
    public final void run() {
        switch (_kind) {
            case 0:
                GameActivity$1.showConnectionLostToast((GameActivity$1) _target);
                return;
            case 1:
                GameActivity$2.showConnectionLostToast((GameActivity$2) _target);
                return;
            default:
                ((Toast) _target).cancel();
        }
    }
}
