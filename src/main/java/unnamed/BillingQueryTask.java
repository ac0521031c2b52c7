/*
 * Turns the billing connection outcome into an answer on the waiting call: either an immediate
 * error, or a purchases or product-details query that answers later.
 */
package unnamed;

import app.telmerex.telmerex.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Once billing is connected, answers the subscription products (kind 0, through
 * DispatchingCallback.onProductDetailsQueried) or the owned subscription (kind 1).
 */
public final class BillingQueryTask implements Function1<Boolean, Unit> {
    private final MainActivity activity;
    private final MethodResult result;
    private final int kind;

    public BillingQueryTask(MainActivity activity, MethodResult result, int kind) {
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Boolean connected) {
        // A false outcome answers at once with billing_unavailable and starts no query.
        if (!connected) {
            result.error("billing_unavailable", "Google Play is unavailable.", null);
        } else if (kind == 1) {
            activity.queryPurchases(result);
        } else {
            // The callback gets the same kind, activity and result, so onProductDetailsQueried
            // answers the call later, not this method.
            activity.billingClient.queryProductDetails(activity.subscriptionProductIds, new DispatchingCallback(kind, activity, result)::onProductDetailsQueried);
        }
        return Unit.INSTANCE;
    }
}
