/*
 * Holds one segment's transcript, final flag, and start and end times in milliseconds, as built by
 * Segment.create. Equality is by value against any Segment through its accessors. hashCode mixes
 * the same four fields, so equal segments hash alike, and results holding them compare correctly.
 */
package com.google.mediapipe.tasks.audio.audiotranscriber;

import unnamed.Errors;
import unnamed.NullChecks;

public final class AudioTranscriberSegmentImpl extends AudioTranscriberResult.Segment {
    public final String text;
    public final boolean finalFlag;
    public final long startMs;
    public final long endMs;

    public AudioTranscriberSegmentImpl(String transcript, boolean isFinal, long fromTimestampMs, long toTimestampMs) {
        // Only the transcript is checked for null; the timestamps are stored unchecked, so an end
        // before the start is accepted.
        if (transcript == null) {
            NullChecks.fail("Null transcript");
            throw null;
        }
        this.text = transcript;
        this.finalFlag = isFinal;
        this.startMs = fromTimestampMs;
        this.endMs = toTimestampMs;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AudioTranscriberResult.Segment) {
            AudioTranscriberResult.Segment other = (AudioTranscriberResult.Segment) o;
            return this.text.equals(other.transcript()) && this.finalFlag == other.isFinal() && this.startMs == other.fromTimestampMs() && this.endMs == other.toTimestampMs();
        }
        return false;
    }

    @Override
    public final long fromTimestampMs() {
        return this.startMs;
    }

    @Override
    public final int hashCode() {
        // Each field is xored in after the running hash is multiplied by 1000003; the flag adds
        // 1231 for true and 1237 for false, as Boolean.hashCode does.
        int h = (((this.text.hashCode() ^ 1000003) * 1000003) ^ (this.finalFlag ? 1231 : 1237)) * 1000003;
        long start = this.startMs;
        // A long folds to an int as its high half xor its low half; for a start of 4294967297
        // (2^32 + 1) the fold is 1 ^ 1 = 0.
        int h2 = h ^ ((int) (start ^ (start >>> 32)));
        long end = this.endMs;
        return h2 * 1000003 ^ ((int) (end ^ (end >>> 32)));
    }

    @Override
    public final boolean isFinal() {
        return this.finalFlag;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Segment{transcript=");
        sb.append(this.text);
        sb.append(", isFinal=");
        sb.append(this.finalFlag);
        sb.append(", fromTimestampMs=");
        sb.append(this.startMs);
        sb.append(", toTimestampMs=");
        return Errors.appendField(sb, this.endMs, "}");
    }

    @Override
    public final long toTimestampMs() {
        return this.endMs;
    }

    @Override
    public final String transcript() {
        return this.text;
    }
}
