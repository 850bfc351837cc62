package com.zenvinia.scene;

/**
 * Deferred GameScene call that carries a string. Mode 0 runs updateCoinTextValue, and any other
 * mode runs animateCoinText.
 */
public final class GameSceneStringTask implements Runnable {
    // all passed in parameters that we need to associate with this task
    public final String text;
    public final int mode;
    public final GameScene target;

    public GameSceneStringTask(final GameScene target, final String text, final int mode)
    {
        this.mode = mode;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        switch(mode)
        {
            case 0:
                GameScene.updateCoinTextValue(target, text);
                break;
            default:
                GameScene.animateCoinText(target, text);
                break;
        }
    }
}
