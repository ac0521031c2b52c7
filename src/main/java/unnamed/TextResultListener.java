package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers recognize (kind 0) with the recognized text, and recognizePage (kind 1) with the texts
 * of its blocks (paragraphs) in reading order. Then it frees the recognizer.
 */
public final class TextResultListener {
    private final MethodResult result;
    private final TextRecognizerClient client;
    private final int kind;

    public TextResultListener(MethodResult result, TextRecognizerClient client, int kind) {
        this.result = result;
        this.client = client;
        this.kind = kind;
    }

    public void onSuccess(RecognizedText text) {
        if (this.kind == 0) {
            this.result.success(text.text);
        } else {
            List<String> blocks = new ArrayList<>();
            for (RecognizedText.Part block : text.blocks) {
                blocks.add(block.text);
            }
            this.result.success(blocks);
        }
        this.client.close();
    }
}
