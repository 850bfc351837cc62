/*
 * Callback that receives a UI-thread timing result when an operation succeeds.
 */
package app.webview;

public interface SuccessCallback {
    void onSuccess(UiThreadTiming uiThreadTiming);
}
