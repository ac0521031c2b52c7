package unnamed;

import android.content.Intent;

import java.util.LinkedHashMap;

public final class VideoRequestHandler implements v3, EventStreamHandler {
    public final LocalVideoBridge engine;

    public VideoRequestHandler(LocalVideoBridge engine) {
        this.engine = engine;
    }

    @Override
    public void onResult(Object obj) {
        u3 result = (u3) obj;
        LocalVideoBridge localVideoBridge = this.engine;
        KeyValue keyValue = localVideoBridge.pendingPicker;
        if (keyValue == null) {
            return;
        }
        localVideoBridge.pendingPicker = null;
        DecodeJob decodeJob = (DecodeJob) keyValue.key;
        if (result.g == -1) {
            Intent intent = result.s;
            if ((intent != null ? intent.getData() : null) != null && !decodeJob.cancelled.get()) {
                decodeJob.importStarted = true;
                localVideoBridge.executor.execute(new DispatchRunnable(localVideoBridge, decodeJob, result, keyValue, 9));
                return;
            }
        }
        localVideoBridge.deliverResult(decodeJob, null, null);
    }

    @Override
    public void handleRequest(gx methodCall, MethodResult methodResult) {
        boolean closing;
        OwnerRequest ownerRequest;
        LocalVideoBridge localVideoBridge = this.engine;
        try {
            closing = localVideoBridge.closing;
            LinkedHashMap linkedHashMap = localVideoBridge.activeDecodes;
            if (!closing) {
                ownerRequest = LocalVideoBridge.parseOwnerRequest(methodCall);
                String method = methodCall.a;
                switch (method) {
                    case "releaseClip":
                        localVideoBridge.validateToken(methodCall, ownerRequest.owner, methodResult);
                        return;
                    case "releaseImport":
                        localVideoBridge.validateToken(methodCall, ownerRequest.owner, methodResult);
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
                        DecodeJob decodeJob = (DecodeJob) linkedHashMap.get(ownerRequest);
                        if (decodeJob == null) {
                            methodResult.c(localVideoBridge.releaseTokensFor(ownerRequest));
                            return;
                        }
                        decodeJob.cancelled.set(true);
                        KeyValue keyValue = localVideoBridge.pendingPicker;
                        if ((keyValue != null ? (DecodeJob) keyValue.key : null) == decodeJob && !decodeJob.importStarted) {
                            linkedHashMap.remove(ownerRequest);
                            decodeJob.completion.c(null);
                            methodResult.c(localVideoBridge.releaseTokensFor(ownerRequest));
                            return;
                        }
                        decodeJob.cancelCallbacks.add(methodResult);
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
                methodResult.b();
                return;
            }
            throw new IllegalStateException("Local video engine retired");
        } catch (Exception e) {
            methodResult.a("video_request_invalid", e.getMessage(), null);
        }
    }
}
