/*
 * Tracks texture assets through load, update and unload queues that are guarded by the object's
 * lock. loadTexture and unloadTexture only change queue membership. processQueues, called with a
 * GL state, updates loaded assets that report ready, loads queued ones into pendingAssets,
 * releases queued unloads and then requests garbage collection if anything was loaded or unloaded.
 * beginUpdate clears every asset's hardware flag and moves loaded assets back into the load queue,
 * and releaseAll forgets every asset except queued unloads.
 */
package graphics.texture;

import org.andengine.util.debug.Debug;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import org.andengine.opengl.util.GLState;

public final class TextureManager {
    /**
     * Every managed asset; membership decides whether loadTexture queues an asset or only cancels
     * its unload.
     */
    public final HashSet allAssets = new HashSet();
    public final ArrayList loadQueue = new ArrayList();
    public final HashMap namedAssets = new HashMap();
    // Assets already loaded to hardware; checked for updates every frame.
    public final ArrayList pendingAssets = new ArrayList();
    /**
     * Assets waiting for release in processQueues; beginUpdate drops them from allAssets without
     * calling release.
     */
    public final ArrayList unloadQueue = new ArrayList();

    public final synchronized void beginUpdate() {
        HashSet assets = this.allAssets;
        if (!assets.isEmpty()) {
            for (Object asset : assets) {
                ((TextureAsset) asset).setNotLoadedToHardware();
            }
        }
        // Loaded assets return to the load queue, so the next processQueues passes each one
        // through the load step again, which calls load only where isLoaded reports false.
        if (!this.pendingAssets.isEmpty()) {
            this.loadQueue.addAll(this.pendingAssets);
            this.pendingAssets.clear();
        }
        if (!this.unloadQueue.isEmpty()) {
            this.allAssets.removeAll(this.unloadQueue);
            this.unloadQueue.clear();
        }
    }

    public final synchronized void processQueues(GLState renderContext) {
        TextureAsset textureAsset;
        HashSet assets = this.allAssets;
        ArrayList pending = this.pendingAssets;
        ArrayList loads = this.loadQueue;
        ArrayList unloads = this.unloadQueue;
        // Walks loaded assets backward and updates only those that report ready; an IOException is
        // logged and the loop continues.
        for (int index = pending.size() - 1; index >= 0; index--) {
            textureAsset = (TextureAsset) pending.get(index);
            if (textureAsset.isReadyToUpdate()) {
                try {
                    textureAsset.update(renderContext);
                } catch (IOException e) {
                    Debug.e(e);
                }
            }
        }
        // Counts are taken before the loops empty the queues, so the gc check at the end still
        // sees how many were handled.
        int loadCount = loads.size();
        if (loadCount > 0) {
            // Removes from the end so indices stay valid; each asset enters pendingAssets even if
            // it was already loaded or its load threw.
            for (int i = loadCount - 1; i >= 0; i--) {
                textureAsset = (TextureAsset) loads.remove(i);
                if (!textureAsset.isLoaded()) {
                    try {
                        textureAsset.load(renderContext);
                        textureAsset.getGlHandle();
                    } catch (IOException e) {
                        Debug.e(e);
                    }
                }
                pending.add(textureAsset);
            }
        }
        int unloadCount = unloads.size();
        if (unloadCount > 0) {
            // Each queued unload is released only if it is loaded, then leaves both pendingAssets
            // and allAssets; one load and zero unloads is still enough to trigger System.gc below.
            for (int i = unloadCount - 1; i >= 0; i--) {
                textureAsset = (TextureAsset) unloads.remove(i);
                if (textureAsset.isLoaded()) {
                    textureAsset.release(renderContext);
                    textureAsset.getGlHandle();
                }
                pending.remove(textureAsset);
                assets.remove(textureAsset);
            }
        }
        if (loadCount > 0 || unloadCount > 0) {
            System.gc();
        }
    }

    /**
     * Clears hardware flags and every collection except unloadQueue, without calling release on
     * any asset.
     */
    public final synchronized void releaseAll() {
        for (Object asset : this.allAssets) {
            ((TextureAsset) asset).setNotLoadedToHardware();
        }
        this.loadQueue.clear();
        this.pendingAssets.clear();
        this.allAssets.clear();
        this.namedAssets.clear();
    }

    /**
     * Queues the texture for loading; a texture already managed only leaves the unload queue.
     */
    public final synchronized boolean loadTexture(TextureAsset textureAsset) {
        if (this.allAssets.contains(textureAsset)) {
            this.unloadQueue.remove(textureAsset);
            return false;
        }
        // Only a new asset is queued and returns true; an asset already managed returns false.
        this.allAssets.add(textureAsset);
        this.loadQueue.add(textureAsset);
        return true;
    }

    /**
     * A loaded texture is queued for unloading; one still waiting to load just leaves.
     */
    public final synchronized boolean unloadTexture(TextureAsset textureAsset) {
        if (!this.allAssets.contains(textureAsset)) {
            return false;
        }
        // An asset in pendingAssets is loaded, so its release waits for processQueues; an asset in
        // allAssets but in neither list is left alone, and true is still returned.
        if (this.pendingAssets.contains(textureAsset)) {
            this.unloadQueue.add(textureAsset);
        } else if (this.loadQueue.remove(textureAsset)) {
            this.allAssets.remove(textureAsset);
        }
        return true;
    }
}
