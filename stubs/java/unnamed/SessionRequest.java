package unnamed;

import java.util.List;
import java.util.Set;

/** Stands in for CameraX SessionConfig as the feature resolver reads it. */
public final class SessionRequest {
    public final Set<Object> requiredFeatures;
    public final List<Object> useCases;

    public SessionRequest(Set<Object> requiredFeatures, List<Object> useCases) {
        this.requiredFeatures = requiredFeatures;
        this.useCases = useCases;
    }
}
