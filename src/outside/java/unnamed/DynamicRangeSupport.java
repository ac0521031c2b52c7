/*
 * Reports support for only the standard dynamic range, with no camera DynamicRangeProfiles object
 * behind it.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

public final class DynamicRangeSupport implements ProfileSupport {
    public static final SettingsStore apiSupport = new SettingsStore(26, new DynamicRangeSupport());
    public static final Set supportedRanges = Sets.of(DynamicRangeSpec.STANDARD);

    @Override // unnamed.ProfileSupport
    public final Set getCompatibleSet(DynamicRangeSpec dynamicRange) {
        // Any range other than STANDARD makes Checks.check fail with the range in its message; for
        // STANDARD the shared one-element set is returned.
        boolean supported = DynamicRangeSpec.STANDARD.equals(dynamicRange);
        Checks.check("DynamicRange is not supported: " + dynamicRange, supported);
        return supportedRanges;
    }

    @Override // unnamed.ProfileSupport
    public final DynamicRangeProfiles getProfiles() {
        // No profiles object exists here, so callers get null.
        return null;
    }

    @Override // unnamed.ProfileSupport
    public final Set getSupportedRanges() {
        return supportedRanges;
    }
}
