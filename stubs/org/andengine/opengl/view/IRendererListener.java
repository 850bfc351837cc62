// Stands in for AndEngine's IRendererListener (the activity's renderer hooks; with no renderer none is called).
package org.andengine.opengl.view;

/**
 * Empty here; AndEngine's declares the surface created and changed callbacks.
 */
public interface IRendererListener {
}
