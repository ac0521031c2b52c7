package unnamed;

import android.os.SystemClock;

/** The clock of the capture-duration tracker (kind 19): monotonic nanoseconds. */
public final class NanoClock {
    public final int kind;

    public NanoClock(int kind) {
        this.kind = kind;
    }

    public Long now() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
