package unnamed;

import android.content.ClipDescription;
import android.view.textclassifier.TextClassifier;

/** Android helper under the name the files use; hands on to the platform. */
public final class ClipClassifier {
    /** The text classifier's confidence that the clip is a URL (API 31+). */
    public static float urlConfidence(ClipDescription description) {
        return description.getConfidenceScore(TextClassifier.TYPE_URL);
    }
}
