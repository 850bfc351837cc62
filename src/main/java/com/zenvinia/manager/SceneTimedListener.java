package com.zenvinia.manager;

// Timer callback that runs the indexed SceneManager step selected by mode.
public final class SceneTimedListener implements lc.a_2 {
    public final SceneManager sceneManager;
    public final gc.d_2 callback;
    public final int index;
    public final int mode;

    public SceneTimedListener(SceneManager sceneManager, gc.d_2 callback, int index, int mode) {
        this.mode = mode;
        this.sceneManager = sceneManager;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final void onTimePassed(lc.b_2 timerHandler) {
        // Mode 0 restarts the game scene and any other mode loads it. index is captured at
        // construction, not read when the timer fires.
        switch (mode) {
            case 0:
                SceneManager.restartGameSceneCallback(sceneManager, callback, index, timerHandler);
                break;
            default:
                SceneManager.loadGameSceneCallback(sceneManager, callback, index, timerHandler);
                break;
        }
    }
}
