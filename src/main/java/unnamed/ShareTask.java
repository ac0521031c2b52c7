/*
 * Does the file work on the thread that runs it and posts each answer through state.handler. Any
 * mode other than 0 takes the save path. Both paths read file directly, so it must exist and be
 * readable when run starts.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import kotlin.Unit;

/**
 * Shares (mode 0) or saves (mode 1) a dubbed video, on the plugin executor. Sharing copies it to
 * cacheDir/share, which the FileProvider serves, and opens the chooser: answers true. Saving writes
 * it to MediaStore under Movies/telmerex: answers the item's content uri. Errors answer "failed".
 */
public final class ShareTask implements Runnable {
    private final PluginState state;
    private final String fileName;
    private final File file;
    private final MethodResult result;
    private final int mode;

    public ShareTask(PluginState state, String fileName, File file, MethodResult result, int mode) {
        this.state = state;
        this.fileName = fileName;
        this.file = file;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void run() {
        Activity activity = (Activity) state.activity;
        Handler handler = (Handler) state.handler;
        try {
            if (mode == 0) {
                File copy = FileShareUtil.createCacheFile(activity, "share", fileName, "Telmerex-dub.mp4");
                // Without REPLACE_EXISTING, this copy would throw if the target file already
                // exists.
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                handler.post(() -> {
                    // Once the work is posted, the outer catch no longer covers it, so a
                    // RuntimeException from shareFile is answered here as failed.
                    try {
                        FileShareUtil.shareFile(activity, copy, "video/mp4");
                        result.success(true);
                    } catch (RuntimeException e) {
                        result.error("failed", e.getMessage(), null);
                    }
                });
                // Returning here keeps the save path below from also running for a share.
                return;
            }
            String uri = FileShareUtil.insertMediaStoreFile(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    FileShareUtil.toSafeFileName(fileName, "Telmerex-dub.mp4"), "video/mp4", "Movies/telmerex", out -> {
                        try {
                            Files.copy(file.toPath(), out);
                        } catch (IOException e) {
                            // The writer cannot throw a checked IOException, so the exception is
                            // wrapped in UncheckedIOException.
                            throw new UncheckedIOException(e);
                        }
                        return Unit.INSTANCE;
                    }).toString();
            handler.post(() -> result.success(uri));
        } catch (Exception e) {
            handler.post(() -> result.error("failed", e.getMessage(), null));
        }
    }
}
