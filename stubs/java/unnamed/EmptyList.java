package unnamed;

import java.util.AbstractList;

import kotlin.collections.CollectionsKt;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class EmptyList extends AbstractList {
    public static final EmptyList INSTANCE = new EmptyList();

    @Override
    public Object get(int index) {
        return CollectionsKt.emptyList().get(index);
    }

    @Override
    public int size() {
        return 0;
    }
}
