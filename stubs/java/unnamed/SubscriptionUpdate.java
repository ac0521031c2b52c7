package unnamed;

/** Stand-in for Play Billing's BillingFlowParams.SubscriptionUpdateParams: the purchase replaced. */
public class SubscriptionUpdate {
    public String oldToken;
    public int replacementMode;
}
