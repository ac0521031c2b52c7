package unnamed;

/** Stand-in for androidx.activity.result.ActivityResultCallback under the name the code uses. */
public interface v3 {
    void onResult(Object result);
}
