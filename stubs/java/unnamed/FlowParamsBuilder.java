package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play Billing's BillingFlowParams(.Builder): what a purchase flow is launched with. */
public class FlowParamsBuilder {
    public boolean hasPackageName;
    public String accountId;
    public SubscriptionUpdate updateParams;
    public ArrayList legacyItems;
    public List<ProductParams> productParams;
}
