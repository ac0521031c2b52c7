package unnamed;

/** Stand-in for Play Billing's ProductDetails.SubscriptionOfferDetails: an offer and its phases. */
public class SubscriptionOffer {
    public final String offerToken;
    public final PricingPhaseList pricing;

    public SubscriptionOffer(String offerToken, PricingPhaseList pricing) {
        this.offerToken = offerToken;
        this.pricing = pricing;
    }
}
