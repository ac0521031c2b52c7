package unnamed;

/** Stand-in for Play Billing's Purchase.PendingPurchaseUpdate: a tagged JSON value. */
public class JsonSlot {
    public final int kind;
    public final Object value;

    public JsonSlot(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
