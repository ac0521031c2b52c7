/*
 * Answers one purchase call after the billing connection attempt. If billing is not connected, the
 * call gets billing_unavailable. Otherwise the product's details come from the activity's
 * productDetailsById cache, or are queried on a miss, and launch passes them with the owned
 * subscriptions to SkuPurchaseTask.
 */
package unnamed;

import app.telmerex.telmerex.MainActivity;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * purchase once billing is connected: the product's details, then the owned "subs" purchases for
 * SkuPurchaseTask's billing mode; BridgeHandler.onPurchasesUpdated answers a launched flow later.
 */
public final class PurchaseTask implements Function1<Boolean, Unit> {
    private final MainActivity activity;
    private final String productId;
    private final String accountBinding;
    private final MethodResult result;

    public PurchaseTask(MainActivity activity, String productId, String accountBinding, MethodResult result, int kind) {
        this.activity = activity;
        this.productId = productId;
        this.accountBinding = accountBinding;
        this.result = result;
    }

    @Override
    public Unit invoke(Boolean connected) {
        if (!connected) {
            result.error("billing_unavailable", "Google Play is unavailable.", null);
        } else if (activity.productDetailsById.containsKey(productId)) {
            launch();
        } else {
            // Every product the query returns is cached by its id. If productId is still absent
            // afterwards, for example when the product list is empty, the call gets a success of
            // {status: failed} rather than an error.
            activity.billingClient.queryProductDetails(Collections.singletonList(productId), (billingResult, products) -> {
                for (StoreProduct product : products.products) {
                    activity.productDetailsById.put(product.productId, product);
                }
                if (activity.productDetailsById.containsKey(productId)) {
                    launch();
                } else {
                    result.success(Collections.singletonMap("status", "failed"));
                }
            });
        }
        // Function1 requires a return value, but Unit.INSTANCE carries nothing; the answer goes
        // through result.
        return Unit.INSTANCE;
    }

    // SkuPurchaseTask's billing mode weighs the owned "subs" purchases and launches the flow.
    private void launch() {
        // Precondition: productId is already in productDetailsById. Both callers check this first,
        // so the get below does not yield null here.
        BillingConnection client = activity.billingClient;
        ProductParams params = new ProductParams(activity.productDetailsById.get(productId));
        client.queryPurchases("subs", (billingResult, purchases) ->
                new SkuPurchaseTask(billingResult, activity, result, purchases, productId, params, accountBinding, client).run());
    }
}
