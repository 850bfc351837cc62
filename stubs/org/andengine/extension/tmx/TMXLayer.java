// Stand-in for AndEngine's TMX extension TMXLayer: a tile <layer> with CSV data, kept as tiles (draws nothing).
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;
import org.w3c.dom.Element;

public class TMXLayer extends Entity {
	private final String mName;
	private final TMXTile[][] mTMXTiles;

	TMXLayer(final Element pLayer) {
		this.mName = pLayer.getAttribute("name");
		final int columns = TMXTiledMap.getInt(pLayer, "width");
		this.mTMXTiles = new TMXTile[TMXTiledMap.getInt(pLayer, "height")][columns];
		final String[] ids = pLayer.getElementsByTagName("data").item(0).getTextContent().split(",");
		for (int i = 0; i < ids.length; i++) {
			this.mTMXTiles[i / columns][i % columns] = new TMXTile(Integer.parseInt(ids[i].trim()));
		}
	}

	public String getName() {
		return this.mName;
	}

	public TMXTile getTMXTile(final int pTileColumn, final int pTileRow) {
		return this.mTMXTiles[pTileRow][pTileColumn];
	}
}
