/*
 * A shared marker object exposed through INSTANCE; its only behaviour is printing as "Active".
 */
package unnamed;

public final class ActiveState implements StateMarker {
    public static final ActiveState INSTANCE;

    static {
        INSTANCE = new ActiveState();
    }

    @Override
    public String toString() {
        return "Active";
    }
}
