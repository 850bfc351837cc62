package app.scene;

import render.RenderContext;

public final class DrawableList extends collections.BaseList implements Drawable {

    public DrawableList(int i) {
        super(i);
    }

    @Override // app.scene.Drawable
    public final void onDraw(RenderContext renderContext, drawing.DrawTarget target) {
        // Iterates last to first, so index 0 is drawn last.
        for (int size = size() - 1; size >= 0; size--) {
            ((Drawable) get(size)).onDraw(renderContext, target);
        }
    }
}
