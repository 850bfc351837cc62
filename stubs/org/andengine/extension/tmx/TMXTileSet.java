// Stand-in for AndEngine's TMX extension TMXTileSet: a <tileset> (tile size and image source).
package org.andengine.extension.tmx;

import org.w3c.dom.Element;

public class TMXTileSet {
	private final int mTileWidth;
	private final int mTileHeight;
	private final String mImageSource;

	TMXTileSet(final Element pTileSet) {
		this.mTileWidth = TMXTiledMap.getInt(pTileSet, "tilewidth");
		this.mTileHeight = TMXTiledMap.getInt(pTileSet, "tileheight");
		this.mImageSource = ((Element) pTileSet.getElementsByTagName("image").item(0)).getAttribute("source");
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public String getImageSource() {
		return this.mImageSource;
	}
}
