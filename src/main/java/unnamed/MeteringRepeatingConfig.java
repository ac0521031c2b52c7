/*
 * Builds the option bundle for a metering-repeating capture. The constructor fills one mutable
 * store with defaults, a target name and the capture type. The getters return that same store, the
 * same capture type and a fixed request code of 34.
 */
package unnamed;

public final class MeteringRepeatingConfig
        implements CaptureConfigKeys, ImageInputConfig {
    public final MutableOptions options;

    public MeteringRepeatingConfig() {
        MutableOptions bundle = MutableOptions.create();
        bundle.insert(CaptureConfigKeys.defaultsOption, ConfigDefaults.INSTANCE);
        bundle.insert(CameraTargetOptions.targetNameOption, "MeteringRepeating");
        bundle.insert(CaptureConfigKeys.captureTypeOption, CaptureType.METERING_REPEATING);
        this.options = bundle;
    }

    @Override
    public final CaptureType getCaptureType() {
        return CaptureType.METERING_REPEATING;
    }

    @Override
    public final OptionsHolder getOptions() {
        return this.options;
    }

    @Override
    public final int getRequestCode() {
        return 34;
    }
}
