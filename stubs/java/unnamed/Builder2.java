package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.AbstractCollection;

/** Stands in for Guava's ImmutableList.Builder (dubbed-video compose); hands on to it. */
public class Builder2 {
    private final ImmutableList.Builder items;

    public Builder2(int capacity) {
        items = ImmutableList.builderWithExpectedSize(capacity);
    }

    public void add(Object item) {
        items.add(item);
    }

    public void addAll(Object[] more) {
        items.add(more);
    }

    public AbstractCollection build() {
        return items.build();
    }
}
