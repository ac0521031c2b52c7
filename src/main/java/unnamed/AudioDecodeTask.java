/*
 * Decodes a time range of a video file into a temporary WAV file in the bridge's cache directory,
 * as a Runnable meant for a worker thread. It compares the video's SHA-256 hex digest with the
 * expected value both before and after decoding, so a file that changes meanwhile is rejected. On
 * success it posts a SkuPurchaseTask to the bridge's main handler, carrying the WAV file, its UUID
 * name, the decode result map and the request data. On any exception it deletes the WAV file and
 * reports through deliverResult.
 */
package unnamed;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public final class AudioDecodeTask implements Runnable {
    public final LocalVideoBridge bridge;
    public final File videoFile;
    public final String expectedHash;
    public final DecodeJob job;
    public final long startUs;
    public final long endUs;
    public final OwnerRequest request;
    public final String cueId;

    public AudioDecodeTask(LocalVideoBridge bridge, File videoFile, String expectedHash, DecodeJob job, long startUs, long endUs, OwnerRequest request, String cueId) {
        this.bridge = bridge;
        this.videoFile = videoFile;
        this.expectedHash = expectedHash;
        this.job = job;
        this.startUs = startUs;
        this.endUs = endUs;
        this.request = request;
        this.cueId = cueId;
    }

    @Override
    public final void run() {
        File videoFile = this.videoFile;
        String expectedHash = this.expectedHash;
        DecodeJob job = this.job;
        long startUs = this.startUs;
        long endUs = this.endUs;
        OwnerRequest request = this.request;
        String cueId = this.cueId;
        String uuid = UUID.randomUUID().toString();
        LocalVideoBridge localVideoBridge = this.bridge;
        File cacheDir = localVideoBridge.cacheDir;
        // The return value is not checked, so a directory that cannot be created only shows up as
        // a later failure inside the try block.
        cacheDir.mkdirs();
        // A random UUID name keeps tasks running at the same time from writing to the same WAV
        // file.
        File wavFile = new File(cacheDir, uuid.concat(".wav"));
        try {
            if (!LocalVideoBridge.sha256Hex(videoFile).equals(expectedHash)) {
                throw new IllegalArgumentException("Original video changed");
            }
            Map decoded = LocalVideoBridge.decodeToWav(job, videoFile, wavFile, startUs, endUs);
            // The second digest check catches changes made to the video while it was being
            // decoded.
            if (!LocalVideoBridge.sha256Hex(videoFile).equals(expectedHash)) {
                throw new IllegalArgumentException("Original video changed during decode");
            }
            localVideoBridge.mainHandler.post(new SkuPurchaseTask(localVideoBridge, job, wavFile, uuid, request, decoded, expectedHash, cueId));
        } catch (Exception e) {
            wavFile.delete();
            // A cancelled job passes null instead of the exception, so a cancellation is not
            // reported as an error; the result argument is null either way.
            localVideoBridge.deliverResult(job, null, job.cancelled.get() ? null : e);
        }
    }
}
