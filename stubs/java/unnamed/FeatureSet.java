package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stands in for CameraX's resolved feature group: the features, in order. */
public final class FeatureSet {
    public final Set<Object> features;

    public FeatureSet(Collection<?> features) {
        this.features = new LinkedHashSet<>(features);
    }
}
