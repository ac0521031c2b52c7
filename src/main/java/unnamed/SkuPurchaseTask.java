/*
 * Runs one of two jobs picked by the constructor used, storing its arguments in shared generic
 * fields that run casts back. In mode 0 it either discards a downloaded file when the bridge is
 * closing or the job is cancelled, or registers a TokenEntry under the token and delivers a map
 * describing the file. Mode 1 reads a billing result and purchase list. It then answers "failed",
 * restores a purchased entry for the requested product, or launches a purchase flow that may
 * replace another owned subscription.
 */
package unnamed;

import android.text.TextUtils;

import app.telmerex.telmerex.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

/**
 * Mode 0 hands a downloaded media file to the bridge under a token; mode 1 restores
 * an owned purchase or launches a purchase flow for a product.
 */
public final class SkuPurchaseTask
        implements Runnable
{
    /**
     * Set to 0 by the media constructor and 1 by the billing constructor; run sends every non-zero
     * value to the billing branch.
     */
    public final int mode;
    /**
     * These fields hold different argument types per mode, so each cast in run is only valid for
     * the mode set by the same constructor.
     */
    public final Object primary;
    public final Object owner;
    public final Object output;
    public final String key;
    public final Object request;
    public final Object options;
    /**
     * In mode 1 this holds the constructor's purchaseToken argument, which run later passes on as
     * the flow's accountId.
     */
    public final String label;
    public final Object entries;

    public SkuPurchaseTask(LocalVideoBridge bridge, DecodeJob job, File file, String token, OwnerRequest request, Map objectMap, String link, String cueId)
    {
        this.mode = 0;
        this.primary = bridge;
        this.owner = job;
        this.output = file;
        this.key = token;
        this.request = request;
        this.options = objectMap;
        this.label = link;
        this.entries = cueId;
    }

    /**
     * Keeps the billing result, the activity, the reply to answer, the purchase holders, the
     * wanted product id, its product params, the value used as account id and the billing
     * connection.
     */
    public SkuPurchaseTask(BillingResult result, MainActivity activity, MethodResult p42, List iQ, String subscription, ProductParams productParams, String purchaseToken, BillingConnection billingClient)
    {
        this.mode = 1;
        this.primary = result;
        this.owner = activity;
        this.output = p42;
        this.entries = iQ;
        this.key = subscription;
        this.request = productParams;
        this.label = purchaseToken;
        this.options = billingClient;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
            {
                LocalVideoBridge bridge = (LocalVideoBridge) primary;
                DecodeJob job = (DecodeJob) owner;
                File file = (File) output;

                String subscribeKey = key;

                OwnerRequest ownerRequest = (OwnerRequest) request;
                String ownerId = ownerRequest.ownerId;

                Map mQ = (Map) options;

                String link = label;
                String cueId = (String) entries;

                // Don't run if the service is stopped or the job got canceled.
                if (bridge.closing || job.cancelled.get())
                {
                    // The file is deleted and a null map is delivered, so the job still receives a
                    // result.
                    file.delete();
                    bridge.deliverResult(job, null, null);
                }
                else
                {
                    String requestId = ownerRequest.requestId;

                    // The entry is stored under the token before delivery, so it already exists by
                    // the time the job gets the map.
                    bridge.tokens.put(subscribeKey, new TokenEntry(ownerId, requestId, file));

                    // The link argument is delivered under the key "mediaHash".
                    Map map = MapBuilders.mapOf(
                            new KeyValue("token", subscribeKey),
                            new KeyValue("path", file.getAbsolutePath()),
                            new KeyValue("ownerId", ownerId),
                            new KeyValue("requestId", requestId),
                            new KeyValue("mediaHash", link),
                            new KeyValue("cueId", cueId)
                    );

                    // Combines the caller's extra entries with the entries built above.
                    map = MapBuilders.mergeMaps(mQ, map);

                    bridge.deliverResult(job, map, null);
                }
                break;
            }
            default:
            {
                BillingResult loaded = (BillingResult) primary;
                MainActivity activity = (MainActivity) owner;
                MethodResult p42 = (MethodResult) output;
                List<ProductHolder> iQ = (List<ProductHolder>) entries;
                ProductParams productParams = (ProductParams) request;
                BillingConnection billingClient = (BillingConnection) options;
                String subscription = key;

                // A non-zero response code ends the task: sessionPending is cleared, the reply
                // gets status "failed" and no flow is launched.
                if (loaded.responseCode != 0)
                {
                    Map<String, String> map = Collections.singletonMap("status", "failed");

                    activity.sessionPending = false;
                    p42.success(map);
                    return;
                }

                // Each holder becomes an OwnedPurchase that counts as purchased only when
                // purchaseState is 1; a holder with a null token makes requireNonNull throw
                // NullPointerException.
                ArrayList<OwnedPurchase> owned = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iQ, 10));

                for (ProductHolder purchase : iQ)
                {
                    owned.add(new OwnedPurchase(Objects.requireNonNull(purchase.purchaseToken()), purchase.productIds(), purchase.purchaseState() == 1));
                }

                // An already purchased product is restored instead of bought again.
                OwnedPurchase restorable = null;

                // Takes the first purchased entry whose ids include the wanted product; for wanted
                // "pro" and entries [basic] then [pro], both purchased, the second is chosen.
                for (OwnedPurchase candidate : owned)
                {
                    if (candidate.purchased && candidate.productIds.contains(subscription))
                    {
                        restorable = candidate;
                        break;
                    }
                }

                if (restorable != null)
                {
                    ProductHolder match = null;

                    // Finds the first holder with the same token; since restorable was built from
                    // a holder in iQ, a match exists unless the list changed meanwhile.
                    for (ProductHolder purchase : iQ)
                    {
                        if (Objects2.areEqual(purchase.purchaseToken(), restorable.token))
                        {
                            match = purchase;
                            break;
                        }
                    }

                    if (match == null)
                    {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }

                    // A restore clears the pending flag, caches the holder and answers "restored"
                    // without starting any flow.
                    activity.sessionPending = false;
                    activity.cachePurchase(match);
                    p42.success(activity.buildPurchaseResult("restored", match));
                    return;
                }

                // A purchase of another owned product is replaced by the new one.
                Set ownedIds = CollectionsKt.toSet(activity.subscriptionProductIds);

                // The first purchased entry that lacks the wanted product but lists an id found in
                // the activity's subscription ids becomes the one to replace.
                OwnedPurchase upgradable = null;

                search:
                for (OwnedPurchase candidate : owned)
                {
                    ArrayList ids = candidate.productIds;

                    if (candidate.purchased && !ids.contains(subscription) && !ids.isEmpty())
                    {
                        for (Object id : ids)
                        {
                            if (ownedIds.contains((String) id))
                            {
                                upgradable = candidate;
                                break search;
                            }
                        }
                    }
                }

                String oldToken;

                if (upgradable != null)
                {
                    oldToken = upgradable.token;
                }
                else
                {
                    oldToken = null;
                }

                // Used when nothing is replaced: replacement mode 0, no old token, and
                // allowMissingToken lets it pass the checks below.
                SubscriptionUpdateBuilder updateBuilder = new SubscriptionUpdateBuilder();
                updateBuilder.replacementMode = 0;
                updateBuilder.allowMissingToken = true;

                List localParams = CollectionsKt.of(productParams);
                ArrayList<ProductParams> pH = new ArrayList<>(localParams);

                if (oldToken != null)
                {
                    // No external id is passed, so noExternalId is true and hasOld depends only on
                    // oldToken; an empty token string fails "must be provided" and run returns
                    // without launching.
                    boolean hasOld = !(TextUtils.isEmpty(oldToken) && TextUtils.isEmpty(null));
                    boolean noExternalId = TextUtils.isEmpty(null);

                    if (hasOld && !noExternalId)
                    {
                        Checks.fail("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        return;
                    }

                    if (!hasOld && noExternalId)
                    {
                        Checks.fail("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                        return;
                    }

                    // With an old token the default builder is swapped for one carrying that token
                    // and replacement mode 6; its allowMissingToken is left at its default.
                    SubscriptionUpdate update = new SubscriptionUpdate();
                    update.oldToken = oldToken;
                    update.replacementMode = 6;

                    updateBuilder = new SubscriptionUpdateBuilder();
                    updateBuilder.oldToken = update.oldToken;
                    updateBuilder.replacementMode = update.replacementMode;
                }

                // The reply is answered below only if the launch fails; otherwise it stays on the
                // activity as pendingSessionResult.
                activity.pendingSessionResult = p42;

                ArrayList tokens = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iQ, 10));

                for (ProductHolder purchase : iQ)
                {
                    tokens.add(purchase.purchaseToken());
                }

                // Records the tokens of every purchase known before the flow starts.
                activity.pendingPurchaseIds = CollectionsKt.toSet(tokens);

                // The flow needs at least one product params entry and no null entries; either
                // failure stops run before launch.
                if (pH.isEmpty())
                {
                    Checks.fail("Details of the products must be provided.");
                    return;
                }

                for (ProductParams ru : pH)
                {
                    if (ru == null)
                    {
                        Checks.fail("ProductDetailsParams cannot be null.");
                        return;
                    }
                }

                FlowParamsBuilder bolImpl = new FlowParamsBuilder();

                // optString gives an empty string when packageName is absent, so a missing key
                // counts as no package name.
                boolean empty = pH.get(0).details.json.optString("packageName").isEmpty();

                bolImpl.hasPackageName = !empty;
                bolImpl.accountId = label;

                // Example: with old token "t1" hasOld is true and the middle branch builds an
                // update with mode 6; with the default builder hasOld is false but
                // allowMissingToken still selects it, giving a null token and mode 0.
                boolean hasOld = !(TextUtils.isEmpty((String) updateBuilder.oldToken) && TextUtils.isEmpty(null));
                boolean noExternalId = TextUtils.isEmpty(null);

                SubscriptionUpdate cld;

                if (hasOld && !noExternalId)
                {
                    Checks.fail("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    cld = null;
                }
                else if (updateBuilder.allowMissingToken || hasOld || !noExternalId)
                {
                    cld = new SubscriptionUpdate();
                    cld.oldToken = (String) updateBuilder.oldToken;
                    cld.replacementMode = updateBuilder.replacementMode;
                }
                else
                {
                    Checks.fail("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                    cld = null;
                }

                bolImpl.updateParams = cld;
                bolImpl.legacyItems = new ArrayList<>();
                bolImpl.productParams = CollectionsKt.toList(pH);

                // A non-zero launch code resets the activity's playback state and answers
                // "failed"; a zero code leaves the reply pending.
                BillingResult e = billingClient.launchFlow(activity, bolImpl);

                if (e.responseCode != 0)
                {
                    activity.resetPlaybackState();

                    Map<String, String> map = Collections.singletonMap("status", "failed");

                    p42.success(map);
                }

                break;
            }
        }
    }

}
