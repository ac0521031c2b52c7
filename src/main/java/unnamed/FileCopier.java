/*
 * Copies a FileInputStream into a file while capping its size and letting an ImportMonitor stop
 * the copy. The input is listed in the monitor's stream set under its lock for the length of the
 * copy, and a finally block removes it again. The monitor's check method runs before the file is
 * opened, before each read and write, and after the last read. Any failure deletes the partial
 * file and is rethrown unchanged.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CancellationException;

public abstract class FileCopier {

    public static void copyStreamToFile(FileInputStream input, File file, long maxBytes, ImportMonitor tracker) throws IOException, FileTooLargeException, CancellationException {
        boolean closed;
        try {
            // If the monitor is already done, the input is closed at once instead of being listed.
            synchronized (tracker.lock) {
                if (tracker.done) {
                    closed = true;
                } else {
                    tracker.streams.add(input);
                    closed = false;
                }
            }
            if (closed) {
                try {
                    input.close();
                } catch (Throwable ignored) {
                }
            }
            try {
                try {
                    if (maxBytes < 0) {
                        throw new IllegalArgumentException("maxBytes must not be negative");
                    }
                    tracker.check();
                    FileOutputStream output = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[65536];
                        long total = 0;
                        while (true) {
                            tracker.check();
                            // reads at most one byte past the limit so an oversized stream is detected
                            int read = input.read(buffer, 0, (int) Math.min(65536, maxBytes - total + 1));
                            if (read < 0) break;
                            if (read == 0) continue;
                            // Example: with maxBytes 100 the first read asks for 101 bytes.
                            // Receiving 101 makes total exceed 100 and raises
                            // FileTooLargeException(101) before any of those bytes are written.
                            if ((total += read) <= maxBytes) {
                                tracker.check();
                                output.write(buffer, 0, read);
                                continue;
                            }
                            throw new FileTooLargeException(total);
                        }
                        tracker.check();
                    } catch (Throwable throwable) {
                        CloseableUtils.closeFinally(output, throwable);
                        throw throwable;
                    }
                    output.close();
                } catch (Exception exception) {
                    file.delete();
                    throw exception;
                }
            } finally {
                synchronized (tracker.lock) {
                    tracker.streams.remove(input);
                }
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Relies on an unchecked generic cast, so any Throwable, checked or not, leaves the method as
     * it is, without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }
}
