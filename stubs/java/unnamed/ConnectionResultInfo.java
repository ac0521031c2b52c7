package unnamed;

/** Stands in for Play services' ConnectionResult: its status code (0 = success). */
public final class ConnectionResultInfo {
    public final int statusCode;

    public ConnectionResultInfo(int statusCode) {
        this.statusCode = statusCode;
    }
}
