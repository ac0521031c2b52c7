package unnamed;

import android.os.CancellationSignal;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

/**
 * One document import (the picker's copy into app storage). FileCopier registers the stream it
 * reads under lock; cancel() marks the import done, closes those streams and cancels the signal
 * handed to the document provider, so that check() and a blocked read both end the copy.
 */
public final class ImportMonitor {
    public final Object lock = new Object();
    public final ArrayList<Closeable> streams = new ArrayList<>();
    public final CancellationSignal signal = new CancellationSignal();
    public volatile boolean done;

    public void check() {
        if (done) {
            throw new CancellationException("Import cancelled.");
        }
    }

    public void cancel() {
        ArrayList<Closeable> open;
        synchronized (lock) {
            done = true;
            open = new ArrayList<>(streams);
        }
        signal.cancel();
        for (Closeable stream : open) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
