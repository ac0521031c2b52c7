package unnamed;

/** Stand-in for androidx.activity.result.ActivityResultCallback. */
public interface ActivityResultCallback {
    void onResult(Object result);
}
