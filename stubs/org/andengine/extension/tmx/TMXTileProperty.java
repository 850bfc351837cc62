// Stand-in for AndEngine's TMX extension TMXTileProperty: a property of a tileset tile.
package org.andengine.extension.tmx;

import org.w3c.dom.Element;

public class TMXTileProperty extends TMXProperty {
	TMXTileProperty(final Element pProperty) {
		super(pProperty);
	}
}
