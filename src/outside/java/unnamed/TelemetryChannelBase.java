/*
 * Declares abstract operations on bf4 and bd4 owners: taking listener and waiter heads, linking a
 * waiter to the next, setting a waiter's thread, and three compare-and-set methods that return a
 * boolean.
 */
package unnamed;

public abstract class TelemetryChannelBase {
   public static final kv0 clientTelemetryKey;
   public static final kv0[] telemetryKeys;

   public abstract uc4 takeListeners(bf4 owner);

   public abstract zc4 takeWaiters(bf4 owner);

   public abstract void linkNext(zc4 waiter, zc4 next);

   public abstract void setThread(zc4 waiter, Thread thread);

   public abstract boolean compareAndSetListeners(bf4 owner, uc4 expected, uc4 update);

   public abstract boolean compareAndSetValue(bd4 owner, Object expected, Object update);

   public abstract boolean compareAndSetWaiters(bd4 owner, zc4 expected, zc4 update);

   static {
      // telemetryKeys holds this same instance as its only element.
      kv0 clientTelemetry = new kv0(1L, "CLIENT_TELEMETRY");
      clientTelemetryKey = clientTelemetry;
      kv0[] keys = new kv0[]{clientTelemetry};
      telemetryKeys = keys;
   }
}
