// Stand-in for AndEngine's TMX extension TMXObjectGroup: a named <objectgroup> and its objects in file order.
package org.andengine.extension.tmx;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TMXObjectGroup {
	private final String mName;
	private final ArrayList<TMXObject> mTMXObjects = new ArrayList<>();

	TMXObjectGroup(final Element pObjectGroup) {
		this.mName = pObjectGroup.getAttribute("name");
		final NodeList objects = pObjectGroup.getElementsByTagName("object");
		for (int i = 0; i < objects.getLength(); i++) {
			this.mTMXObjects.add(new TMXObject((Element) objects.item(i)));
		}
	}

	public String getName() {
		return this.mName;
	}

	public ArrayList<TMXObject> getTMXObjects() {
		return this.mTMXObjects;
	}
}
