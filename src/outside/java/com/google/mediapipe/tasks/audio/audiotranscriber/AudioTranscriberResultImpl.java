/*
 * Stores the segment list and timestamp behind AudioTranscriberResult and gives them value
 * semantics. equals checks any AudioTranscriberResult through its accessors, so another
 * implementation with the same segments and timestamp counts as equal.
 */
package com.google.mediapipe.tasks.audio.audiotranscriber;

import java.util.List;

import unnamed.Errors;
import unnamed.NullChecks;

public final class AudioTranscriberResultImpl extends AudioTranscriberResult {
    public final List segmentList;
    public final long timestamp;

    public AudioTranscriberResultImpl(List segments, long timestamp) {
        // A null list is rejected with an exception; a non-null list is stored as given, with no
        // copy.
        if (segments == null) {
            NullChecks.fail("Null segments");
            throw null;
        }
        this.segmentList = segments;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AudioTranscriberResult) {
            AudioTranscriberResult other = (AudioTranscriberResult) o;
            return this.segmentList.equals(other.segments()) && this.timestamp == other.timestampMs();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The long timestamp is folded to an int by xoring its high and low halves, then xored
        // into the list hash scaled by 1000003; a timestamp of 5 contributes 5.
        int h = (this.segmentList.hashCode() ^ 1000003) * 1000003;
        long ts = this.timestamp;
        return h ^ ((int) (ts ^ (ts >>> 32)));
    }

    @Override
    public final List segments() {
        return this.segmentList;
    }

    @Override
    public final long timestampMs() {
        return this.timestamp;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AudioTranscriberResult{segments=");
        sb.append(this.segmentList);
        sb.append(", timestampMs=");
        return Errors.appendField(sb, this.timestamp, "}");
    }
}
