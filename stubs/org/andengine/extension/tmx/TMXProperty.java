// Stand-in for AndEngine's TMX extension TMXProperty: one name/value pair of a <property> element.
package org.andengine.extension.tmx;

import org.w3c.dom.Element;

public class TMXProperty {
	public final String mName;
	public final String mValue;

	TMXProperty(final Element pProperty) {
		this.mName = pProperty.getAttribute("name");
		this.mValue = pProperty.getAttribute("value");
	}

	public String getName() {
		return this.mName;
	}

	public String getValue() {
		return this.mValue;
	}
}
