package com.zenvinia;

public final class GameStartupRunnable implements Runnable {
    public final int _kind;

    @Override
    public final void run() {
        switch (_kind) {
            case 0:
                GameActivity$1.attachTreasureNet();
                return;
            case 1:
                GameActivity$1.detachTreasureNet();
                return;
            case 2:
                GameActivity$2.attachTreasureNet();
                return;
            case 3:
                GameActivity$2.detachTreasureNet();
                return;
            default:
                GameActivity.loadFonts();
        }
    }

    public GameStartupRunnable(int kind) {
        _kind = kind;
    }
}
