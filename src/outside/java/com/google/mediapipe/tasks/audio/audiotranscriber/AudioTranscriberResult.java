package com.google.mediapipe.tasks.audio.audiotranscriber;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents one audio transcription result.
 */
@Keep
public abstract class AudioTranscriberResult {
    /**
     * Represents the transcription result of an audio segment.
     */
    @Keep
    public abstract static class Segment {
        /** Returns the transcribed text. */
        public abstract String transcript();

        /** Whether the transcription result is final. */
        public abstract boolean isFinal();

        /** The audio timestamp in milliseconds at which the segment starts. */
        public abstract long fromTimestampMs();

        /** The audio timestamp in milliseconds at which the segment ends. */
        public abstract long toTimestampMs();

        /** Creates a {@link Segment} instance. */
        @Keep
        public static Segment create(
                String transcript, boolean isFinal, long fromTimestampMs, long toTimestampMs) {
            return new AudioTranscriberSegmentImpl(
                    transcript, isFinal, fromTimestampMs, toTimestampMs);
        }
    }

    /** The results of a transcription. */
    public abstract List<Segment> segments();

    /** The audio timestamp in milliseconds of this result. */
    public abstract long timestampMs();

    /** Creates a {@link AudioTranscriberResult} instance. */
    @Keep
    public static AudioTranscriberResult create(List<Segment> segments, long timestampMs) {
        // Copies the list before wrapping it, so later changes to the caller's list do not show up
        // in the result and segments() cannot be modified. A null list throws NullPointerException
        // here, before the Impl null check runs.
        return new AudioTranscriberResultImpl(Collections.unmodifiableList(new ArrayList<>(segments)), timestampMs);
    }

    /** Concatenates all segment transcripts into a single string. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (Segment segment : segments()) {
            String transcript = segment.transcript();
            // Empty transcripts are skipped, so transcript.charAt(0) below always has a character
            // to read.
            if (transcript.isEmpty()) continue;
            // Adds a space only when neither side already has whitespace at the join: "hello" +
            // "world" gives "hello world", and "hello " + "world" also gives "hello world".
            if (text.length() > 0 && !Character.isWhitespace(text.charAt(text.length() - 1))
                    && !Character.isWhitespace(transcript.charAt(0))) {
                text.append(' ');
            }
            text.append(transcript);
        }
        return text.toString();
    }
}
