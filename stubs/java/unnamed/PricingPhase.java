package unnamed;

/** Stand-in for Play Billing's ProductDetails.PricingPhase: one price step of an offer. */
public class PricingPhase {
    public final String formattedPrice;
    public final long priceMicros;
    /** ISO-8601 period, e.g. "P1M". */
    public final String billingPeriod;
    public final int cycleCount;
    /** 1 = infinite recurring, 2 = finite recurring, 3 = non recurring. */
    public final int recurrenceMode;

    public PricingPhase(String formattedPrice, long priceMicros, String billingPeriod, int cycleCount, int recurrenceMode) {
        this.formattedPrice = formattedPrice;
        this.priceMicros = priceMicros;
        this.billingPeriod = billingPeriod;
        this.cycleCount = cycleCount;
        this.recurrenceMode = recurrenceMode;
    }
}
