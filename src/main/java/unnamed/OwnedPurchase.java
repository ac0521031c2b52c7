package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An owned purchase as SkuPurchaseTask weighs it: its token, its products, and whether it is purchased. */
public final class OwnedPurchase {
    public final String token;
    public final ArrayList productIds;
    public final boolean purchased;

    public OwnedPurchase(String token, List productIds, boolean purchased) {
        this.token = token;
        this.productIds = new ArrayList<>(productIds);
        this.purchased = purchased;
    }
}
