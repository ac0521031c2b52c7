package unnamed;

/** Placeholder for the billing job: only the members the merged classes call. */
public interface nl {
    void e(Object params, PurchaseResponseListener listener);
}
