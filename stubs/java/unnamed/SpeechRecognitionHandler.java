package unnamed;

import android.media.AudioRecord;
import android.os.Handler;

import java.util.Map;

/** Placeholder for the speech/keyword-capture job: only the members DispatchRunnable calls. */
public abstract class SpeechRecognitionHandler {
    public volatile boolean recording;
    public volatile AudioRecord audioRecord;
    public Handler handler;
    public Object activeRequest;

    public abstract void sendEvent(String name, Map payload, RequestIdentity request);
}
