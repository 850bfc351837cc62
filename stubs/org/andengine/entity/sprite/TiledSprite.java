// Stands in for AndEngine's TiledSprite: a sprite showing one tile of a tiled region (size = one tile).
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private int mCurrentTileIndex;

	public TiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * The draw type is ignored, unlike AndEngine's.
	 */
	public TiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, DrawType pDrawType) {
		this(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** For ButtonSprite's single-region form: one tile. */
	TiledSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	/**
	 * Only stored; AndEngine also updates the texture coordinates.
	 */
	public void setCurrentTileIndex(int pCurrentTileIndex) {
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	public int getTileCount() {
		return this.mTextureRegion instanceof ITiledTextureRegion ? ((ITiledTextureRegion) this.mTextureRegion).getTileCount() : 1;
	}
}
