package unnamed;

import java.io.File;
import java.util.UUID;

/** One export: the text to synthesise into file, and the call that waits for it. */
public final class SynthesisRequest {
    public final RequestIdentity key;
    public final String text;
    public final String locale;
    public final String voiceId;
    public final float rate;
    public final File file;
    public final MethodResult result;
    public final String clipId = UUID.randomUUID().toString();
    /** Set once the WAV is written and the export answered. */
    public boolean ready;

    public SynthesisRequest(RequestIdentity key, String text, String locale, String voiceId, float rate, File file, MethodResult result) {
        this.key = key;
        this.text = text;
        this.locale = locale;
        this.voiceId = voiceId;
        this.rate = rate;
        this.file = file;
        this.result = result;
    }
}
