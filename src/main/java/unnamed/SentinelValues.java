/*
 * Seven distinct marker instances with no fields and no equals override, so they can be told apart
 * only by reference identity and must be compared with ==.
 */
package unnamed;

public final class SentinelValues {
    public static final SentinelValues SENTINEL_A = new SentinelValues();
    public static final SentinelValues SENTINEL_B = new SentinelValues();
    public static final SentinelValues SENTINEL_C = new SentinelValues();
    public static final SentinelValues SENTINEL_D = new SentinelValues();
    public static final SentinelValues SENTINEL_E = new SentinelValues();
    public static final SentinelValues SENTINEL_F = new SentinelValues();
    public static final SentinelValues SENTINEL_G = new SentinelValues();
}
