// Stands in for AndEngine's org.andengine.opengl.texture.Texture (base of the texture atlases):
// load()/unload() go through the TextureManager; nothing is uploaded to a GPU.
package org.andengine.opengl.texture;

import graphics.texture.TextureAsset;
import graphics.texture.TextureManager;
import graphics.texture.TextureOptions;
import org.andengine.opengl.util.GLState;

public abstract class Texture implements TextureAsset {
    protected final TextureManager mTextureManager;
    protected final TextureOptions mTextureOptions;
    protected boolean mLoadedToHardware;

    public Texture(TextureManager pTextureManager, TextureOptions pTextureOptions) {
        this.mTextureManager = pTextureManager;
        this.mTextureOptions = pTextureOptions;
    }

    public void load() { this.mTextureManager.loadTexture(this); }
    public void unload() { this.mTextureManager.unloadTexture(this); }
    public boolean isLoaded() { return this.mLoadedToHardware; }
    public void setNotLoadedToHardware() { this.mLoadedToHardware = false; }
    public void load(GLState pGLState) { this.mLoadedToHardware = true; }
    public void release(GLState pGLState) { this.mLoadedToHardware = false; }
    public void update(GLState pGLState) { this.mLoadedToHardware = true; }
    public void prepare(GLState pGLState) { }
    public boolean isReadyToUpdate() { return false; }
    // No GL texture name exists without a renderer.
    public int getGlHandle() { return 0; }
    public TextureOptions getTextureOptions() { return this.mTextureOptions; }
}
