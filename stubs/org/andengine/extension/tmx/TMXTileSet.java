// Stand-in for AndEngine's TMX extension TMXTileSet: a <tileset> (its image source).
package org.andengine.extension.tmx;

import org.w3c.dom.Element;

public class TMXTileSet {
	private final String mImageSource;

	TMXTileSet(final Element pTileSet) {
		this.mImageSource = ((Element) pTileSet.getElementsByTagName("image").item(0)).getAttribute("source");
	}

	public String getImageSource() {
		return this.mImageSource;
	}
}
