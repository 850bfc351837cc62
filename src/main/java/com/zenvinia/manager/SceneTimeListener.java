package com.zenvinia.manager;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

// Timer callback that runs the SceneManager step selected by mode.
public final class SceneTimeListener implements ITimerCallback {
    public final SceneManager sceneManager;
    public final Engine engine;
    public final int mode;

    public SceneTimeListener(SceneManager sceneManager, Engine engine, int mode) {
        this.mode = mode;
        this.sceneManager = sceneManager;
        this.engine = engine;
    }

    @Override
    public final void onTimePassed(TimerHandler timerHandler) {
        // Mode 0 loads the menu scene and any other mode loads level select. engine and the
        // firing timerHandler are passed on unchanged.
        switch (mode) {
            case 0:
                SceneManager.loadMenuSceneCallback(sceneManager, engine, timerHandler);
                break;
            default:
                SceneManager.loadLevelSelectSceneCallback(sceneManager, engine, timerHandler);
                break;
        }
    }
}
