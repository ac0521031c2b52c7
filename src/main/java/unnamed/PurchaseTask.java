package unnamed;

import app.telmerex.telmerex.MainActivity;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * purchase once billing is connected: the product's details, then the owned "subs" purchases; an
 * owned purchase of the product is restored, else a flow is launched for the account binding
 * (replacing, in mode 6, an owned purchase of another subscription product), and
 * BridgeHandler.onPurchasesUpdated answers later. SkuPurchaseTask's mode 1 does the same after
 * the purchase query (still outside the build).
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
            activity.billingClient.queryProductDetails(Collections.singletonList(productId), (billingResult, products) -> {
                for (StoreProduct product : products) {
                    activity.productDetailsById.put(product.productId, product);
                }
                if (activity.productDetailsById.containsKey(productId)) {
                    launch();
                } else {
                    result.success(Collections.singletonMap("status", "failed"));
                }
            });
        }
        return Unit.INSTANCE;
    }

    private void launch() {
        BillingConnection client = activity.billingClient;
        client.queryPurchases("subs", (billingResult, purchases) -> {
            if (billingResult.responseCode != 0) {
                result.success(Collections.singletonMap("status", "failed"));
                return;
            }
            String oldToken = null;
            for (ProductHolder purchase : purchases) {
                if (purchase.purchaseState() != 1) {
                    continue;
                }
                if (purchase.productIds().contains(productId)) {
                    activity.cachePurchase(purchase);
                    result.success(activity.buildPurchaseResult("restored", purchase));
                    return;
                }
                if (oldToken == null && !Collections.disjoint(purchase.productIds(), activity.subscriptionProductIds)) {
                    oldToken = purchase.purchaseToken();
                }
            }
            // The call waits for the flow; purchases owned before it are not its answer.
            activity.pendingSessionResult = result;
            activity.pendingPurchaseIds.clear();
            for (ProductHolder purchase : purchases) {
                activity.pendingPurchaseIds.add(purchase.purchaseToken());
            }
            BillingResult launched = client.launchBillingFlow(activity, productId, accountBinding, oldToken, oldToken == null ? 0 : 6);
            if (launched.responseCode != 0) {
                activity.resetPlaybackState();
                result.success(Collections.singletonMap("status", "failed"));
            }
        });
    }
}
