/*
 * Abstract list base that leaves the element count to the subclass's computeSize and indexed reads
 * to getItem.
 */
package app.collection;

import java.util.AbstractList;
import java.util.List;

import kotlin.jvm.internal.markers.KMutableList;

public abstract class ReadOnlyList extends AbstractList implements List, KMutableList {
    public ReadOnlyList() {}

    public abstract int computeSize();

    public abstract Object getItem(int index);

    /**
     * Returns the element at index by delegating to getItem.
     */
    @Override
    public final Object remove(int index) {
        return getItem(index);
    }

    /**
     * Final, so every size query goes through computeSize and subclasses cannot bypass that hook.
     */
    @Override
    public final int size() {
        return computeSize();
    }

    public ReadOnlyList(int i) {}
}
