/*
 * Parses an NPT range string into start and end times in milliseconds. A missing end is stored as
 * the undefined marker, and DEFAULT_RANGE starts at 0 with no end. Any failure, including
 * malformed input, leaves parse unchanged through rethrowUnchecked.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Specifies an NPT (Normal Play Time) range to get from a media stream.
 */
public final class NptRange
{
    public static final NptRange DEFAULT_RANGE = new NptRange(0L, -9223372036854775807L);
    /**
     * Requires "npt:" or "npt=", a start of digits and dots or "now", a dash with at most one
     * whitespace character on each side, and an optional end; matches demands the whole string
     * fit.
     */
    public static final Pattern NPT_PATTERN = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?");
    /**
     * The start of the range in milliseconds.
     */
    public final long startMs;
    /**
     * The end of the range in milliseconds, or {@code -9223372036854775807L} if undefined.
     */
    public final long endMs;

    public NptRange(long startMs, long endMs)
    {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public static NptRange parse(String value)
    {
        try
        {
            Matcher matcher = NPT_PATTERN.matcher(value);

            if (!matcher.matches())
            {
                throw ParserErrors.malformed(value, null);
            }

            String startGroup = matcher.group(1);

            if (startGroup == null)
            {
                throw ParserErrors.malformed(value, null);
            }

            long startMs;

            // "now" is treated as a start of 0.
            if (startGroup.equals("now"))
            {
                startMs = 0L;
            }
            else
            {
                // Seconds are scaled and truncated, so "1.5" gives 1500; a start such as "1.2.3"
                // matches the pattern but Float.parseFloat throws NumberFormatException, which is
                // not wrapped as malformed.
                startMs = (long) (Float.parseFloat(startGroup) * 1000.0F);
            }

            String endGroup = matcher.group(2);

            long endMs;

            if (endGroup == null)
            {
                endMs = -9223372036854775807L;
            }
            else
            {
                float endSeconds;

                try
                {
                    endSeconds = Float.parseFloat(endGroup);
                }
                catch (NumberFormatException e)
                {
                    throw ParserErrors.malformed(endGroup, e);
                }

                endMs = (long) (endSeconds * 1000.0F);

                // An end before the start is rejected, but an equal end is allowed; "npt=5-3"
                // gives 5000 and 3000 and fails.
                if (endMs < startMs)
                {
                    throw ParserErrors.malformed(value, null);
                }
            }

            return new NptRange(startMs, endMs);
        }
        catch (Throwable thrown)
        {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // The cast to a type parameter is unchecked, so the same throwable leaves unchanged; the
        // RuntimeException return type lets callers write throw before the call.
        throw (T) thrown;
    }
}
