/*
 * Coroutine-context exception handler that, on Android API levels 26 and 27, forwards an exception
 * to the thread class's uncaught-exception pre-handler. It looks up Thread's
 * getUncaughtExceptionPreHandler by reflection and caches the Method in a volatile field, or null
 * when the method is absent or not public static. Later calls reuse the cache and invoke the
 * returned handler, if any, on the current thread.
 */
package app.handler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.concurrency.ExceptionHandler;
import app.concurrency.ExceptionHandlerKey;
import app.coroutines.AbstractContextElement;
import app.coroutines.CoroutineContext;

public final class PreHandlerExceptionHandler extends AbstractContextElement implements ExceptionHandler {
    // Holds the looked-up pre-handler method; "this" means it was not looked up yet
    private volatile Object _preHandler;

    public PreHandlerExceptionHandler() {
        super(ExceptionHandlerKey.INSTANCE);
        this._preHandler = this;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Method method;
        Object obj;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
        // On any other API level it returns at once, before the reflection lookup or the cache are
        // touched.
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object cached = this._preHandler;
        // A failed lookup is stored as null rather than left as the sentinel, so later calls skip
        // reflection in both cases.
        if (cached == this) {
            try {
                method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                // Only a public static method can be called below with a null receiver, so any
                // other form counts as absent.
                if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                    method = null;
                }
            } catch (Throwable unused) {
                method = null;
            }
            this._preHandler = method;
        } else {
            method = (Method) cached;
        }
        if (method == null) {
            uncaughtExceptionHandler = null;
        } else {
            // Static call with a null receiver; a result that is not an UncaughtExceptionHandler
            // is ignored.
            obj = method.invoke(null, new Object[0]);
            uncaughtExceptionHandler = !(obj instanceof Thread.UncaughtExceptionHandler) ? null : (Thread.UncaughtExceptionHandler) obj;
        }
        // With no pre-handler found, the exception is not forwarded anywhere by this method.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
