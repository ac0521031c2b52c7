/*
 * Static pass-throughs to Android media-metrics and camera2 builder methods and constructors; each
 * forwards its arguments unchanged. The MediaItemInfo.Builder setters here return nothing, so all
 * of them must be applied to the builder before it is built.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;
import android.util.Size;

import java.util.List;

public abstract class MediaEventBuilders {
    public static void setContainerMimeType(MediaItemInfo.Builder builder, String mime) {
        builder.setContainerMimeType(mime);
    }

    public static void setVideoDataSpace(MediaItemInfo.Builder builder, int space) {
        builder.setVideoDataSpace(space);
    }

    public static void setDurationMillis(MediaItemInfo.Builder builder, long millis) {
        builder.setDurationMillis(millis);
    }

    public static void addSampleMimeType(MediaItemInfo.Builder builder, String mime) {
        builder.addSampleMimeType(mime);
    }

    /**
     * The int and the size go to the OutputConfiguration constructor as given; no surface is
     * supplied here.
     */
    public static OutputConfiguration newOutputConfiguration(int rotation, Size surfaceSize) {
        return new OutputConfiguration(rotation, surfaceSize);
    }

    /**
     * The list is raw, so its elements are not checked at compile time and must be
     * OutputConfiguration instances.
     */
    public static SessionConfiguration newSessionConfiguration(int sessionType, List outputConfigurations) {
        return new SessionConfiguration(sessionType, outputConfigurations);
    }

    /**
     * finalState is passed straight to the builder constructor, and a fresh builder is returned on
     * every call.
     */
    public static EditingEndedEvent.Builder newEditingEndedBuilder(int finalState) {
        return new EditingEndedEvent.Builder(finalState);
    }

    /**
     * Sets the final progress to 100.0 percent and returns the builder that the setter returns, so
     * calls can chain.
     */
    public static EditingEndedEvent.Builder setFullProgress(EditingEndedEvent.Builder builder) {
        return builder.setFinalProgressPercent(100.0f);
    }

    public static void addInputMediaItemInfo(EditingEndedEvent.Builder builder, MediaItemInfo item) {
        builder.addInputMediaItemInfo(item);
    }

    public static void setVideoFrameRate(MediaItemInfo.Builder builder, float frameRate) {
        builder.setVideoFrameRate(frameRate);
    }

    public static void setAudioChannelCount(MediaItemInfo.Builder builder, int channels) {
        builder.setAudioChannelCount(channels);
    }

    public static void setClipDurationMillis(MediaItemInfo.Builder builder, long millis) {
        builder.setClipDurationMillis(millis);
    }

    public static void setVideoSize(MediaItemInfo.Builder builder, Size size) {
        builder.setVideoSize(size);
    }

    public static void addCodecName(MediaItemInfo.Builder builder, String codecName) {
        builder.addCodecName(codecName);
    }

    public static void setOutputMediaItemInfo(EditingEndedEvent.Builder builder, MediaItemInfo item) {
        builder.setOutputMediaItemInfo(item);
    }

    public static void setAudioSampleRateHz(MediaItemInfo.Builder builder, int sampleRateHz) {
        builder.setAudioSampleRateHz(sampleRateHz);
    }

    /**
     * The data type is a long and is added to the builder on each call rather than replacing an
     * earlier one.
     */
    public static void addDataType(MediaItemInfo.Builder builder, long dataType) {
        builder.addDataType(dataType);
    }
}
