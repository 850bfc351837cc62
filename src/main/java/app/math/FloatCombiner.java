/*
 * Single-method callback that merges two float values into one.
 */
package app.math;

public interface FloatCombiner {
    public float combine(float currentAnchor, float i);
}
