package unnamed;

import android.speech.SpeechRecognizer;

import kotlin.Unit;

/** One-argument callbacks picked by kind: 17 cancels a recogniser, 18 destroys it. */
public final class HexByteFormatter implements Callback {
    public final int kind;

    public HexByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 17:
                ((SpeechRecognizer) value).cancel();
                break;
            case 18:
                ((SpeechRecognizer) value).destroy();
                break;
            default:
                // Kind 9 is LocalVideoBridge's formatter, written with that job.
                break;
        }
        return Unit.INSTANCE;
    }
}
