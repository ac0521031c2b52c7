/*
 * Stateless byte and stream helpers that do not depend on each other. They close quietly, widen
 * int arrays to long arrays, copy a fixed byte count or a whole stream through an 8192-byte
 * buffer, and test byte prefixes.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public abstract class IoUtils {
    /**
     * Null is ignored and checked close errors are swallowed, but RuntimeExceptions still
     * propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * An int[] is copied into a new long[] of the same length, so {1, -2} becomes {1L, -2L}. A
     * long[] is returned as it is, and any other value, null included, gives null.
     */
    public static long[] toLongArray(Serializable ref) {
        if (ref instanceof int[]) {
            int[] ints = (int[]) ref;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (ref instanceof long[]) {
            return (long[]) ref;
        }
        return null;
    }

    public static void copyBytes(ByteReader inputStream, ByteWriter output, int length) throws IOException {
        byte[] buffer = new byte[8192];
        while (length > 0) {
            // Reads at most 8192 bytes per pass; for example, a length of 10000 reads 8192 bytes,
            // then 1808.
            int min = Math.min(length, 8192);
            int read = inputStream.read(buffer, 0, min);
            // A short read logs a message and ends the copy, so fewer than length bytes may be
            // written without any exception reaching the caller.
            if (read != min) {
                Logger.log("Failed to copy the given amount of bytes from the inputstream to the output stream.");
                break;
            }
            length -= read;
            output.write(buffer, 0, read);
        }
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        while (true) {
            int n = input.read(buffer);
            // Copies until end of stream; a read that returns 0 simply loops again.
            if (n != -1) {
                output.write(buffer, 0, n);
            } else {
                return;
            }
        }
    }

    public static boolean startsWith(byte[] target, byte[] prefix) {
        // A null prefix, or a target shorter than the prefix, gives false; an empty prefix matches
        // any target.
        if (prefix != null && target.length >= prefix.length) {
            for (int i = 0; i < prefix.length; i++) {
                if (target[i] != prefix[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
