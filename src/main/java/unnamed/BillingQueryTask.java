package unnamed;

import app.telmerex.telmerex.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Once billing is connected, answers the subscription products (kind 0) or the owned
 * subscription (kind 1). The products answer is DispatchingCallback.onProductDetailsQueried's
 * (still outside the build).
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
        if (!connected) {
            result.error("billing_unavailable", "Google Play is unavailable.", null);
        } else if (kind == 1) {
            activity.queryPurchases(result);
        } else {
            activity.billingClient.queryProductDetails(activity.subscriptionProductIds, (billingResult, products) -> {
                if (billingResult.responseCode != 0) {
                    result.error("billing_unavailable", "Google Play is unavailable.", null);
                    return;
                }
                List<Map<String, Object>> entries = new ArrayList<>();
                for (StoreProduct product : products) {
                    activity.productDetailsById.put(product.productId, product);
                    entries.add(entry(product));
                }
                result.success(entries);
            });
        }
        return Unit.INSTANCE;
    }

    // {id, displayName, displayPrice, subscriptionPeriod, freeTrialDays?}: the price is the last
    // recurring phase's (else the last phase's); the trial is the first free phase, its ISO period
    // times its cycles (at least 1), a month counting 30 days and a year 365.
    private static Map<String, Object> entry(StoreProduct product) {
        SubscriptionOffer offer = MainActivity.selectOffer(product);
        List<PricingPhase> phases = offer == null || offer.pricing == null ? new ArrayList<>() : offer.pricing.phases;
        PricingPhase price = phases.isEmpty() ? null : phases.get(phases.size() - 1);
        PricingPhase trial = null;
        for (PricingPhase phase : phases) {
            if (phase.recurrenceMode == 1) {
                price = phase;
            }
            if (trial == null && phase.priceMicros == 0L) {
                trial = phase;
            }
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", product.productId);
        entry.put("displayName", product.displayName);
        entry.put("displayPrice", price == null || price.formattedPrice == null ? "" : price.formattedPrice);
        entry.put("subscriptionPeriod", price == null || price.billingPeriod == null ? "" : price.billingPeriod);
        Matcher matcher = trial == null ? null : Pattern.compile("^P(\\d+)([DWMY])$").matcher(trial.billingPeriod);
        if (matcher != null && matcher.find()) {
            int units = Math.max(trial.cycleCount, 1) * Integer.parseInt(matcher.group(1));
            String unit = matcher.group(2);
            entry.put("freeTrialDays", units * (unit.equals("W") ? 7 : unit.equals("M") ? 30 : unit.equals("Y") ? 365 : 1));
        }
        return entry;
    }
}
