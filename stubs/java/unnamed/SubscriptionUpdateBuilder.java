package unnamed;

/** Stand-in for Play Billing's SubscriptionUpdateParams.Builder. */
public class SubscriptionUpdateBuilder {
    public Object oldToken;
    public int replacementMode;
    public boolean allowMissingToken;
}
