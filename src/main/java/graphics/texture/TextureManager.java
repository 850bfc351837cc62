package graphics.texture;

import buffer.BufferObject;
import diagnostics.ErrorHandler;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import render.RenderContext;

/**
 * Moves texture assets through load, pending and unload queues. Every method is synchronized on
 * the manager, so queue edits and processing never interleave.
 */
public final class TextureManager {
    public final HashSet allAssets = new HashSet();
    public final ArrayList loadQueue = new ArrayList();
    public final HashMap namedAssets = new HashMap();
    // Assets already loaded to hardware; checked for updates every frame.
    public final ArrayList pendingAssets = new ArrayList();
    public final ArrayList unloadQueue = new ArrayList();
    public SquareMesh squareMesh;

    /**
     * Unloads every asset, then sends the already loaded pending assets back to the load queue.
     * Queued unloads leave the set without release.
     */
    public final synchronized void beginUpdate() {
        HashSet assets = this.allAssets;
        if (!assets.isEmpty()) {
            for (Object asset : assets) {
                ((TextureAsset) asset).unload();
            }
        }
        // Unloaded assets need loading again, so pending ones rejoin the load queue.
        if (!this.pendingAssets.isEmpty()) {
            this.loadQueue.addAll(this.pendingAssets);
            this.pendingAssets.clear();
        }
        if (!this.unloadQueue.isEmpty()) {
            this.allAssets.removeAll(this.unloadQueue);
            this.unloadQueue.clear();
        }
        BufferObject bufferObject = this.squareMesh;
        // With handle -1 and the dirty flag set, the mesh holds no valid handle.
        bufferObject.handle = -1;
        bufferObject.dirty = true;
    }

    public final synchronized void processQueues(RenderContext renderContext) {
        TextureAsset textureAsset;
        HashSet assets = this.allAssets;
        ArrayList pending = this.pendingAssets;
        ArrayList loads = this.loadQueue;
        ArrayList unloads = this.unloadQueue;
        // Only pending assets are polled. An update failure is reported and the loop goes on with
        // the rest.
        for (int index = pending.size() - 1; index >= 0; index--) {
            textureAsset = (TextureAsset) pending.get(index);
            if (textureAsset.isReadyToUpdate()) {
                try {
                    textureAsset.update(renderContext);
                } catch (IOException e) {
                    ErrorHandler.handleError();
                }
            }
        }
        int loadCount = loads.size();
        if (loadCount > 0) {
            // Walking from the end keeps remove(i) from shifting entries not yet visited. An asset
            // becomes pending even when its load threw or it was already loaded.
            for (int i = loadCount - 1; i >= 0; i--) {
                textureAsset = (TextureAsset) loads.remove(i);
                if (!textureAsset.isLoaded()) {
                    try {
                        textureAsset.load(renderContext);
                        textureAsset.getGlHandle();
                        // Each freshly loaded texture is drawn once through the square mesh before
                        // it turns pending.
                        this.squareMesh.drawQuad(renderContext, textureAsset);
                    } catch (IOException e) {
                        ErrorHandler.handleError();
                    }
                }
                pending.add(textureAsset);
            }
        }
        int unloadCount = unloads.size();
        if (unloadCount > 0) {
            for (int i = unloadCount - 1; i >= 0; i--) {
                textureAsset = (TextureAsset) unloads.remove(i);
                // Only loaded assets are released, but the asset leaves pending and the set either
                // way.
                if (textureAsset.isLoaded()) {
                    textureAsset.release(renderContext);
                    textureAsset.getGlHandle();
                }
                pending.remove(textureAsset);
                assets.remove(textureAsset);
            }
        }
        // A collection is requested only when this call loaded or unloaded something.
        if (loadCount > 0 || unloadCount > 0) {
            System.gc();
        }
    }

    /**
     * squareMesh is null afterwards, so beginUpdate throws NullPointerException until a new mesh
     * is set.
     */
    public final synchronized void releaseAll() {
        for (Object asset : this.allAssets) {
            ((TextureAsset) asset).unload();
        }
        this.loadQueue.clear();
        this.pendingAssets.clear();
        this.allAssets.clear();
        this.namedAssets.clear();
        this.squareMesh.dispose();
        this.squareMesh = null;
    }
}
