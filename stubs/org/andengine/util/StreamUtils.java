// Stands in for AndEngine's org.andengine.util.StreamUtils.
package org.andengine.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Failed closes are dropped silently here; AndEngine reports them.
 */
public class StreamUtils {
    public static void close(Closeable pCloseable) {
        if (pCloseable != null) {
            try { pCloseable.close(); } catch (IOException e) { }
        }
    }
}
