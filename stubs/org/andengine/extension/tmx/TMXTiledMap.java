// Stand-in for AndEngine's TMX extension TMXTiledMap: the loaded <map> (size, tile size, tilesets, layers,
// object groups in file order); an entity the scene attaches, with its layers as children.
package org.andengine.extension.tmx;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TMXTiledMap extends Entity {
	private final int mTileColumns;
	private final int mTileRows;
	private final int mTileWidth;
	private final int mTileHeight;
	private final ArrayList<TMXTileSet> mTMXTileSets = new ArrayList<>();
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<>();
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<>();

	TMXTiledMap(final Element pMap) {
		this.mTileColumns = getInt(pMap, "width");
		this.mTileRows = getInt(pMap, "height");
		this.mTileWidth = getInt(pMap, "tilewidth");
		this.mTileHeight = getInt(pMap, "tileheight");
		final NodeList nodes = pMap.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			switch (node.getNodeName()) {
				case "tileset":
					this.mTMXTileSets.add(new TMXTileSet((Element) node));
					break;
				case "layer":
					final TMXLayer layer = new TMXLayer((Element) node);
					this.mTMXLayers.add(layer);
					this.attachChild(layer);
					break;
				case "objectgroup":
					this.mTMXObjectGroups.add(new TMXObjectGroup((Element) node));
					break;
			}
		}
	}

	/**
	 * A missing attribute gives 0, and a fraction is cut toward zero ("12.7" gives 12);
	 * AndEngine's map reads its sizes with getIntAttributeOrThrow, which throws when one is
	 * missing.
	 */
	static int getInt(final Element pElement, final String pName) {
		final String value = pElement.getAttribute(pName);
		return value.isEmpty() ? 0 : (int) Float.parseFloat(value);
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public ArrayList<TMXTileSet> getTMXTileSets() {
		return this.mTMXTileSets;
	}

	public ArrayList<TMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return this.mTMXObjectGroups;
	}
}
