// Stand-in for AndEngine's org.andengine.util.math.MathUtils: the shared random source the game reads.
package org.andengine.util.math;

import java.util.Random;

public final class MathUtils {
	public static final Random RANDOM = new Random(System.nanoTime());
}
