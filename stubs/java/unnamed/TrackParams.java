package unnamed;

import androidx.media3.common.TrackSelectionParameters;

/** Media3's TrackSelectionParameters; built from a TrackParamsBuilder. */
public final class TrackParams {
    public final TrackSelectionParameters parameters;

    TrackParams(TrackSelectionParameters parameters) {
        this.parameters = parameters;
    }

    public TrackParams(TrackParamsBuilder builder) {
        // Only additions take effect. A type removed from disabledTrackTypes stays disabled from
        // the base, unlike Media3's setTrackTypeDisabled(type, false).
        TrackSelectionParameters.Builder real = builder.base.parameters.buildUpon();
        for (Object type : builder.disabledTrackTypes) {
            real.setTrackTypeDisabled((Integer) type, true);
        }
        this.parameters = real.build();
    }
}
