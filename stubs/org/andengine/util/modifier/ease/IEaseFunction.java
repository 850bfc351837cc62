// Stands in for AndEngine's IEaseFunction: maps elapsed/duration to the progress a modifier applies.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
