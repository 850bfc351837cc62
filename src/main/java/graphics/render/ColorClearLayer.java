/*
 * Render layer that fills the color buffer with one fixed color on each draw and does nothing on
 * update.
 */
package graphics.render;

import android.opengl.GLES20;

import org.andengine.util.adt.color.Color;

import org.andengine.engine.camera.Camera;

import org.andengine.opengl.util.GLState;

public final class ColorClearLayer implements RenderLayer {
    public final boolean clearEnabled;

    @Override
    public final void onUpdate(float elapsed) {
    }

    public ColorClearLayer(Color color) {
        this.clearEnabled = true;
        // The field initializer runs before this body, so clearColor already exists here and set
        // only replaces its opaque-black default.
        this.clearColor.set(color);
    }

    @Override
    public final void onDraw(GLState renderContext, Camera drawInfo) {
        if (this.clearEnabled) {
            // Only GL_COLOR_BUFFER_BIT is cleared, so depth and stencil contents are left as they
            // were.
            GLES20.glClearColor(this.clearColor.getRed(), this.clearColor.getGreen(), this.clearColor.getBlue(), this.clearColor.getAlpha());
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    @Override
    public final void reset() {
        throw null;
    }

    public final Color clearColor = new Color(0.0f, 0.0f, 0.0f, 1.0f);
}
