/*
 * Runnable that defers a call on a PrivacySettingsScene. run forwards the stored scene to one of
 * four static methods of that class, chosen by the mode fixed at construction.
 */
package com.zenvinia.scene;

public final class PrivacySettingsSceneTask implements Runnable
{
    // all passed in parameters that we need to associate with this task
    public final int mode;
    public final PrivacySettingsScene target;

    public PrivacySettingsSceneTask(PrivacySettingsScene target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run()
    {
        // Modes 0, 1 and 2 map to e, g and f, and any other value maps to h.
        switch (mode)
        {
            case 0:
                PrivacySettingsScene.e(target);
                break;
            case 1:
                PrivacySettingsScene.g(target);
                break;
            case 2:
                PrivacySettingsScene.f(target);
                break;
            default:
                PrivacySettingsScene.h(target);
                break;
        }
    }
}
