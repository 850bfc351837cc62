package graphics.texture;

import java.io.IOException;

import render.RenderContext;

/**
 * A texture that the manager loads, updates and releases against a render context.
 */
public interface TextureAsset {

    boolean isLoaded();

    void prepare(RenderContext renderContext);

    void release(RenderContext renderContext);

    boolean isReadyToUpdate();

    void unload();

    void update(RenderContext renderContext) throws IOException;

    void load(RenderContext renderContext) throws IOException;

    int getHeight();

    int getWidth();

    TextureOptions getTextureOptions();

    int getGlHandle();
}
