// Stands in for AndEngine's Sprite (GLES2-AnchorCenter): an entity the size of its texture region
// (one tile for a tiled region) or of the size given. Nothing is drawn.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
	protected final ITextureRegion mTextureRegion;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private boolean mFlippedHorizontal;

	public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	}

	public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
		this.mTextureRegion = pTextureRegion;
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	/**
	 * The draw type is dropped here, whereas AndEngine uses it for the sprite's vertex buffer.
	 */
	public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, DrawType pDrawType) {
		this(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isFlippedHorizontal() {
		return this.mFlippedHorizontal;
	}

	/**
	 * Only stored; AndEngine's Sprite also recomputes its texture coordinates on a change.
	 */
	public void setFlippedHorizontal(boolean pFlippedHorizontal) {
		this.mFlippedHorizontal = pFlippedHorizontal;
	}
}
