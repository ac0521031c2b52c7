package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient (no store, no account). It answers unpaid: it
 * connects, lists the subscription products of its catalogue, owns nothing, and a launched
 * purchase flow ends as cancelled by the user (code 1). Answers come later on the main looper,
 * as the service's do.
 */
public class BillingConnection {
    public interface ConnectionListener {
        void onSetupFinished(BillingResult result);
    }

    public interface ProductDetailsListener {
        void onProductDetailsQueried(BillingResult result, ProductQueryResult products);
    }

    public interface PurchasesListener {
        void onProductsQueried(BillingResult result, List<ProductHolder> purchases);
    }

    public interface AcknowledgeListener {
        void onAcknowledged(BillingResult result);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult result, List<ProductHolder> purchases);
    }

    /** The products configured on the store side (as in the store's console). */
    public static final List<StoreProduct> catalogue = Arrays.asList(
            new StoreProduct("telmerex_pro_monthly", "Telmerex Pro (monthly)", Collections.singletonList(
                    new SubscriptionOffer("monthly-trial", new PricingPhaseList(
                            new PricingPhase("Free", 0L, "P1W", 1, 2),
                            new PricingPhase("$4.99", 4990000L, "P1M", 0, 1))))),
            new StoreProduct("telmerex_pro_yearly", "Telmerex Pro (yearly)", Collections.singletonList(
                    new SubscriptionOffer("yearly", new PricingPhaseList(
                            new PricingPhase("$39.99", 39990000L, "P1Y", 0, 1))))));

    public final PurchasesUpdatedListener updatesListener;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public BillingConnection(Context context, PurchasesUpdatedListener updatesListener) {
        this.updatesListener = updatesListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(ConnectionListener listener) {
        handler.post(() -> {
            ready = true;
            listener.onSetupFinished(new BillingResult(0));
        });
    }

    /** Answers the catalogue's products among productIds, in catalogue order. */
    public void queryProductDetails(List<String> productIds, ProductDetailsListener listener) {
        List<StoreProduct> products = new ArrayList<>();
        for (StoreProduct product : catalogue) {
            if (productIds.contains(product.productId)) {
                products.add(product);
            }
        }
        handler.post(() -> listener.onProductDetailsQueried(new BillingResult(ready ? 0 : -1), new ProductQueryResult(products)));
    }

    /** Answers the owned purchases of the type ("subs"): none. */
    public void queryPurchases(String productType, PurchasesListener listener) {
        handler.post(() -> listener.onProductsQueried(new BillingResult(ready ? 0 : -1), new ArrayList<>()));
    }

    /**
     * Starts the purchase flow of a catalogue product (code 4 for another product); its end comes
     * through the PurchasesUpdatedListener.
     */
    public BillingResult launchFlow(Activity activity, FlowParamsBuilder params) {
        String productId = params.productParams.get(0).details.productId;
        String accountId = params.accountId;
        if (!ready) {
            return new BillingResult(-1);
        }
        boolean known = false;
        for (StoreProduct product : catalogue) {
            known |= product.productId.equals(productId);
        }
        if (!known) {
            return new BillingResult(4);
        }
        completeFlow(productId, accountId);
        return new BillingResult(0);
    }

    /** The user's end of a launched flow: cancelled (code 1), as nothing is bought here. */
    protected void completeFlow(String productId, String accountId) {
        handler.post(() -> updatesListener.onPurchasesUpdated(new BillingResult(1), null));
    }

    /** Acknowledges a purchase: code 8 (not owned), as nothing is owned here. */
    public void acknowledgePurchase(String purchaseToken, AcknowledgeListener listener) {
        BillingResult result = new BillingResult(8, "Item not owned.");
        handler.post(() -> listener.onAcknowledged(result));
    }
}
