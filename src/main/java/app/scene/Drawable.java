package app.scene;

import render.RenderContext;

public interface Drawable {
    /**
     * DrawableList calls implementations from the highest index down.
     */
    void onDraw(RenderContext renderContext, drawing.DrawTarget target);
}
