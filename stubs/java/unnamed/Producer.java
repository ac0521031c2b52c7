package unnamed;

/** Stand-in for kotlin.jvm.functions.Function0 under the name the code uses: work that gives a value. */
public interface Producer {
    Object produce();
}
