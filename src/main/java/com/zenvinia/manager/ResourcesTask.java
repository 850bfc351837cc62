/*
 * Runnable wrapper for posting ResourcesManager work: mode 0 runs the coin update, and any other
 * value loads the loading back, each receiving the captured manager.
 */
package com.zenvinia.manager;

// Runs the ResourcesManager task selected by mode.
public final class ResourcesTask implements Runnable {
    public final ResourcesManager resourcesManager;
    public final int mode;

    public ResourcesTask(ResourcesManager resourcesManager, int mode) {
        this.mode = mode;
        this.resourcesManager = resourcesManager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ResourcesManager.runUpdateCoins(resourcesManager);
                break;
            default:
                ResourcesManager.runLoadLoadingBack(resourcesManager);
                break;
        }
    }
}
