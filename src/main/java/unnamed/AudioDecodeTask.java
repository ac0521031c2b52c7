package unnamed;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public final class AudioDecodeTask implements Runnable {
    public final LocalVideoBridge recorder;
    public final File videoFile;
    public final String expectedHash;
    public final DecodeJob request;
    public final long startMs;
    public final long endMs;
    public final OwnerRequest listener;
    public final String tag;

    public AudioDecodeTask(LocalVideoBridge recorder, File videoFile, String expectedHash, DecodeJob request, long startMs, long endMs, OwnerRequest listener, String tag) {
        this.recorder = recorder;
        this.videoFile = videoFile;
        this.expectedHash = expectedHash;
        this.request = request;
        this.startMs = startMs;
        this.endMs = endMs;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public final void run() {
        File videoFile = this.videoFile;
        String expectedHash = this.expectedHash;
        DecodeJob request = this.request;
        long startMs = this.startMs;
        long endMs = this.endMs;
        OwnerRequest listener = this.listener;
        String tag = this.tag;
        String uuid = UUID.randomUUID().toString();
        LocalVideoBridge localVideoBridge = this.recorder;
        File file = localVideoBridge.cacheDir;
        file.mkdirs();
        File file2 = new File(file, uuid.concat(".wav"));
        try {
            if (!LocalVideoBridge.sha256Hex(videoFile).equals(expectedHash)) {
                throw new IllegalArgumentException("Original video changed");
            }
            Map decodeToWav = LocalVideoBridge.decodeToWav(request, videoFile, file2, startMs, endMs);
            if (!LocalVideoBridge.sha256Hex(videoFile).equals(expectedHash)) {
                throw new IllegalArgumentException("Original video changed during decode");
            }
            localVideoBridge.mainHandler.post(new SkuPurchaseTask(localVideoBridge, request, file2, uuid, listener, decodeToWav, expectedHash, tag));
        } catch (Exception e) {
            file2.delete();
            localVideoBridge.deliverResult(request, null, request.cancelled.get() ? null : e);
        }
    }
}
