package unnamed;

import kotlin.jvm.functions.Function1;

/** Stands in for Kotlin's Function1 (a one-argument callback) under the name the files use. */
public interface Callback extends Function1<Object, Object> {
}
