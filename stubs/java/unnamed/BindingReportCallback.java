package unnamed;

/** Stand-in for Play services' connection-report callback. */
public interface BindingReportCallback {
    void onStatusChanged(ConnectionResultInfo result);
}
