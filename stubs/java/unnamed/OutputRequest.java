package unnamed;

import androidx.media3.transformer.TransformationRequest;

/** Stands in for Media3's TransformationRequest: its output MIME types. */
public class OutputRequest {
    public final TransformationRequest request;
    public final String audioMimeType;
    public final String videoMimeType;

    public OutputRequest(TransformationRequest request) {
        this.request = request;
        audioMimeType = request.audioMimeType;
        videoMimeType = request.videoMimeType;
    }

    public OutputRequestBuilder buildUpon() {
        return new OutputRequestBuilder(request.buildUpon());
    }
}
