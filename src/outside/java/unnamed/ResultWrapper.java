/*
 * Wraps a payload so toString gives, for example, "[Result: <Value: x>]".
 */
package unnamed;

public final class ResultWrapper {
    public final Object value;

    public ResultWrapper(Payload payload) {
        this.value = payload;
    }

    @Override
    public final String toString() {
        return "[Result: <" + ("Value: " + this.value) + ">]";
    }
}
