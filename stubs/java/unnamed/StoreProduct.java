package unnamed;

import java.util.List;

import org.json.JSONObject;

/** Stand-in for Play Billing's ProductDetails: a subscription product and its offers. */
public class StoreProduct {
    public final String productId;
    public final String displayName;
    public final List<SubscriptionOffer> offers;
    public final JSONObject json = new JSONObject();

    public StoreProduct(String productId, String displayName, List<SubscriptionOffer> offers) {
        this.productId = productId;
        this.displayName = displayName;
        this.offers = offers;
    }
}
