package com.zenvinia.scene;

// Tasks for MainMenuScene
public final class MainMenuSceneTask implements Runnable
{
    // all passed in parameters that we need to associate with this task
    public final int mode;
    /**
     * Deferred call on MainMenuScene. Mode 0 runs openSoundAdjustScreen, and any other
     * value runs openPrivacySettings.
     */
    public final MainMenuScene target;

    public MainMenuSceneTask(MainMenuScene target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
                MainMenuScene.openSoundAdjustScreen(target);
                break;
            default:
                MainMenuScene.openPrivacySettings(target);
                break;
        }
    }
}
