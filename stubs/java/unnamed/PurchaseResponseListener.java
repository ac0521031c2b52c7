package unnamed;

/** Placeholder for the billing job: only the members the merged classes call. */
public class PurchaseResponseListener {
    public PurchaseResponseListener(Object activity, String productId, ez0 result) {
    }
}
