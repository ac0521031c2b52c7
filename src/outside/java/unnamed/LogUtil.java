/*
 * Writes tagged Android log lines whose text comes from formatMessage, which can append a
 * throwable's indented stack trace. Every log call runs under the shared lock. The index checks
 * build readable IndexOutOfBoundsException messages for bad single indexes and for bad start/end
 * ranges.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.net.UnknownHostException;

public abstract class LogUtil {
    public static volatile Handler handler;
    /**
     * The logging methods and the cause-chain walk in formatMessage all synchronize on this one
     * object, so lines from different threads are written one at a time.
     */
    public static final Object lock;

    /**
     * Appends the trace on new lines, each indented by two spaces, with tabs turned into four
     * spaces. For "A" with trace "X\n\tat B" the result is "A\n  X\n      at B\n".
     */
    public static String formatMessage(String message, final Throwable throwable) {
        String s = null;
        if (throwable != null) {
            Throwable t = throwable;
            synchronized (LogUtil.lock) {
                while (t != null) {
                    // An UnknownHostException anywhere in the cause chain replaces the whole trace
                    // with a one-line note.
                    if (t instanceof UnknownHostException) {
                        s = "UnknownHostException (no network)";
                        break;
                    }
                    t = t.getCause();
                }
                if (s == null) {
                    s = Log.getStackTraceString(throwable).trim().replace("\t", "    ");
                }
            }
        }
        // With a null throwable s stays null and the message is returned unchanged.
        if (!TextUtils.isEmpty(s)) {
            final StringBuilder sb = new StringBuilder();
            sb.append(message);
            sb.append("\n  ");
            final StringBuilder append = sb.append(s.replace("\n", "\n  "));
            append.append('\n');
            message = append.toString();
        }
        return message;
    }

    public static void logCodecError(final Exception ex) {
        synchronized (LogUtil.lock) {
            Log.d("DefaultCodec", formatMessage("MediaCodec error", ex));
        }
    }

    public static void logDebug(final String tag, final String message) {
        synchronized (LogUtil.lock) {
            Log.d(tag, formatMessage(message, null));
        }
    }

    public static void logError(final String tag, final String message) {
        synchronized (LogUtil.lock) {
            Log.e(tag, formatMessage(message, null));
        }
    }

    public static void logErrorWithThrowable(final String tag, final String message, final Throwable t) {
        synchronized (LogUtil.lock) {
            Log.e(tag, formatMessage(message, t));
        }
    }

    public static void logInfo(final String tag, final String message) {
        synchronized (LogUtil.lock) {
            Log.i(tag, formatMessage(message, null));
        }
    }

    public static void logWarning(final String tag, final String message) {
        synchronized (LogUtil.lock) {
            Log.w(tag, formatMessage(message, null));
        }
    }

    public static void logWarningWithThrowable(final String tag, final String message, final Throwable t) {
        synchronized (LogUtil.lock) {
            Log.w(tag, formatMessage(message, t));
        }
    }

    /**
     * Passes only when 0 <= index < size. Index -1 gives "index (-1) must not be negative", and
     * index 5 with size 5 gives "index (5) must be less than size (5)".
     */
    public static void checkIndex(final int index, final int size) {
        String s;
        if (index < 0 || index >= size) {
            if (index < 0) {
                s = Formatter.format("%s (%s) must not be negative", new Object[] { "index", index });
            }
            else {
                if (size < 0) {
                    // With a negative size the text goes to LibraryLog.fail and the method returns
                    // instead of throwing here.
                    LibraryLog.fail(Errors.concat(size, "negative size: "));
                    return;
                }
                s = Formatter.format("%s (%s) must be less than size (%s)", new Object[] { "index", index, size });
            }
            throw new IndexOutOfBoundsException(s);
        }
    }

    /**
     * Passes only when 0 <= start <= end <= size. Start 2, end 1 and size 5 reach the last branch:
     * "end index (1) must not be less than start index (2)".
     */
    public static void checkPositionIndexes(final int start, final int end, final int size) {
        if (start < 0 || end < start || end > size) {
            String s;
            if (start < 0 || start > size) {
                s = badPositionIndex("start index", start, size);
            }
            else if (end < 0 || end > size) {
                s = badPositionIndex("end index", end, size);
            }
            else {
                s = Formatter.format("end index (%s) must not be less than start index (%s)", new Object[] { end, start });
            }
            throw new IndexOutOfBoundsException(s);
        }
    }

    /**
     * Returns null after the LibraryLog.fail call when index is non-negative but size is negative.
     */
    public static String badPositionIndex(final String desc, final int index, final int size) {
        if (index < 0) {
            return Formatter.format("%s (%s) must not be negative", new Object[] { desc, index });
        }
        if (size >= 0) {
            return Formatter.format("%s (%s) must not be greater than size (%s)", new Object[] { desc, index, size });
        }
        LibraryLog.fail(Errors.concat(size, "negative size: "));
        return null;
    }

    static {
        lock = new Object();
    }
}
