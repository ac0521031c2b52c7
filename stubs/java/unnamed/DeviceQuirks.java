package unnamed;

import java.util.Collections;
import java.util.Map;

/** Stands in for CameraX DeviceQuirks: the quirks of this device by class (none here). */
public final class DeviceQuirks {
    public static final QuirkSettings settings = new QuirkSettings(true);

    private DeviceQuirks() {
    }

    public static Map<Class<?>, Object> quirks() {
        return Collections.emptyMap();
    }
}
