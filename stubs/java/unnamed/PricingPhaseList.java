package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/** Stand-in for Play Billing's ProductDetails.PricingPhases: the phases of an offer, in order. */
public class PricingPhaseList {
    public final ArrayList<PricingPhase> phases;

    public PricingPhaseList(PricingPhase... phases) {
        this.phases = new ArrayList<>(Arrays.asList(phases));
    }
}
