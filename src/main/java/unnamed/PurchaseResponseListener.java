package unnamed;

import app.telmerex.telmerex.MainActivity;

import java.util.List;

/**
 * finishPurchase's answer when no granted purchase waits under the transaction id (DispatchLambda's
 * default kind): acknowledges the owned "subs" purchase with that id, else billing_acknowledge_failed.
 */
public final class PurchaseResponseListener implements BillingConnection.PurchasesListener {
    private final MainActivity activity;
    private final String transactionId;
    private final MethodResult result;

    public PurchaseResponseListener(MainActivity activity, String transactionId, MethodResult result) {
        this.activity = activity;
        this.transactionId = transactionId;
        this.result = result;
    }

    @Override
    public void onProductsQueried(BillingResult billingResult, List<ProductHolder> purchases) {
        for (ProductHolder owned : purchases) {
            if (billingResult.responseCode == 0 && owned.purchaseToken().equals(transactionId)) {
                activity.acknowledgePurchase(owned, transactionId, result);
                return;
            }
        }
        result.error("billing_acknowledge_failed", "No purchase with this transactionId.", null);
    }
}
