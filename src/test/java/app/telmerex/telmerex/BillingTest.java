/*
 * Robolectric tests of MainActivity's app.telmerex/billing channel, called through ChannelCalls
 * the way the Dart side calls it. The activity's own billing client acts as a store where nothing
 * is owned and a purchase ends cancelled. PaidStore replaces it for a user whose purchases
 * succeed, are kept and can be acknowledged. A messenger listener, set before each test, records
 * the calls the native side makes back into Dart, so pushed updates can be checked once the main
 * looper has run.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BillingConnection;
import unnamed.BillingResult;
import unnamed.EngineMessenger;
import unnamed.ProductHolder;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * An account binding in this UUID form is accepted, while user-42 in argumentsAreChecked is
     * refused with invalid_args.
     */
    private static final String BINDING = "3f2b8c1e-9d4a-4b7e-8f10-2a6c5d9e0b14";
    private MainActivity activity;
    /**
     * Each method call sent to Dart, stored as {channel, method, arguments}; events are ignored.
     */
    private final List<Object[]> dartCalls = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.messenger.setListener(new EngineMessenger.Listener() {
            @Override
            public void onEvent(String channel, Object event) {
            }

            @Override
            public void onMethodCall(String channel, String method, Object arguments) {
                dartCalls.add(new Object[] {channel, method, arguments});
            }
        });
    }

    /** The store of a paying user, for tests alone: a flow ends purchased and the purchase is owned. */
    static final class PaidStore extends BillingConnection {
        /**
         * The purchases made through this store, in order; the list size numbers the next orderId,
         * so the first one is GPA.TEST-0.
         */
        private final List<ProductHolder> owned = new ArrayList<>();
        private final String packageName;

        PaidStore(MainActivity activity) {
            // Takes over the existing client's updatesListener, so purchase updates still reach
            // the listener the activity registered after this store replaces the client.
            super(activity, activity.billingClient.updatesListener);
            packageName = activity.getPackageName();
        }

        @Override
        protected void completeFlow(String productId, String accountId) {
            ProductHolder purchase;
            try {
                purchase = new ProductHolder(new JSONObject().put("orderId", "GPA.TEST-" + owned.size())
                        .put("packageName", packageName).put("productIds", new JSONArray().put(productId))
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 1)
                        .put("purchaseToken", UUID.randomUUID().toString()).put("obfuscatedAccountId", accountId)
                        .put("acknowledged", false));
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked, so a failure stops the test.
                throw new IllegalStateException(e);
            }
            owned.add(purchase);
            // Posted rather than called directly, so the update arrives on a later handler turn
            // after completeFlow returns, with result code 0.
            handler.post(() -> updatesListener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(purchase)));
        }

        @Override
        public void queryPurchases(String productType, PurchasesListener listener) {
            // Works on a copy, so purchases made after the query do not change its answer.
            List<ProductHolder> purchases = new ArrayList<>(owned);
            // The result code is 0 when the connection is ready and -1 otherwise.
            handler.post(() -> listener.onProductsQueried(new BillingResult(isReady() ? 0 : -1), purchases));
        }

        @Override
        public void acknowledgePurchase(String purchaseToken, AcknowledgeListener listener) {
            for (ProductHolder purchase : owned) {
                if (purchase.purchaseToken().equals(purchaseToken)) {
                    try {
                        // Marks the owned purchase acknowledged in place, so later queries report
                        // it that way.
                        purchase.json.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    handler.post(() -> listener.onAcknowledged(new BillingResult(0, "")));
                    return;
                }
            }
            // Tokens this store does not own are passed to the base store's handling.
            super.acknowledgePurchase(purchaseToken, listener);
        }
    }

    /** Calls a billing method as the Dart side does; answers "success", "error <code>" or "notImplemented", and the value. */
    private Object[] call(String method, Object... keysAndValues) {
        return ChannelCalls.call(activity, "app.telmerex/billing", method, ChannelCalls.args(keysAndValues));
    }

    private Map<?, ?> answer(String method, Object... keysAndValues) {
        // Answers that are not maps are wrapped under value, so finishPurchase's true is read with
        // get("value").
        Object value = ChannelCalls.value(call(method, keysAndValues));
        return value instanceof Map ? (Map<?, ?>) value : Collections.singletonMap("value", value);
    }

    @Test
    public void productsAreListedWithPriceAndTrialDays() {
        Object[] answer = call("products");
        assertEquals("success", answer[0]);
        List<?> products = (List<?>) answer[1];
        // There are two products, the monthly one first; the yearly one has no trial, so its
        // freeTrialDays key is absent rather than zero.
        assertEquals(2, products.size());
        Map<?, ?> monthly = (Map<?, ?>) products.get(0);
        assertEquals("telmerex_pro_monthly", monthly.get("id"));
        // The price is the recurring phase's, not the free trial's; the trial is P1W once.
        assertEquals("$4.99", monthly.get("displayPrice"));
        assertEquals("P1M", monthly.get("subscriptionPeriod"));
        assertEquals(7, monthly.get("freeTrialDays"));
        Map<?, ?> yearly = (Map<?, ?>) products.get(1);
        assertEquals("$39.99", yearly.get("displayPrice"));
        assertFalse(yearly.containsKey("freeTrialDays"));
    }

    @Test
    public void unpaidStoreOwnsNothingAndAPurchaseEndsCancelled() {
        // With nothing owned, status and restore both report none, and a purchase of a known
        // product ends cancelled.
        assertEquals("none", answer("status").get("status"));
        assertEquals("none", answer("restore").get("status"));
        assertEquals("cancelled", answer("purchase", "productId", "telmerex_pro_monthly", "accountBinding", BINDING).get("status"));
        // No call result is left waiting after the cancelled flow.
        assertNull(activity.pendingSessionResult);
        assertEquals("none", answer("status").get("status"));
        // An unknown product id fails instead of cancelling.
        assertEquals("failed", answer("purchase", "productId", "telmerex_unknown", "accountBinding", BINDING).get("status"));
    }

    @Test
    public void paidPurchaseIsGrantedRestoredPushedAndAcknowledged() {
        // Swapped in before any call, so every later billing call goes to the paying store.
        activity.billingClient = new PaidStore(activity);
        Map<?, ?> purchased = answer("purchase", "productId", "telmerex_pro_monthly", "accountBinding", BINDING);
        assertEquals("purchased", purchased.get("status"));
        assertEquals("telmerex_pro_monthly", purchased.get("productId"));
        assertEquals(BINDING, purchased.get("accountBinding"));
        String transactionId = (String) purchased.get("transactionId");
        // The transaction stays pending, keyed by its id, until finishPurchase.
        assertTrue(activity.pendingPurchases.containsKey(transactionId));

        // Owned: status and a second purchase restore it instead of buying again.
        assertEquals(transactionId, answer("status").get("transactionId"));
        assertEquals("restored", answer("purchase", "productId", "telmerex_pro_monthly", "accountBinding", BINDING).get("status"));

        // An update that no call waits for is pushed to the Dart side as restored.
        activity.billingClient.updatesListener.onPurchasesUpdated(new BillingResult(0),
                Collections.singletonList(activity.pendingPurchases.get(transactionId)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dartCalls.size());
        assertEquals("app.telmerex/billing", dartCalls.get(0)[0]);
        assertEquals("transactionUpdate", dartCalls.get(0)[1]);
        assertEquals("restored", ((Map<?, ?>) dartCalls.get(0)[2]).get("status"));

        // Acknowledging answers true and removes the pending entry.
        assertEquals(true, answer("finishPurchase", "transactionId", transactionId).get("value"));
        assertFalse(activity.pendingPurchases.containsKey(transactionId));
        // Acknowledged, it is no longer waiting, but the owned purchase is still found by its id.
        assertEquals(true, answer("finishPurchase", "transactionId", transactionId).get("value"));
        // An id that was never issued fails with billing_acknowledge_failed.
        assertEquals("error billing_acknowledge_failed", call("finishPurchase", "transactionId", "no-such-id")[0]);
    }

    @Test
    public void argumentsAreChecked() {
        // A purchase without a productId is refused.
        assertEquals("error invalid_args", call("purchase", "accountBinding", BINDING)[0]);
        assertEquals("error invalid_args", call("purchase", "productId", "telmerex_pro_monthly", "accountBinding", "user-42")[0]);
        // A blank transactionId counts as missing and comes with the message Missing
        // transactionId.
        Object[] blank = call("finishPurchase", "transactionId", "  ");
        assertEquals("error invalid_args", blank[0]);
        assertEquals("Missing transactionId.", blank[1]);
        // Refused calls leave no result waiting.
        assertNull(activity.pendingSessionResult);
    }
}
