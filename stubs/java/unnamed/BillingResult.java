package unnamed;

/** Stand-in for Play Billing's BillingResult: the response code of a billing call and its debug message. */
public class BillingResult {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode) {
        this(responseCode, "");
    }

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
