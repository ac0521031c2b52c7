package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's BillingClient (no store, no account). It answers unpaid: it
 * connects, lists the subscription products of its catalogue, owns nothing, and a launched
 * purchase flow ends as cancelled by the user (code 1). Answers come later on the main looper,
 * as the service's do. Only tests may make it paid (setPaidForTests): a flow then completes as
 * purchased and the purchase is owned until the client goes.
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

    private static volatile boolean paid;

    /** Tests only: makes launched flows complete as purchased. No production path calls it. */
    public static void setPaidForTests(boolean value) {
        paid = value;
    }

    public final PurchasesUpdatedListener updatesListener;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ProductHolder> owned = new ArrayList<>();
    private boolean ready;

    public BillingConnection(Context context, PurchasesUpdatedListener updatesListener) {
        this.context = context;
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

    /** Answers the owned purchases of the type ("subs"). */
    public void queryPurchases(String productType, PurchasesListener listener) {
        List<ProductHolder> purchases = new ArrayList<>(owned);
        handler.post(() -> listener.onProductsQueried(new BillingResult(ready ? 0 : -1), purchases));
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
        if (!paid) {
            handler.post(() -> updatesListener.onPurchasesUpdated(new BillingResult(1), null));
            return new BillingResult(0);
        }
        ProductHolder purchase;
        try {
            purchase = new ProductHolder(new JSONObject()
                    .put("orderId", "GPA.STANDIN-" + owned.size())
                    .put("packageName", context.getPackageName())
                    .put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 1)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", accountId)
                    .put("acknowledged", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.add(purchase);
        handler.post(() -> updatesListener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(purchase)));
        return new BillingResult(0);
    }

    /** Acknowledges an owned purchase; code 8 (not owned) for an unknown token. */
    public void acknowledgePurchase(String purchaseToken, AcknowledgeListener listener) {
        int code = 8;
        for (ProductHolder purchase : owned) {
            if (purchase.purchaseToken().equals(purchaseToken)) {
                try {
                    purchase.json.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                code = 0;
            }
        }
        BillingResult result = new BillingResult(code, code == 0 ? "" : "Item not owned.");
        handler.post(() -> listener.onAcknowledged(result));
    }
}
