package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class OutputRequestBuilder {
    public int mode;
    private final OutputRequest request = new OutputRequest();

    public OutputRequestBuilder(int flags) {
    }

    public void setAudioMimeType(String mime) {
        request.audioMimeType = mime;
    }

    public void setVideoMimeType(String mime) {
        request.videoMimeType = mime;
    }

    public OutputRequest build() {
        return request;
    }
}
