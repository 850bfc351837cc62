// Stands in for AndEngine's org.andengine.util.debug.Debug (error logging).
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
    public static void e(Throwable pThrowable) { Log.e("AndEngine", "", pThrowable); }
}
