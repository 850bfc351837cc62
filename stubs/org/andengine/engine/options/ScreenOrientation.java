// Stands in for AndEngine's ScreenOrientation (the manifest fixes the activity's orientation; the stand-in keeps the choice only).
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED, LANDSCAPE_SENSOR, PORTRAIT_FIXED, PORTRAIT_SENSOR
}
