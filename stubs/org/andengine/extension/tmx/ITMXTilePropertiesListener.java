// Stand-in for AndEngine's TMX extension ITMXTilePropertiesListener (the loader's tile-properties callback).
package org.andengine.extension.tmx;

public interface ITMXTilePropertiesListener {
	void onTMXTileWithPropertiesCreated(TMXTiledMap pTMXTiledMap, TMXLayer pTMXLayer, TMXTile pTMXTile, TMXProperties<TMXTileProperty> pTMXTileProperties);
}
