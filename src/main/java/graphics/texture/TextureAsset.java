/*
 * Contract for a texture that the manager tracks: a loaded flag, loading, updating and releasing
 * against a GL state, plus size, options and GL handle.
 */
package graphics.texture;

import java.io.IOException;

import org.andengine.opengl.util.GLState;

public interface TextureAsset {

    boolean isLoaded();

    void prepare(GLState renderContext);

    void release(GLState renderContext);

    boolean isReadyToUpdate();

    void setNotLoadedToHardware();

    void update(GLState renderContext) throws IOException;

    void load(GLState renderContext) throws IOException;

    int getHeight();

    int getWidth();

    TextureOptions getTextureOptions();

    int getGlHandle();

    void load();

    void unload();
}
