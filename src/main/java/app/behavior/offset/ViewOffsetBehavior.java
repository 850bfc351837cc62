package app.behavior.offset;

import viewoffset.RingBuffer;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import coordinator.ChildBehavior;

/**
 * Lays the child out, records its laid-out top and left in the helper, then shifts the view back
 * so it sits at that recorded position.
 */
public abstract class ViewOffsetBehavior extends ChildBehavior {

    public RingBuffer offsetHelper;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // First let the parent lay it out
        layoutChild(parent, child, layoutDirection);
        // The helper is created on the first layout for this child and reused on later layouts.
        if (offsetHelper == null) {
            offsetHelper = new RingBuffer(child);
        }
        // Remember the laid-out position of the view
        RingBuffer helper = offsetHelper;
        View helperView = (View) helper.view;
        helper.layoutTop = helperView.getTop();
        helper.layoutLeft = helperView.getLeft();
        // Move the view back to a zero offset from that position
        RingBuffer current = offsetHelper;
        View currentView = (View) current.view;
        // Shifts by minus the distance between the current top and the recorded top, so the
        // resulting offset is zero.
        ViewCompat.offsetTopAndBottom(currentView, 0 - (currentView.getTop() - current.layoutTop));
        ViewCompat.offsetLeftAndRight(currentView, 0 - (currentView.getLeft() - current.layoutLeft));
        return true;
    }

    /**
     * 重写此来实现布局
     */
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Let the parent lay the view out by default
        parent.j(layoutDirection, child);
    }
}
