package unnamed;

import java.util.List;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class Overlay implements Effect {
    public Overlay(List overlays) {
    }
}
