package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileCopier {

    public static void copyStreamToFile(FileInputStream input, File file, long maxBytes, kk0 tracker) throws IOException, jk0, ye {
        boolean closed;
        try {
            synchronized (tracker.b) {
                if (tracker.d) {
                    closed = true;
                } else {
                    tracker.c.add(input);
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
                    tracker.a();
                    FileOutputStream output = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[65536];
                        long total = 0;
                        while (true) {
                            tracker.a();
                            // reads at most one byte past the limit so an oversized stream is detected
                            int read = input.read(buffer, 0, (int) Math.min(65536, maxBytes - total + 1));
                            if (read < 0) break;
                            if (read == 0) continue;
                            if ((total += (long) read) <= maxBytes) {
                                tracker.a();
                                output.write(buffer, 0, read);
                                continue;
                            }
                            throw new jk0(total);
                        }
                        tracker.a();
                    } catch (Throwable throwable) {
                        po4.a(output, throwable);
                        throw throwable;
                    }
                    output.close();
                } catch (Exception exception) {
                    file.delete();
                    throw exception;
                }
            } finally {
                synchronized (tracker.b) {
                    tracker.c.remove(input);
                }
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }
}
