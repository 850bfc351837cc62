/*
 * Random-access view of the slice from fromIndex up to toIndex of another read-only list, shifting
 * each index by a stored offset.
 */
package app.collection;

import java.util.RandomAccess;

public final class ReadOnlySubList extends AbstractReadOnlyList implements RandomAccess {
    public final AbstractReadOnlyList list;
    public final int offset;
    public final int size;

    public ReadOnlySubList(AbstractReadOnlyList source, int fromIndex, int toIndex) {
        super(0);
        this.list = source;
        this.offset = fromIndex;
        AbstractReadOnlyList.Companion.getClass();
        // The requested range is checked against the source's size once, when the view is created.
        IndexChecks.checkRangeIndexes(fromIndex, toIndex, source.size());
        // The size is captured here and never recomputed; for example, 2 to 5 gives 3.
        this.size = toIndex - fromIndex;
    }

    @Override
    public final Object get(int index) {
        AbstractReadOnlyList.Companion.getClass();
        // Indexes are checked against the slice's own size, not the source's.
        IndexChecks.checkElementIndex(index, this.size);
        // Index 0 maps to the source position offset, so with offset 2, get(1) reads source
        // element 3.
        return this.list.get(this.offset + index);
    }

    @Override
    public final int getSize() {
        return this.size;
    }
}
