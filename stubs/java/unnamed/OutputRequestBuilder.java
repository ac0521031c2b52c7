package unnamed;

import androidx.media3.transformer.TransformationRequest;

/** Stands in for Media3's TransformationRequest.Builder; hands on to it. */
public class OutputRequestBuilder {
    public int mode;
    private final TransformationRequest.Builder builder;

    /**
     * The flags argument is ignored, and each instance wraps a new default Media3 builder.
     */
    public OutputRequestBuilder(int flags) {
        this(new TransformationRequest.Builder());
    }

    OutputRequestBuilder(TransformationRequest.Builder builder) {
        this.builder = builder;
    }

    public void setAudioMimeType(String mime) {
        builder.setAudioMimeType(mime);
    }

    public void setVideoMimeType(String mime) {
        builder.setVideoMimeType(mime);
    }

    public OutputRequest build() {
        return new OutputRequest(builder.build());
    }
}
