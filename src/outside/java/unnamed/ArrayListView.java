/*
 * Presents an ArrayList through the ListViewBase list API, forwarding each size query, read and
 * write to the wrapped list after ListUtilsKt validates the index. Only the reference is kept, so
 * changes made through this view and changes made to the ArrayList directly are seen by both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class ArrayListView extends ListViewBase {
    public final ArrayList list;

    public ArrayListView(ArrayList arrayList) {
        super(0);
        this.list = arrayList;
    }

    @Override // unnamed.ListViewBase
    public final void add(int index, Object element) {
        // Insert positions go through insertIndex, while element positions in get, set and
        // removeAt go through checkIndex.
        this.list.add(ListUtilsKt.insertIndex(this, index), element);
    }

    @Override // unnamed.ListViewBase
    public final void clear() {
        this.list.clear();
    }

    @Override // unnamed.ListViewBase
    public final int getSize() {
        return this.list.size();
    }

    @Override // unnamed.ListViewBase
    public final Object removeAt(int index) {
        return this.list.remove(ListUtilsKt.checkIndex(this, index));
    }

    @Override // unnamed.ListViewBase
    public final Object get(int index) {
        return this.list.get(ListUtilsKt.checkIndex(this, index));
    }

    @Override // unnamed.ListViewBase, java.util.List
    public final ListIterator listIterator() {
        // listIterator() and iterator() both start at position 0, and listIterator(int) starts at
        // the given index; all three walk this view rather than the ArrayList itself.
        return new ListViewIterator(this, 0);
    }

    @Override // unnamed.ListViewBase
    public final Object set(int index, Object element) {
        return this.list.set(ListUtilsKt.checkIndex(this, index), element);
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new ListViewIterator(this, 0);
    }

    @Override // java.util.List
    public final ListIterator listIterator(int index) {
        return new ListViewIterator(this, index);
    }
}
