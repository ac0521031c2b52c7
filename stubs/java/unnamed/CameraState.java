package unnamed;

import java.util.ArrayList;
import java.util.List;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public class CameraState {
    public interface Control {
        void disable();
    }

    public final Object lock = new Object();
    public Control camera2Control;
    public final List pending = new ArrayList();
    public int state;
}
