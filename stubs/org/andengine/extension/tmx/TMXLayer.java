// Stand-in for AndEngine's TMX extension TMXLayer: a tile <layer> of the map (its tiles are not kept; draws nothing).
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;
import org.w3c.dom.Element;

public class TMXLayer extends Entity {
	TMXLayer(final Element pLayer) {
	}
}
