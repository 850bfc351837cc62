package graphics.render;

import android.opengl.GLES20;

import color.RgbaColor;

import draw.DrawInfo;

import gl.RenderContext;

public final class ColorClearLayer implements RenderLayer {
    public final boolean clearEnabled;

    @Override
    public final void onUpdate(float elapsed) {
    }

    public ColorClearLayer(RgbaColor color) {
        this.clearEnabled = true;
        this.clearColor.set(color);
    }

    @Override
    public final void onDraw(RenderContext renderContext, DrawInfo drawInfo) {
        // When enabled, fills the whole color buffer with clearColor; depth and stencil buffers
        // are left as they are.
        if (this.clearEnabled) {
            GLES20.glClearColor(this.clearColor.red, this.clearColor.green, this.clearColor.blue, this.clearColor.alpha);
            // 16384 is GL_COLOR_BUFFER_BIT
            GLES20.glClear(16384);
        }
    }

    @Override
    public final void reset() {
        throw null;
    }

    /**
     * Defaults to opaque black. Field initializers run before the constructor body, so this object
     * exists when the constructor calls set on it.
     */
    public final RgbaColor clearColor = new RgbaColor(0.0f, 0.0f, 0.0f, 1.0f);
}
