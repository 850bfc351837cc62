/*
 * Joins Drawable and UpdateHandler into one type for layers.
 */
package graphics.render;

import app.scene.Drawable;
import app.scene.UpdateHandler;

public interface RenderLayer extends Drawable, UpdateHandler {
}
