package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.net.UnknownHostException;

public abstract class LogUtil {
    public static volatile Handler handler;
    public static final Object lock;

    public static String formatMessage(String message, final Throwable throwable) {
        String s = null;
        if (throwable != null) {
            Throwable t = throwable;
            synchronized (LogUtil.lock) {
                while (t != null) {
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

    public static void checkIndex(final int i, final int j) {
        String s;
        if (i < 0 || i >= j) {
            if (i < 0) {
                s = Formatter.format("%s (%s) must not be negative", new Object[] { "index", i });
            }
            else {
                if (j < 0) {
                    LibraryLog.fail(Errors.concat(j, "negative size: "));
                    return;
                }
                s = Formatter.format("%s (%s) must be less than size (%s)", new Object[] { "index", i, j });
            }
            throw new IndexOutOfBoundsException(s);
        }
    }

    public static void checkPositionIndexes(final int n, final int i, final int j) {
        if (n < 0 || i < n || i > j) {
            String s;
            if (n < 0 || n > j) {
                s = badPositionIndex("start index", n, j);
            }
            else if (i < 0 || i > j) {
                s = badPositionIndex("end index", i, j);
            }
            else {
                s = Formatter.format("end index (%s) must not be less than start index (%s)", new Object[] { i, n });
            }
            throw new IndexOutOfBoundsException(s);
        }
    }

    public static String badPositionIndex(final String s, final int i, final int j) {
        if (i < 0) {
            return Formatter.format("%s (%s) must not be negative", new Object[] { s, i });
        }
        if (j >= 0) {
            return Formatter.format("%s (%s) must not be greater than size (%s)", new Object[] { s, i, j });
        }
        LibraryLog.fail(Errors.concat(j, "negative size: "));
        return null;
    }

    static {
        lock = new Object();
    }
}
