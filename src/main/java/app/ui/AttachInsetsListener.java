/*
 * One-shot listener: when the view is attached, it unregisters itself and asks for window insets
 * to be dispatched to the view.
 */
package app.ui;

public final class AttachInsetsListener
        implements android.view.View.OnAttachStateChangeListener {

    @Override
    public final void onViewAttachedToWindow(android.view.View v) {
        v.removeOnAttachStateChangeListener(this);
        v.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(android.view.View v) {
    }
}
