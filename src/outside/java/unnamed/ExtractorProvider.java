/*
 * Supplies an Extractor array; by default the Uri-and-map overload ignores both arguments.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public interface ExtractorProvider {
    Extractor[] createExtractors();

    default Extractor[] getExtractors(Uri uri, Map map) {
        return createExtractors();
    }
}
