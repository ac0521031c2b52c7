/*
 * Formats values for debug logs: a ByteBuffer's remaining bytes become hex text, and a count
 * becomes an hours:minutes:seconds.millis string.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class DebugFormats
{
	public static String toHexString(final ByteBuffer byteBuffer)
	{
		if (byteBuffer == null)
		{
			return "null";
		}
		// The start position is restored in finally, so reading the bytes leaves the caller's
		// buffer where it was. Bytes 0x0A and 0xFF give "0A FF", and an empty buffer gives an
		// empty string.
		final int position = byteBuffer.position();
		try
		{
			final byte[] array = new byte[byteBuffer.remaining()];
			byteBuffer.get(array);
			final StringBuilder sb = new StringBuilder();
			for (final byte b : array)
			{
				sb.append(String.format("%02X ", new Object[]
				{ b }));
			}
			return sb.toString().trim();
		}
		finally
		{
			((Buffer) byteBuffer).position(position);
		}
	}
	
	public static String formatDuration(final long time)
	{
		// The argument is divided by 1000 before every step, so it is read in thousandths of a
		// millisecond. For example, 3723004000 gives 3723004 ms, which formats as 01:02:03.004.
		final long hourCount = time / 1000L / 3600000L;
		final TimeUnit hours = TimeUnit.HOURS;
		final long minuteCount = (time / 1000L - hours.toMillis(hourCount)) / 60000L;
		final long secondCount = (time / 1000L - hours.toMillis(hourCount) - TimeUnit.MINUTES.toMillis(minuteCount)) / 1000L;
		final TimeUnit seconds = TimeUnit.SECONDS;
		return String.format(Locale.US, "%02d:%02d:%02d.%03d", new Object[]
		{
		hourCount,
				minuteCount,
				secondCount,
				time / 1000L - hours.toMillis(hourCount) - TimeUnit.MINUTES.toMillis(minuteCount) - seconds.toMillis(secondCount) });
	}
}
