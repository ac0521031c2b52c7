/*
 * Turns a bit mask into names joined by "|", checking bit 4, then 1, then 2; a mask with none of
 * these bits gives an empty string.
 */
package unnamed;

import java.util.ArrayList;

public abstract class CaptureFlags {
    public static String describeFlags(int flags) {
        ArrayList parts = new ArrayList();
        if ((flags & 4) != 0) {
            parts.add("IMAGE_CAPTURE");
        }
        if ((flags & 1) != 0) {
            parts.add("PREVIEW");
        }
        if ((flags & 2) != 0) {
            parts.add("VIDEO_CAPTURE");
        }
        return String.join("|", parts);
    }
}
