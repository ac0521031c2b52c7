package unnamed;

/** The owner and request id that every local_video call carries; the key of a running job. */
public final class OwnerRequest {
    public final String ownerId;
    public final String requestId;

    public OwnerRequest(String ownerId, String requestId) {
        this.ownerId = ownerId;
        this.requestId = requestId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OwnerRequest && ownerId.equals(((OwnerRequest) o).ownerId)
            && requestId.equals(((OwnerRequest) o).requestId);
    }

    @Override
    public int hashCode() {
        return ownerId.hashCode() * 31 + requestId.hashCode();
    }
}
