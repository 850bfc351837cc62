// Stand-in for AndEngine's TMX extension ITMXTilePropertiesListener (the loader's tile-properties callback; the game
// passes none, so it has no method here).
package org.andengine.extension.tmx;

public interface ITMXTilePropertiesListener {
}
