// Stands in for AndEngine's ScreenOrientation (the manifest fixes the activity's orientation; the stand-in drops the choice).
package org.andengine.engine.options;

/**
 * Only LANDSCAPE_FIXED exists here; AndEngine also has LANDSCAPE_SENSOR, PORTRAIT_FIXED and
 * PORTRAIT_SENSOR.
 */
public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
