/*
 * Reports total time spent on the UI thread, in milliseconds, as a Long.
 */
package app.webview;

public interface UiThreadTiming {
    Long getTotalTimeInUiThreadMillis();
}
