// Stands in for AndEngine's VertexBufferObjectManager: only passed to constructors (nothing is drawn).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
