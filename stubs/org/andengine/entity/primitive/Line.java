// Stands in for AndEngine's Line: an entity at its first point that keeps its second point. Nothing is drawn.
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {
	protected float mX2, mY2;

	public Line(float pX1, float pY1, float pX2, float pY2, float pLineWidth, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1);
		this.mX2 = pX2;
		this.mY2 = pY2;
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		this.mX2 = pX2;
		this.mY2 = pY2;
		this.setPosition(pX1, pY1);
	}
}
