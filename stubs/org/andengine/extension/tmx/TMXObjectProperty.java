// Stand-in for AndEngine's TMX extension TMXObjectProperty: a property of a map object.
package org.andengine.extension.tmx;

import org.w3c.dom.Element;

public class TMXObjectProperty extends TMXProperty {
	TMXObjectProperty(final Element pProperty) {
		super(pProperty);
	}
}
