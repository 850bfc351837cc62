// Stand-in for AndEngine's TMX extension TMXObject: an <object> of an object group (x, y from the map's top
// left as in the file). The game reads the fields directly, so they are public.
package org.andengine.extension.tmx;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TMXObject {
	public final int mX;
	public final int mY;
	public final int mWidth;
	public final int mHeight;
	public final TMXProperties<TMXObjectProperty> mTMXObjectProperties = new TMXProperties<>();

	/**
	 * Unlike AndEngine's TMXObject, the name and type are not kept.
	 */
	TMXObject(final Element pObject) {
		this.mX = TMXTiledMap.getInt(pObject, "x");
		this.mY = TMXTiledMap.getInt(pObject, "y");
		this.mWidth = TMXTiledMap.getInt(pObject, "width");
		this.mHeight = TMXTiledMap.getInt(pObject, "height");
		final NodeList properties = pObject.getElementsByTagName("property");
		for (int i = 0; i < properties.getLength(); i++) {
			this.mTMXObjectProperties.add(new TMXObjectProperty((Element) properties.item(i)));
		}
	}

	public int getX() {
		return this.mX;
	}

	public int getY() {
		return this.mY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public TMXProperties<TMXObjectProperty> getTMXObjectProperties() {
		return this.mTMXObjectProperties;
	}
}
