package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Media3's TrackSelectionParameters.Builder: the track types to disable (C.TRACK_TYPE_*). */
public final class TrackParamsBuilder {
    final TrackParams base;
    public final Set disabledTrackTypes;

    public TrackParamsBuilder(TrackParams base) {
        this.base = base;
        this.disabledTrackTypes = new HashSet(base.parameters.disabledTrackTypes);
    }
}
