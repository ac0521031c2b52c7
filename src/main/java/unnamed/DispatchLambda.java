/*
 * One Callback class multiplexed by kind: the three captured objects and the argument of invoke
 * are cast differently in each branch. Kind 0 forwards the outcome of a finished Deferred into a
 * CompletableDeferred. Kind 1 validates a schedule request map, stores a JSON record in a
 * ScheduleCoordinator, persists it and sets an AlarmManager alarm. Kind 2 hands a PendingResult
 * and a resolved context to handler.attachCameraProvider, and kind 3 reports a file_too_large
 * error. Every other kind handles a billing delivery confirmation. All branches run inside one try
 * whose catch rethrows through sneakyThrow.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;

import app.telmerex.telmerex.MainActivity;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;

import org.json.JSONObject;

/**
 * A single Callback whose behaviour depends on kind. The three captured objects are cast separately in
 * each case, so pairing a kind with the wrong arguments fails with ClassCastException on the first
 * invoke.
 */
public final class DispatchLambda implements Callback {
   /**
    * For kind 1 these hold the coordinator, the request map and the ScheduleRequest; for the
    * default branch they hold the activity, the product id and the MethodResult.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   /**
    * Only 0 to 3 have their own case; any other value, negative ones included, runs the default
    * billing branch.
    */
   public final int kind;

   public DispatchLambda(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * The type of t changes with kind: a nullable Throwable for 0, an AtomicBoolean for 1, a Void
    * (so always null) for 2, a MethodResult for 3 and a Boolean otherwise.
    */
   @Override
   public final Object invoke(Object t) {
      try {
         switch (this.kind) {
            // Completion handler. A null throwable means the source completed normally, and its
            // value goes through transform into target. A CancellationException cancels target, and any
            // other error completes it exceptionally.
            case 0: {
               Deferred source = (Deferred)this.first;
               CompletableDeferred target = (CompletableDeferred)this.second;
               Callback transform = (Callback)this.third;
               Throwable error = (Throwable)t;
               if (error != null) {
                  if (error instanceof CancellationException) {
                     target.cancel((CancellationException)error);
                  } else {
                     target.completeExceptionally(error);
                  }
               } else {
                  // This line runs only when error is null, after normal completion, so
                  // getCompleted returns a value; target is completed with the transformed value,
                  // not the raw one.
                  target.complete(transform.invoke(source.getCompleted()));
               }

               return Unit.INSTANCE;
            }
            // Six keys are read in a fixed order: id, ownerToken, revision, attemptId,
            // fireAtUtcEpochMillis and expiresAtUtcEpochMillis. The first one that is absent or of
            // the wrong type reaches its own Checks.fail message and returns null. With both id
            // and ownerToken missing, only Missing id is raised; an id stored as a number counts
            // as missing.
            case 1: {
               ScheduleCoordinator coordinator = (ScheduleCoordinator)this.first;
               Map request = (Map)this.second;
               ScheduleRequest scheduleRequest = (ScheduleRequest)this.third;
               AtomicBoolean cancelFlag = (AtomicBoolean)t;
               Object value = request.get("id");
               String id = null;
               if (value instanceof String) {
                  id = (String)value;
               }

               if (id != null) {
                  value = request.get("ownerToken");
                  String owner = null;
                  if (value instanceof String) {
                     owner = (String)value;
                  }

                  if (owner != null) {
                     value = request.get("revision");
                     Number revisionNumber = null;
                     if (value instanceof Number) {
                        revisionNumber = (Number)value;
                     }

                     if (revisionNumber != null) {
                        // Any Number is accepted and truncated by longValue, so a revision of 3.9
                        // becomes 3; both times below are truncated the same way.
                        long revision = revisionNumber.longValue();
                        value = request.get("attemptId");
                        String attemptId = null;
                        if (value instanceof String) {
                           attemptId = (String)value;
                        }

                        if (attemptId != null) {
                           value = request.get("fireAtUtcEpochMillis");
                           Number fireAtNumber = null;
                           if (value instanceof Number) {
                              fireAtNumber = (Number)value;
                           }

                           if (fireAtNumber != null) {
                              long fireAt = fireAtNumber.longValue();
                              value = request.get("expiresAtUtcEpochMillis");
                              Number expiresAtNumber = null;
                              if (value instanceof Number) {
                                 expiresAtNumber = (Number)value;
                              }

                              if (expiresAtNumber != null) {
                                 long expiresAt = expiresAtNumber.longValue();
                                 // Range checks run only once all six keys exist: id 1 to 160
                                 // chars, owner non-empty, revision 0 or more, attemptId 1 to 128
                                 // chars.
                                 if (id.length() <= 0
                                    || id.length() > 160
                                    || owner.length() <= 0
                                    || revision < 0L
                                    || attemptId.length() <= 0
                                    || attemptId.length() > 128) {
                                    Checks.failRequirement("Failed requirement.");
                                    return null;
                                 }

                                 // ensureActive runs here, before any coordinator state is read,
                                 // and again after persist and after the alarm call; the later two
                                 // sit inside the try, so anything they throw also discards the
                                 // record.
                                 coordinator.ensureActive(scheduleRequest, cancelFlag);
                                 // All three gates are strict: the owner must equal the current
                                 // token, fireAt must lie in the future, and expiresAt must exceed
                                 // fireAt. An expiresAt equal to fireAt already fails, and any
                                 // failure returns blocked/ownerOrExpired.
                                 if (owner.equals(coordinator.currentOwner.ownerToken)
                                    && fireAt > System.currentTimeMillis()
                                    && expiresAt > fireAt) {
                                    JSONObject existing = (JSONObject)coordinator.records.get(id);
                                    long storedRevision;
                                    // A missing record counts as revision -1, so any valid
                                    // revision passes. Only a strictly greater stored revision
                                    // blocks: resending 5 over a stored 5 replaces it, while 4
                                    // returns staleRevision.
                                    if (existing != null) {
                                       storedRevision = existing.optLong("revision");
                                    } else {
                                       storedRevision = -1L;
                                    }

                                    if (storedRevision > revision) {
                                       return ScheduleCoordinator.buildResult(id, owner, revision, attemptId, "blocked", "staleRevision");
                                    }

                                    Map grant = NotificationHelper.getNotificationStatus(coordinator.context);
                                    // Both flags must match Boolean.TRUE; a missing key or a null
                                    // value counts as disabled and yields blocked/permission.
                                    if (!Objects2.equal(grant.get("notificationsEnabled"), Boolean.TRUE) || !Objects2.equal(grant.get("channelEnabled"), Boolean.TRUE)) {
                                       return ScheduleCoordinator.buildResult(id, owner, revision, attemptId, "blocked", "permission");
                                    }

                                    JSONObject record = (new JSONObject())
                                       .put("id", id)
                                       .put("ownerToken", owner)
                                       .put("revision", revision)
                                       .put("generation", scheduleRequest.generation)
                                       .put("attemptId", attemptId)
                                       .put("fireAtUtcEpochMillis", fireAt)
                                       .put("expiresAtUtcEpochMillis", expiresAt);
                                    value = request.get("title");
                                    String title = null;
                                    if (value instanceof String) {
                                       title = (String)value;
                                    }

                                    // Title and body are checked before anything is written or
                                    // cancelled, so a missing one leaves records and alarms
                                    // unchanged.
                                    if (title == null) {
                                       Checks.fail("Missing title");
                                       return null;
                                    }

                                    record = record.put("title", title);
                                    value = request.get("body");
                                    String body = null;
                                    if (value instanceof String) {
                                       body = (String)value;
                                    }

                                    if (body == null) {
                                       Checks.fail("Missing body");
                                       return null;
                                    }

                                    // A fresh random nonce is made each time a request is
                                    // scheduled; it is read back from the record for discardRecord
                                    // if a later step throws.
                                    record = record.put("body", body).put("nonce", UUID.randomUUID().toString()).put("state", "scheduled");
                                    // If a record already exists for this id, its alarm is
                                    // cancelled before the replacement is stored.
                                    JSONObject previous = (JSONObject)coordinator.records.get(id);
                                    if (previous != null) {
                                       coordinator.cancelAlarm(previous);
                                    }

                                    // Copy-on-write update of the stored records.
                                    Map records = coordinator.records;
                                    Map updated;
                                    // An empty map becomes an immutable singleton; otherwise a
                                    // LinkedHashMap copy is made, and putting an existing id again
                                    // keeps its original position.
                                    if (records.isEmpty()) {
                                       updated = Collections.singletonMap(id, record);
                                    } else {
                                       AbstractMap copy = new LinkedHashMap(records);
                                       copy.put(id, record);
                                       updated = copy;
                                    }

                                    coordinator.records = updated;
                                    try {
                                       coordinator.persist();
                                       coordinator.ensureActive(scheduleRequest, cancelFlag);
                                       // The time is checked again because persist and
                                       // ensureActive have run since the first check; an elapsed
                                       // fire time goes to the catch like any other failure.
                                       if (fireAt <= System.currentTimeMillis()) {
                                          throw new IllegalStateException("Fire time elapsed");
                                       }

                                       AlarmManager manager = coordinator.alarmManager();
                                       // With RTC_WAKEUP, fireAt is wall-clock
                                       // UTC milliseconds, and the alarm may fire while the device
                                       // is idle.
                                       manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fireAt, coordinator.pendingIntentFor(record));
                                       coordinator.ensureActive(scheduleRequest, cancelFlag);
                                       return ScheduleCoordinator.buildResult(id, owner, revision, attemptId, "accepted", null);
                                    } catch (Exception failure) {
                                       // Any exception after the map swap removes the record
                                       // again, given its id, owner, revision and nonce, and then
                                       // the same exception is rethrown.
                                       ScheduleCoordinator.discardRecord(coordinator, id, owner, revision, record.getString("nonce"), null, 16);
                                       throw failure;
                                    }
                                 }

                                 return ScheduleCoordinator.buildResult(id, owner, revision, attemptId, "blocked", "ownerOrExpired");
                              }

                              Checks.fail("Missing UTC expiry");
                              return null;
                           }

                           Checks.fail("Missing UTC fire time");
                           return null;
                        }

                        Checks.fail("Missing attempt identity");
                        return null;
                     }

                     Checks.fail("Missing revision");
                     return null;
                  }

                  Checks.fail("Missing owner");
                  return null;
               }

               Checks.fail("Missing id");
               return null;
            }
            // The returned Void is the argument itself, which can only be null.
            case 2: {
               PluginHandler handler = (PluginHandler)this.first;
               PendingResult pending = (PendingResult)this.second;
               Context context = (Context)this.third;
               Void done = (Void)t;
               handler.attachCameraProvider(pending, ContextHelper.resolve(context));
               return done;
            }
            case 3: {
               // Here second is a FileInfo and third a Long limit. With documentKind "PDF" the
               // message reads "Selected PDF document exceeds the size limit.", and the details
               // carry fileName, actualBytes and maxBytes.
               String documentKind = (String)this.first;
               KeyValue[] details = new KeyValue[]{
                  new KeyValue("fileName", ((FileInfo)this.second).name),
                  new KeyValue("actualBytes", ((FileInfo)this.second).size),
                  new KeyValue("maxBytes", (Long)this.third)
               };
               ((MethodResult)t).error("file_too_large", "Selected " + documentKind + " document exceeds the size limit.", MapBuilders.mapOf(details));
               return Unit.INSTANCE;
            }
            default: {
               MainActivity activity = (MainActivity)this.first;
               String productId = (String)this.second;
               MethodResult result = (MethodResult)this.third;
               // t must be a non-null Boolean; unboxing null throws NullPointerException.
               boolean confirmed = (Boolean)t;
               if (confirmed) {
                  // A product already held in pendingPurchases is acknowledged directly. Otherwise
                  // subs purchases are queried with a listener that carries productId and result,
                  // and without a client the result gets billing_unavailable.
                  ProductHolder product = (ProductHolder)activity.pendingPurchases.get(productId);
                  if (product != null) {
                     activity.acknowledgePurchase(product, productId, result);
                  } else {
                     BillingConnection client = activity.billingClient;
                     if (client == null) {
                        result.error("billing_unavailable", "Google Play is unavailable.", null);
                     } else {
                        client.queryPurchases("subs", new PurchaseResponseListener(activity, productId, result));
                     }
                  }
               } else {
                  // A false confirmation also reports billing_unavailable, with its own message.
                  result.error("billing_unavailable", "Google Play delivery confirmation is unavailable.", null);
               }

               return Unit.INSTANCE;
            }
         }
      } catch (Throwable thrown) {
         // Throwables from every branch pass through with their identity unchanged; nothing is
         // wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so nothing is checked at run time and the throwable escapes as
      // is; the RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
