package com.zenvinia.manager;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

// Timer callback that runs the level's SceneManager step selected by mode.
public final class SceneTimedListener implements ITimerCallback {
    public final SceneManager sceneManager;
    public final Engine engine;
    public final int level;
    public final int mode;

    public SceneTimedListener(SceneManager sceneManager, Engine engine, int level, int mode) {
        this.mode = mode;
        this.sceneManager = sceneManager;
        this.engine = engine;
        this.level = level;
    }

    @Override
    public final void onTimePassed(TimerHandler timerHandler) {
        // Mode 0 restarts the game scene and any other mode loads it. level is captured at
        // construction, not read when the timer fires.
        switch (mode) {
            case 0:
                SceneManager.restartGameSceneCallback(sceneManager, engine, level, timerHandler);
                break;
            default:
                SceneManager.loadGameSceneCallback(sceneManager, engine, level, timerHandler);
                break;
        }
    }
}
