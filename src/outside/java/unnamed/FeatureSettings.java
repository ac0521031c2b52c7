/*
 * Immutable value object that holds ten settings for a camera feature-combination query, with
 * field-by-field equality, hash and string form. The constructor rejects a null stabilization mode
 * or fps range. copy builds a variant with a new combo-query flag and, depending on a mask bit, a
 * new fps range.
 */
package unnamed;

import android.util.Range;

/**
 * A container class for bundling the settings relevant to invoking the
 * feature combination query.
 */
public final class FeatureSettings {
    public final int cameraMode;
    public final int requiredMaxBitDepth;
    public final boolean hasVideoCapture;
    public final StabilizationMode videoStabilization;
    public final boolean stabilizationEnabled;
    public final boolean isHighSpeedOn;
    public final boolean isFeatureComboInvocation;
    public final boolean requiresFeatureComboQuery;
    /**
     * Never null, because the constructor checks it.
     */
    public final Range targetFpsRange;
    public final boolean isStrictFpsRequired;

    public FeatureSettings(int cameraMode, int requiredMaxBitDepth, boolean hasVideoCapture, StabilizationMode videoStabilization, boolean stabilizationEnabled, boolean isHighSpeedOn, boolean isFeatureComboInvocation, boolean requiresFeatureComboQuery, Range targetFpsRange, boolean isStrictFpsRequired) {
        // These calls throw NullPointerException for a null stabilization mode or range before any
        // field is set.
        videoStabilization.getClass();
        targetFpsRange.getClass();
        this.cameraMode = cameraMode;
        this.requiredMaxBitDepth = requiredMaxBitDepth;
        this.hasVideoCapture = hasVideoCapture;
        this.videoStabilization = videoStabilization;
        this.stabilizationEnabled = stabilizationEnabled;
        this.isHighSpeedOn = isHighSpeedOn;
        this.isFeatureComboInvocation = isFeatureComboInvocation;
        this.requiresFeatureComboQuery = requiresFeatureComboQuery;
        this.targetFpsRange = targetFpsRange;
        this.isStrictFpsRequired = isStrictFpsRequired;
    }

    /**
     * Copies the settings with a new requiresFeatureComboQuery value. The given range is used
     * unless bit 0x100 of the mask is set, in which case the original range is kept.
     */
    public static FeatureSettings copy(FeatureSettings settings, boolean requiresFeatureComboQuery, Range targetFpsRange, int mask) {
        int cameraMode = settings.cameraMode;
        int requiredMaxBitDepth = settings.requiredMaxBitDepth;
        boolean hasVideoCapture = settings.hasVideoCapture;
        StabilizationMode videoStabilization = settings.videoStabilization;
        boolean stabilizationEnabled = settings.stabilizationEnabled;
        boolean isHighSpeedOn = settings.isHighSpeedOn;
        boolean isFeatureComboInvocation = settings.isFeatureComboInvocation;
        // Only bit 0x100 of mask is examined. The requiresFeatureComboQuery argument is used
        // whatever the mask holds, and every other field is carried over unchanged.
        Range range = (mask & 0x100) != 0 ? settings.targetFpsRange : targetFpsRange;
        boolean isStrictFpsRequired = settings.isStrictFpsRequired;
        // The check still applies after the mask choice, so a null range passed with bit 0x100
        // clear throws here.
        videoStabilization.getClass();
        range.getClass();
        return new FeatureSettings(cameraMode, requiredMaxBitDepth, hasVideoCapture, videoStabilization, stabilizationEnabled, isHighSpeedOn, isFeatureComboInvocation, requiresFeatureComboQuery, range, isStrictFpsRequired);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // The instanceof test also returns false for null.
        if (!(other instanceof FeatureSettings)) {
            return false;
        }

        FeatureSettings settings = (FeatureSettings) other;
        if (cameraMode != settings.cameraMode) {
            return false;
        } else if (requiredMaxBitDepth != settings.requiredMaxBitDepth) {
            return false;
        } else if (hasVideoCapture != settings.hasVideoCapture) {
            return false;
        } else if (videoStabilization != settings.videoStabilization) {
            return false;
        } else if (stabilizationEnabled != settings.stabilizationEnabled) {
            return false;
        } else if (isHighSpeedOn != settings.isHighSpeedOn) {
            return false;
        } else if (isFeatureComboInvocation != settings.isFeatureComboInvocation) {
            return false;
        } else if (requiresFeatureComboQuery != settings.requiresFeatureComboQuery) {
            return false;
        } else if (!Objects2.equals(targetFpsRange, settings.targetFpsRange)) {
            return false;
        } else {
            if (isStrictFpsRequired != settings.isStrictFpsRequired) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order that equals checks them, and each step adds the
        // field's hash and multiplies by 31.
        int result = Integer.hashCode(cameraMode) * 31;
        result = HashCodes.mix(requiredMaxBitDepth, result, 31);
        result = (Boolean.hashCode(hasVideoCapture) + result) * 31;
        result = (videoStabilization.hashCode() + result) * 31;
        result = (Boolean.hashCode(stabilizationEnabled) + result) * 31;
        result = (Boolean.hashCode(isHighSpeedOn) + result) * 31;
        result = (Boolean.hashCode(isFeatureComboInvocation) + result) * 31;
        result = (Boolean.hashCode(requiresFeatureComboQuery) + result) * 31;
        // targetFpsRange is dereferenced directly; the constructor guarantees it is non-null.
        result = (targetFpsRange.hashCode() + result) * 31;
        return Boolean.hashCode(isStrictFpsRequired) + result;
    }

    @Override
    public String toString() {
        // The output lists all ten fields in declaration order.
        return "FeatureSettings(cameraMode=" + cameraMode + ", requiredMaxBitDepth=" + requiredMaxBitDepth + ", hasVideoCapture=" + hasVideoCapture + ", videoStabilization=" + videoStabilization + ", stabilizationEnabled=" + stabilizationEnabled + ", isHighSpeedOn=" + isHighSpeedOn + ", isFeatureComboInvocation=" + isFeatureComboInvocation + ", requiresFeatureComboQuery=" + requiresFeatureComboQuery + ", targetFpsRange=" + targetFpsRange + ", isStrictFpsRequired=" + isStrictFpsRequired + ")";
    }
}
