// Stand-in for AndEngine's TMX extension TMXProperty: the value of a <property> element (the game reads properties by
// position, not by name).
package org.andengine.extension.tmx;

import org.w3c.dom.Element;

public class TMXProperty {
	public final String mValue;

	TMXProperty(final Element pProperty) {
		// Unlike AndEngine's, the name is dropped.
		this.mValue = pProperty.getAttribute("value");
	}

	public String getValue() {
		return this.mValue;
	}
}
