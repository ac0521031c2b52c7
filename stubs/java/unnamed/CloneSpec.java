package unnamed;

import android.net.Uri;

import java.util.List;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class CloneSpec {
    public CloneSpec(Uri uri, Object a, Object b, List tracks, TimeSpec offset, long l) {
    }
}
