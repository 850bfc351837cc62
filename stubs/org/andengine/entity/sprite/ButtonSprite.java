// Stands in for AndEngine's ButtonSprite: a tiled sprite whose tile follows its state (normal 0,
// pressed 1; tile 0 when the region has fewer tiles). A touch down presses it, an up or
// cancel releases it; every touch is taken (returns true).
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	public ButtonSprite(float pX, float pY, ITextureRegion pNormalTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager);
	}

	public ButtonSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * Unlike AndEngine's ButtonSprite, no click listener fires on release and a move that leaves
	 * the sprite does not release it.
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			this.changeState(State.PRESSED);
		} else if (!pSceneTouchEvent.isActionMove()) {
			this.changeState(State.NORMAL);
		}
		return true;
	}

	private void changeState(State pState) {
		int index = pState.getTiledTextureRegionIndex();
		this.setCurrentTileIndex(index < this.getTileCount() ? index : 0);
	}

	public enum State {
		NORMAL(0), PRESSED(1);

		private int mTiledTextureRegionIndex;

		State(int pTiledTextureRegionIndex) {
			this.mTiledTextureRegionIndex = pTiledTextureRegionIndex;
		}

		public int getTiledTextureRegionIndex() {
			return this.mTiledTextureRegionIndex;
		}
	}
}
