package unnamed;

/** Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams: the product a flow buys. */
public class ProductParams {
    public final StoreProduct details;

    public ProductParams(StoreProduct details) {
        this.details = details;
    }
}
