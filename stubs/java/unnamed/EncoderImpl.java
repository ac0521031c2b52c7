package unnamed;

import java.util.concurrent.Executor;

/** Stands in for CameraX's EncoderImpl: its clock, executor and error report. */
public abstract class EncoderImpl {
    /** The encoder's time source. */
    public interface Clock {
        long uptimeUs();
    }

    public final Clock timeProvider;
    public final Executor executor;

    protected EncoderImpl(Clock timeProvider, Executor executor) {
        this.timeProvider = timeProvider;
        this.executor = executor;
    }

    public abstract void handleError(int error, String message, Throwable t);
}
