package unnamed;

import android.speech.SpeechRecognizer;

import kotlin.Unit;

/**
 * One-argument callbacks picked by kind: 9 formats a byte as two lower-case hex digits (the SHA-256
 * of LocalVideoBridge), 17 cancels a recogniser, 18 destroys it.
 */
public final class HexByteFormatter implements Callback {
    public final int kind;

    public HexByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 9:
                return String.format("%02x", (Byte) value);
            case 17:
                ((SpeechRecognizer) value).cancel();
                break;
            case 18:
                ((SpeechRecognizer) value).destroy();
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
