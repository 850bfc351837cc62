/*
 * Single callback that draws something using the given render state and camera.
 */
package app.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public interface Drawable {
    void onDraw(GLState renderContext, Camera target);
}
