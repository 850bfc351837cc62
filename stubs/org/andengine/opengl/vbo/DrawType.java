// Stands in for AndEngine's DrawType (the vertex buffer usage hint; nothing is drawn here).
package org.andengine.opengl.vbo;

/**
 * No STREAM constant and no GL usage values, unlike AndEngine's DrawType.
 */
public enum DrawType {
	STATIC, DYNAMIC
}
