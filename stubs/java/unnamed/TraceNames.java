package unnamed;

/** WorkManager role (DispatchRunnable 11, DispatchTask2 4): a minimal compiling type. */
public final class TraceNames {
    public static String format(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
