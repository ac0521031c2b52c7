package unnamed;

/** Placeholder for the podcast-transcription job: only the members DispatchTask2 calls. */
public final class ResultChecker {
    public static void check(Object value) {
    }
}
