package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers recognizeLines with the lines found in the bitmap, top to bottom: {text, left, top,
 * width, height}, the box as fractions of the bitmap's width and height. Then it frees the
 * recognizer and the bitmap.
 */
public final class LineRecognitionListener {
    private final MethodResult result;
    private final TextRecognizerClient client;
    private final Bitmap bitmap;
    private final double width;
    private final double height;

    public LineRecognitionListener(MethodResult result, TextRecognizerClient client, Bitmap bitmap, double width, double height) {
        this.result = result;
        this.client = client;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public void onSuccess(RecognizedText text) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (RecognizedText.Part line : text.lines) {
            Rect box = line.box;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("text", line.text);
            item.put("left", box.left / this.width);
            item.put("top", box.top / this.height);
            item.put("width", box.width() / this.width);
            item.put("height", box.height() / this.height);
            lines.add(item);
        }
        this.result.success(lines);
        this.client.close();
        this.bitmap.recycle();
    }
}
