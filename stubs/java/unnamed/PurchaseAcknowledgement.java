package unnamed;

/** Placeholder for the billing job: only the members the merged classes call. */
public class PurchaseAcknowledgement {
    public int responseCode;
    public String token;
}
