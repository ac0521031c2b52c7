package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class Builder2 {
    private final ArrayList items;

    public Builder2(int capacity) {
        items = new ArrayList(capacity);
    }

    public void add(Object item) {
        items.add(item);
    }

    public void addAll(Object[] more) {
        items.addAll(Arrays.asList(more));
    }

    public AbstractCollection build() {
        return new ArrayList(items);
    }
}
