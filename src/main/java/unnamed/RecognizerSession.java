/*
 * Bundles the recogniser being released with its two release callbacks, so a retry can find which
 * steps remain.
 */
package unnamed;

import android.speech.SpeechRecognizer;

/** A recogniser being released: cancel then destroy, each done once, even across retries. */
public final class RecognizerSession {
    public final RequestIdentity identity;
    public final SpeechRecognizer recognizer;
    public final boolean stopping;
    public final Callback cancelAction;
    public final Callback destroyAction;
    /**
     * Both flags start false and are not final, so the releasing code can record each step once it
     * is done.
     */
    public boolean cancelled;
    public boolean destroyed;

    public RecognizerSession(RequestIdentity identity, SpeechRecognizer recognizer, boolean stopping, Callback cancelAction, Callback destroyAction) {
        this.identity = identity;
        this.recognizer = recognizer;
        this.stopping = stopping;
        this.cancelAction = cancelAction;
        this.destroyAction = destroyAction;
    }
}
