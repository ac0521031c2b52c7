/*
 * Looks up the request by key and stops the shared TextToSpeech only when that request is the one
 * being spoken. It then either drops a ready request or fails an unready one, and answers the call
 * with null in every case, including an unknown key.
 */
package unnamed;

import kotlin.Unit;

/** Kind 10: system-voice `cancel` for one request identity; an unanswered export is answered with an error. */
public final class KindedTask implements Callback {
    public final int kind;
    public final SystemVoiceExporter exporter;
    public final MethodResult result;

    public KindedTask(int kind, SystemVoiceExporter exporter, MethodResult result) {
        this.kind = kind;
        this.exporter = exporter;
        this.result = result;
    }

    @Override
    public Object invoke(Object key) {
        SynthesisRequest request = exporter.pendingRequests.get(key);
        if (request != null) {
            if (exporter.currentRequest == request && exporter.textToSpeech != null) {
                exporter.textToSpeech.stop();
            }
            // A ready request is removed here and its file deleted; otherwise fail() answers it
            // with the cancellation message.
            if (request.ready) {
                exporter.pendingRequests.remove(key);
                request.file.delete();
            } else {
                exporter.fail(request, "System voice synthesis was cancelled");
            }
        }
        result.success(null);
        return Unit.INSTANCE;
    }
}
