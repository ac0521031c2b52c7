package unnamed;

/** A start parked until the RECORD_AUDIO answer; pcm tells a PCM capture from a recognition. */
public final class PermissionRequest {
    public final RequestIdentity identity;
    public final String language;
    public final MethodResult result;
    public final boolean pcm;

    public PermissionRequest(RequestIdentity identity, String language, MethodResult result, boolean pcm) {
        this.identity = identity;
        this.language = language;
        this.result = result;
        this.pcm = pcm;
    }
}
