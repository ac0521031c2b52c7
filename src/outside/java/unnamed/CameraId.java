/*
 * Wraps a camera identifier string; instances compare and hash by that string and print it with a
 * CameraId- prefix.
 */
package unnamed;

public final class CameraId {
    public final String id;

    public CameraId(String str) {
        this.id = str;
    }

    /**
     * Blank ids are reported to the library log; the constructor does not call this check, so
     * callers must.
     */
    public static void validate(String str) {
        if (TextChecks.isBlank(str)) {
            LibraryLog.report("CameraId cannot be null or blank!");
        }
    }

    public static String format(String str) {
        return StringConcat.join("CameraId-", str);
    }

    public final boolean equals(Object obj) {
        return (obj instanceof CameraId) && ObjectChecks.areEqual(this.id, ((CameraId) obj).id);
    }

    public final int hashCode() {
        // hashCode dereferences id, so a CameraId built with null fails here.
        return this.id.hashCode();
    }

    public final String toString() {
        return format(this.id);
    }
}
