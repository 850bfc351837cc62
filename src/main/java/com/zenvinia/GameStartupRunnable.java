/*
 * Runs one static GameActivity task chosen by a kind code. Kinds 0 and 2 attach, kinds 1 and 3
 * detach, and any other code loads fonts.
 */
package com.zenvinia;

public final class GameStartupRunnable implements Runnable {
    public final int _kind;

    @Override
    public final void run() {
        switch (_kind) {
            case 0:
                GameActivity.NetworkWatch.attachTreasureNet();
                return;
            case 1:
                GameActivity.NetworkWatch.detachTreasureNet();
                return;
            case 2:
                GameActivity.NetworkWatch.attachTreasureNet();
                return;
            case 3:
                GameActivity.NetworkWatch.detachTreasureNet();
                return;
            // Reached for any kind below 0 or above 3.
            default:
                GameActivity.loadFonts();
        }
    }

    public GameStartupRunnable(int kind) {
        _kind = kind;
    }
}
