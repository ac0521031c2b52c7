package unnamed;

/**
 * Adds up the time the recogniser listened, from each onReadyForSpeech to its end of speech.
 * A negative or overflowing interval, or a restart that cuts an open one, makes the sum invalid.
 */
public final class CaptureDurationTracker {
    public final NanoClock clock;
    public Long intervalStart;
    public long elapsedNanos;
    public boolean intervalsValid = true;
    public boolean hasReadyInterval;
    public boolean readySeen;
    public boolean speechSeen;
    public boolean finished;

    public CaptureDurationTracker(NanoClock clock) {
        this.clock = clock;
    }

    public void closeInterval() {
        Long start = intervalStart;
        if (start == null) return;
        intervalStart = null;
        long length = clock.now() - start;
        if (length < 0 || Long.MAX_VALUE - elapsedNanos < length) {
            intervalsValid = false;
        } else {
            elapsedNanos += length;
        }
    }

    public void finish() {
        if (finished) return;
        closeInterval();
        finished = true;
    }
}
