package unnamed;

import kotlin.jvm.functions.Function0;

/** Kotlin's lazy { } (kotlin.LazyKt.lazy): the value is computed once, on first use. */
public final class LazyValue {
    private final kotlin.Lazy lazy;

    public LazyValue(Function0 initializer) {
        this.lazy = kotlin.LazyKt.lazy(initializer);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
