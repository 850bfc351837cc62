/*
 * Abstract set base whose size is supplied by subclasses through computeSize; size() is final, so
 * that hook cannot be bypassed.
 */
package app.collection;

import java.util.AbstractSet;
import java.util.Set;

import kotlin.jvm.internal.markers.KMutableSet;

public abstract class ReadOnlySet extends AbstractSet implements Set, KMutableSet {
    public ReadOnlySet() {}

    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }

    public ReadOnlySet(int i) {}
}
