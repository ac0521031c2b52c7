package unnamed;

import java.util.Objects;

/** Who asked for a voice preview: owner, request, and whether the request id was generated. */
public final class SpeakRequest {
    public final String ownerId;
    public final String requestId;
    public final boolean generated;
    /** The id of the preview's utterance. */
    public final String utteranceId;

    public SpeakRequest(String ownerId, String requestId, boolean generated) {
        this.ownerId = ownerId;
        this.requestId = requestId;
        this.generated = generated;
        this.utteranceId = "preview:" + ownerId + ":" + requestId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SpeakRequest)) {
            return false;
        }
        SpeakRequest o = (SpeakRequest) other;
        return ownerId.equals(o.ownerId) && requestId.equals(o.requestId) && generated == o.generated;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ownerId, requestId, generated);
    }
}
