/*
 * Callable that returns TrackingManager's analytics instance wherever a Callable is expected.
 */
package com.zenvinia.manager;

import java.util.concurrent.Callable;

public final class TrackingCallable implements Callable {
    @Override
    public final Object call() {
        return TrackingManager.getAnalyticsInstance();
    }
}
