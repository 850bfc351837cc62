// Stand-in for AndEngine's TMX extension TMXTile: one cell of a tile layer and its global tile id (0 = empty).
package org.andengine.extension.tmx;

public class TMXTile {
	private final int mGlobalTileID;

	TMXTile(final int pGlobalTileID) {
		this.mGlobalTileID = pGlobalTileID;
	}

	public int getGlobalTileID() {
		return this.mGlobalTileID;
	}
}
