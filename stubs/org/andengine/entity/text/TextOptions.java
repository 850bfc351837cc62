// Stands in for AndEngine's TextOptions (only the horizontal alignment is given, and dropped: nothing is laid out).
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
	public TextOptions(HorizontalAlign pHorizontalAlign) {
	}
}
