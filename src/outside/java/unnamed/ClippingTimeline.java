/*
 * Wraps a timeline with exactly one window and exposes only the span between a start and an end
 * position in microseconds. The constructor validates and clamps the bounds once and stores start,
 * end, duration and the dynamic flag. getWindow and getPeriod then fill in the wrapped window 0
 * and period 0 and rewrite their positions relative to the clip start.
 */
package unnamed;

import androidx.media3.common.C;

/**
 * A clipped {@link Timeline}.
 */
public final class ClippingTimeline extends ForwardingTimeline {
    public final boolean isDynamic;
    public final long startUs;
    public final long endUs;
    public final long durationUs;


    public ClippingTimeline(Timeline timeline, long startPositionUs, long endPositionUs) throws TimelineException {
        super(timeline);
        // Long.MIN_VALUE as the end means "up to the window's end". Any other end earlier than the
        // start throws with reason 2.
        if (endPositionUs != Long.MIN_VALUE && endPositionUs < startPositionUs) {
            throw new TimelineException(2, startPositionUs, endPositionUs);
        }
        int windowCount = timeline.getWindowCount();
        // A wrapped timeline with zero windows or several windows is rejected with reason 0.
        if (windowCount != 1) {
            throw new TimelineException(0);
        }
        Window2 window = timeline.getWindow(0, new Window2(), 0L);
        long start = Math.max(0L, startPositionUs);
        // A start above zero needs a window that is seekable or live; otherwise reason 1 is
        // thrown.
        if (!window.isSeekable && start != 0L && !window.isLive) {
            throw new TimelineException(1);
        }
        long end;
        if (endPositionUs == Long.MIN_VALUE) {
            end = window.durationUs;
        } else {
            end = Math.max(0L, endPositionUs);
        }
        long windowDurationUs = window.durationUs;
        // With a known window duration, end is capped to it and start to end. For example,
        // duration 10000000, start 12000000 and an open end give start = end = 10000000, so the
        // duration is 0.
        if (windowDurationUs != C.TIME_UNSET) {
            if (end > windowDurationUs) {
                end = windowDurationUs;
            }
            if (start > end) {
                start = end;
            }
        }
        startUs = start;
        endUs = end;
        durationUs = end != C.TIME_UNSET ? end - startUs : C.TIME_UNSET;
        // The clip stays dynamic only if the window is dynamic and the clip reaches its end,
        // either an unset end or the known window duration.
        isDynamic = window.isDynamic && (end == C.TIME_UNSET || windowDurationUs != C.TIME_UNSET && end == windowDurationUs);
    }


    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        timeline.getPeriod(0, period, setIds);
        // Offsets are measured from the clip start. A period at window position 0 with start
        // 2000000 gets -2000000, and with duration 3000000 its period duration becomes 5000000,
        // which equals endUs.
        long positionInClipWindowUs = period.positionInWindowUs - startUs;
        long durationUs = this.durationUs;
        long periodDurationUs = durationUs != C.TIME_UNSET ? durationUs - positionInClipWindowUs : C.TIME_UNSET;
        // The period keeps its id and uid, and its ad playback state is replaced with
        // AdPlaybackStates.NONE.
        period.set(period.id, period.uid, 0, periodDurationUs, positionInClipWindowUs, AdPlaybackStates.NONE, false);
        return period;
    }


    @Override
    public final Window2 getWindow(int windowIndex, Window2 window, long defaultPositionProjectionUs) {
        timeline.getWindow(0, window, 0L);
        long startMs = BinarySearch.usToMs(startUs);
        window.positionInFirstPeriodUs += startUs;
        window.durationUs = durationUs;
        window.isDynamic = isDynamic;
        // The default position is clamped into [startUs, endUs] and then made relative to the
        // start. For example, 1000000 with start 2000000 and end 5000000 becomes 0.
        if (window.defaultPositionUs != C.TIME_UNSET) {
            window.defaultPositionUs = Math.max(window.defaultPositionUs, startUs);
            window.defaultPositionUs = endUs != C.TIME_UNSET ? Math.min(window.defaultPositionUs, endUs) : window.defaultPositionUs;
            window.defaultPositionUs -= startUs;
        }

        // Wall-clock times move forward by the clip start converted to milliseconds, and only when
        // they are set.
        if (window.presentationStartTimeMs != C.TIME_UNSET) {
            window.presentationStartTimeMs += startMs;
        }

        if (window.windowStartTimeMs != C.TIME_UNSET) {
            window.windowStartTimeMs += startMs;
        }

        return window;
    }
}
