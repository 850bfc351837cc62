/*
 * Bidirectional list iterator over an AbstractReadOnlyList that starts at a checked position and
 * rejects every mutating call with UnsupportedOperationException. The cursor index, inherited from
 * IndexedIterator, is the position whose element the next forward step yields, so moving backward
 * decrements it before reading.
 */
package app.collection;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import app.iterators.IndexedIterator;

public final class ReadOnlyListIterator extends IndexedIterator implements ListIterator {
    public final AbstractReadOnlyList list;

    public ReadOnlyListIterator(AbstractReadOnlyList source, int startIndex) {
        super(source, 6);
        this.list = source;
        AbstractReadOnlyList.Companion.getClass();
        // The start position is validated against the source's size at construction time, before
        // the cursor is set.
        IndexChecks.checkPositionIndex(startIndex, source.size());
        this.index = startIndex;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            AbstractReadOnlyList items = this.list;
            // Decrement first, then read: with index 3, previous() moves the cursor to 2 and
            // returns element 2.
            int size = this.index - 1;
            this.index = size;
            return items.get(size);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        // Is -1 when the cursor is at the start, as ListIterator requires.
        return this.index - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
