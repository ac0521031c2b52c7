/*
 * A holder whose value slot starts as a new DefaultValueSlot.
 */
package unnamed;

public final class DefaultHolder extends HolderBase {
    public final ValueSlot value;

    public DefaultHolder() {
        super();
        this.value = new DefaultValueSlot();
    }
}
