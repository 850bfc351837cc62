// Stands in for AndEngine's Line: an entity at its first point (the second point is dropped). Nothing is drawn.
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {
	public Line(float pX1, float pY1, float pX2, float pY2, float pLineWidth, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1);
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		this.setPosition(pX1, pY1);
	}
}
