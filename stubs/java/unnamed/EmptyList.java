package unnamed;

import java.util.List;

/** Stands in for kotlin.collections.EmptyList; hands on to kotlin-stdlib's emptyList(). */
public final class EmptyList {
    public static final List INSTANCE = kotlin.collections.CollectionsKt.emptyList();

    private EmptyList() {
    }
}
