/*
 * Connects the host's method calls and activity picker results to one shared LocalVideoBridge.
 * onMethodCall routes each call by its method name to token release, picker opening, decode start
 * or cancellation, and reports any thrown exception as a "video_request_invalid" error. onResult
 * takes the bridge's pending picker entry, whose key is a DecodeJob, and either passes an accepted
 * pick to the bridge executor or delivers an empty result; both paths share that entry and the
 * job's flags.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedHashMap;

public final class VideoRequestHandler implements ActivityResultCallback, EventStreamHandler {
    public final LocalVideoBridge engine;

    public VideoRequestHandler(LocalVideoBridge engine) {
        this.engine = engine;
    }

    @Override
    public void onResult(Object pickerResult) {
        PickerResult result = (PickerResult) pickerResult;
        LocalVideoBridge localVideoBridge = this.engine;
        KeyValue keyValue = localVideoBridge.pendingPicker;
        if (keyValue == null) {
            return;
        }
        // Clearing the entry before any dispatch means a repeated result finds nothing pending and
        // returns at the null check above.
        localVideoBridge.pendingPicker = null;
        DecodeJob decodeJob = (DecodeJob) keyValue.key;
        if (result.resultCode == Activity.RESULT_OK) {
            Intent intent = result.intent;
            // A pick counts only with RESULT_OK, an intent carrying a data Uri and a job not yet
            // cancelled; any other case, such as a RESULT_CANCELED return, falls through to an
            // empty delivery.
            if ((intent != null ? intent.getData() : null) != null && !decodeJob.cancelled.get()) {
                // Setting this before queuing stops cancel from ending the job at once, so a later
                // cancel waits on the job's waiters instead.
                decodeJob.importStarted = true;
                localVideoBridge.executor.execute(new DispatchRunnable(localVideoBridge, decodeJob, result, keyValue, 9));
                return;
            }
        }
        localVideoBridge.deliverResult(decodeJob, null, null);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        boolean closing;
        OwnerRequest ownerRequest;
        LocalVideoBridge localVideoBridge = this.engine;
        try {
            closing = localVideoBridge.closing;
            LinkedHashMap activeDecodes = localVideoBridge.activeDecodes;
            if (!closing) {
                ownerRequest = LocalVideoBridge.parseOwnerRequest(methodCall);
                String method = methodCall.method;
                switch (method) {
                    case "releaseClip":
                        localVideoBridge.releaseToken(methodCall, ownerRequest.ownerId, methodResult);
                        return;
                    case "releaseImport":
                        localVideoBridge.releaseToken(methodCall, ownerRequest.ownerId, methodResult);
                        return;
                    case "pickAudio":
                        localVideoBridge.openPicker(ownerRequest, PickerKind.AUDIO, methodResult);
                        return;
                    case "pickMedia":
                        localVideoBridge.openPicker(ownerRequest, PickerKind.MEDIA, methodResult);
                        return;
                    case "exportClip":
                        localVideoBridge.startDecode(methodCall, ownerRequest, methodResult);
                        return;
                    case "cancel": {
                        // With no active job for this owner, cancel only releases that owner's
                        // tokens and replies with what releaseTokensFor returns.
                        DecodeJob decodeJob = (DecodeJob) activeDecodes.get(ownerRequest);
                        if (decodeJob == null) {
                            methodResult.success(localVideoBridge.releaseTokensFor(ownerRequest));
                            return;
                        }
                        decodeJob.cancelled.set(true);
                        KeyValue keyValue = localVideoBridge.pendingPicker;
                        // A job still waiting on its picker, with no import begun, ends here: it
                        // leaves activeDecodes, its own result gets null and this call gets the
                        // token release result.
                        if ((keyValue != null ? (DecodeJob) keyValue.key : null) == decodeJob && !decodeJob.importStarted) {
                            activeDecodes.remove(ownerRequest);
                            decodeJob.result.success(null);
                            methodResult.success(localVideoBridge.releaseTokensFor(ownerRequest));
                            return;
                        }
                        // Otherwise work is under way, so this reply is queued on the job rather
                        // than answered now.
                        decodeJob.waiters.add(methodResult);
                        return;
                    }
                    case "pickVideo":
                        localVideoBridge.openPicker(ownerRequest, PickerKind.VIDEO, methodResult);
                        return;
                    case "pickSubtitles":
                        localVideoBridge.openPicker(ownerRequest, PickerKind.SUBTITLES, methodResult);
                        return;
                    default:
                        break;
                }
                // Reached for any method name not listed above.
                methodResult.notImplemented();
                return;
            }
            throw new IllegalStateException("Local video engine retired");
        } catch (Exception e) {
            // Also catches the closing check above, a failing parseOwnerRequest, and a null method
            // name, which makes the string switch throw NullPointerException.
            methodResult.error("video_request_invalid", e.getMessage(), null);
        }
    }
}
