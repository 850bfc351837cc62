/*
 * A list of Drawables that is itself a Drawable and forwards onDraw to each element.
 */
package app.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public final class DrawableList extends org.andengine.util.adt.list.SmartList implements Drawable {

    public DrawableList(int capacity) {
        super(capacity);
    }

    @Override // app.scene.Drawable
    public final void onDraw(GLState renderContext, Camera target) {
        // Runs from the last element to the first, so the element added first is drawn last.
        for (int size = size() - 1; size >= 0; size--) {
            ((Drawable) get(size)).onDraw(renderContext, target);
        }
    }
}
