package unnamed;

import app.telmerex.telmerex.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * finishPurchase once billing is connected: acknowledges the granted purchase waiting under the
 * transaction id, or, when none waits here, the owned purchase with that id. Kind 4 is
 * DispatchLambda's default kind, which does the same (still outside the build).
 */
public final class TransactionTask implements Function1<Boolean, Unit> {
    private final MainActivity activity;
    private final String transactionId;
    private final MethodResult result;

    public TransactionTask(MainActivity activity, String transactionId, MethodResult result, int kind) {
        this.activity = activity;
        this.transactionId = transactionId;
        this.result = result;
    }

    @Override
    public Unit invoke(Boolean connected) {
        if (!connected) {
            result.error("billing_unavailable", "Google Play delivery confirmation is unavailable.", null);
            return Unit.INSTANCE;
        }
        ProductHolder purchase = activity.pendingPurchases.get(transactionId);
        if (purchase != null) {
            activity.acknowledgePurchase(purchase, transactionId, result);
            return Unit.INSTANCE;
        }
        activity.billingClient.queryPurchases("subs", (billingResult, purchases) -> {
            for (ProductHolder owned : purchases) {
                if (billingResult.responseCode == 0 && owned.purchaseToken().equals(transactionId)) {
                    activity.acknowledgePurchase(owned, transactionId, result);
                    return;
                }
            }
            result.error("billing_acknowledge_failed", "No purchase with this transactionId.", null);
        });
        return Unit.INSTANCE;
    }
}
