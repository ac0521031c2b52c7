package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A system-voice export session, as TtsProgressListener kind 1 reaches it. Finished by the system-voice export job. */
public final class SpeechSession2 {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
