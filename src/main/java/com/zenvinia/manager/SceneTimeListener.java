package com.zenvinia.manager;

// Timer callback that runs the SceneManager step selected by mode.
public final class SceneTimeListener implements lc.a_2 {
    public final SceneManager sceneManager;
    public final gc.d_2 callback;
    public final int mode;

    public SceneTimeListener(SceneManager sceneManager, gc.d_2 callback, int mode) {
        this.mode = mode;
        this.sceneManager = sceneManager;
        this.callback = callback;
    }

    @Override
    public final void onTimePassed(lc.b_2 timerHandler) {
        // Mode 0 loads the menu scene and any other mode loads level select. callback and the
        // firing timerHandler are passed on unchanged.
        switch (mode) {
            case 0:
                SceneManager.loadMenuSceneCallback(sceneManager, callback, timerHandler);
                break;
            default:
                SceneManager.loadLevelSelectSceneCallback(sceneManager, callback, timerHandler);
                break;
        }
    }
}
