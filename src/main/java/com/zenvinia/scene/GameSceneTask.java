package com.zenvinia.scene;

/**
 * Deferred GameScene call. Modes 0 to 5 each map to their own method, and any other value runs
 * showPowerUpToast.
 */
public final class GameSceneTask implements Runnable {
    // all passed in parameters that we need to associate with this task
    public final GameScene target;
    public final int mode;

    public GameSceneTask(final GameScene target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                GameScene.showShieldToast(target);
                break;
            case 1:
                GameScene.showHiddenBlocksUnlockedToast(target);
                break;
            case 2:
                GameScene.refreshCoinsText(target);
                break;
            case 3:
                GameScene.cancelRunLeft(target);
                break;
            case 4:
                GameScene.cancelRunRight(target);
                break;
            case 5:
                GameScene.showNotEnoughCoinsToast(target);
                break;
            default:
                GameScene.showPowerUpToast(target);
        }
    }
}
