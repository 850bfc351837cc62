/*
 * Disposable that cancels one posted runnable by removing it from the host dispatcher's handler.
 */
package app.handler;

import app.concurrency.Disposable;

public final class HandlerDisposable implements Disposable {
    public final HandlerDispatcher host;
    public final Runnable runnable;

    public HandlerDisposable(HandlerDispatcher host, Runnable runnable) {
        this.host = host;
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        // Disposing after the runnable has already run has no effect, and disposing twice is
        // harmless.
        this.host.handler.removeCallbacks(this.runnable);
    }
}
