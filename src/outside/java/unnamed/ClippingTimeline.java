package unnamed;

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
        if (endPositionUs != Long.MIN_VALUE && endPositionUs < startPositionUs) {
            throw new TimelineException(2, startPositionUs, endPositionUs);
        }
        int windowCount = timeline.getWindowCount();
        if (windowCount != 1) {
            throw new TimelineException(0);
        }
        Window2 window = timeline.getWindow(0, new Window2(), 0L);
        long start = Math.max(0L, startPositionUs);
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
        // -9223372036854775807L marks an unset time
        if (windowDurationUs != -9223372036854775807L) {
            if (end > windowDurationUs) {
                end = windowDurationUs;
            }
            if (start > end) {
                start = end;
            }
        }
        startUs = start;
        endUs = end;
        durationUs = end != -9223372036854775807L ? end - startUs : -9223372036854775807L;
        isDynamic = window.isDynamic && (end == -9223372036854775807L || windowDurationUs != -9223372036854775807L && end == windowDurationUs);
    }


    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        timeline.getPeriod(0, period, setIds);
        long positionInClipWindowUs = period.positionInWindowUs - startUs;
        long durationUs = this.durationUs;
        long periodDurationUs = durationUs != -9223372036854775807L ? durationUs - positionInClipWindowUs : -9223372036854775807L;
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
        if (window.defaultPositionUs != -9223372036854775807L) {
            window.defaultPositionUs = Math.max(window.defaultPositionUs, startUs);
            window.defaultPositionUs = endUs != -9223372036854775807L ? Math.min(window.defaultPositionUs, endUs) : window.defaultPositionUs;
            window.defaultPositionUs -= startUs;
        }

        if (window.presentationStartTimeMs != -9223372036854775807L) {
            window.presentationStartTimeMs += startMs;
        }

        if (window.windowStartTimeMs != -9223372036854775807L) {
            window.windowStartTimeMs += startMs;
        }

        return window;
    }
}
