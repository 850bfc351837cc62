// Stand-in for AndEngine's TMX extension TMXProperties: the properties of an element, in file order.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXProperties<T extends TMXProperty> extends ArrayList<T> {
}
