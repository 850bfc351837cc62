// Stands in for AndEngine's HorizontalAlign (text alignment; nothing is laid out here).
package org.andengine.util.adt.align;

/**
 * No RIGHT constant, unlike AndEngine's HorizontalAlign.
 */
public enum HorizontalAlign {
	LEFT, CENTER
}
