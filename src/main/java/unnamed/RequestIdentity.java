package unnamed;

import java.util.Objects;

/** Who a speech or voice request belongs to: the Dart side's owner and request ids. */
public final class RequestIdentity {
    public final String ownerId;
    public final String requestId;

    public RequestIdentity(String ownerId, String requestId) {
        this.ownerId = ownerId;
        this.requestId = requestId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RequestIdentity
                && ((RequestIdentity) other).ownerId.equals(ownerId)
                && ((RequestIdentity) other).requestId.equals(requestId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ownerId, requestId);
    }
}
