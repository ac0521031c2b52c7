package unnamed;

/** Media3's time and error-code helpers (androidx.media3.common.util.Util) under the name the code uses. */
public final class BinarySearch {
    private BinarySearch() {
    }

    /** The driver code in a platform diagnostics text. */
    public static int parseDiagnosticCode(String diagnosticsInfo) {
        return androidx.media3.common.util.Util.getErrorCodeFromPlatformDiagnosticsInfo(diagnosticsInfo);
    }

    /** The playback error code for a MediaDrm error code. */
    public static int drmErrorCodeFor(int mediaDrmErrorCode) {
        return androidx.media3.common.util.Util.getErrorCodeForMediaDrmErrorCode(mediaDrmErrorCode);
    }

    public static long msToUs(long timeMs) {
        return androidx.media3.common.util.Util.msToUs(timeMs);
    }
}
