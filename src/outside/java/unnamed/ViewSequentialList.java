/*
 * Presents a list view over a backing list, where size, emptiness and range removal go straight to
 * the backing list on each call. Element access goes through a list iterator that wraps the
 * backing list's iterator at the same index. The variant set by the constructor chooses which of
 * three wrapping iterators is used with the function stored in transform.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * Implements a {@code List} view over a {@code List} that maps its elements using a function.
 */
public final class ViewSequentialList
        <Source, Target>
        extends AbstractSequentialList
        <Target>
        implements Serializable {

    public final List
            <Source> backingList;
    public final Object
            transform;
    public final int variant;


    public ViewSequentialList(List<Source> backingList, MappingFunction function) {
        // A null backing list throws NullPointerException here, while the function is stored
        // without a check.
        this.backingList = Objects.requireNonNull(backingList);
        this.transform = function;
        this.variant = 0;
    }

    public ViewSequentialList(List<Source> backingList, TransformFunction transform) {
        this.backingList = Objects.requireNonNull(backingList);
        this.transform = transform;
        this.variant = 1;
    }

    public ViewSequentialList(List<Source> backingList, ProjectionFunction transform) {
        this.backingList = Objects.requireNonNull(backingList);
        this.transform = transform;
        this.variant = 2;
    }

    @Override
    public boolean isEmpty() {
        switch (variant) {
            case 0:
                return backingList.isEmpty();
            case 1:
                return backingList.isEmpty();
            case 2:
                return backingList.isEmpty();
            default:
                return backingList.isEmpty();
        }
    }

    @Override
    public int size() {
        switch (variant) {
            case 0:
                return backingList.size();
            case 1:
                return backingList.size();
            case 2:
                return backingList.size();
            default:
                return backingList.size();
        }
    }

    /**
     * Clearing the backing list's subList removes those elements from the backing list itself, and
     * AbstractList.clear reaches the backing list through this method.
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        switch (variant) {
            case 0:
                backingList.subList(fromIndex, toIndex).clear();
                break;
            case 1:
                backingList.subList(fromIndex, toIndex).clear();
                break;
            default:
                backingList.subList(fromIndex, toIndex).clear();
                break;
        }
    }

    /**
     * The index goes unchanged to the backing list's listIterator, which rejects indexes outside 0
     * to size.
     */
    @Override
    public ListIterator<Target> listIterator(int index) {
        switch (variant) {
            case 0:
                return new ConvertingListIterator(this, backingList.listIterator(index), 1);
            case 1:
                return new ProjectingListIterator(this, backingList.listIterator(index), 1);
            default:
                return new MappingListIterator (this, backingList.listIterator(index), 1);
        }
    }
}
