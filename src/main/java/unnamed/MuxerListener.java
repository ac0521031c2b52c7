package unnamed;

import androidx.media3.transformer.Composition;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;

import java.io.File;
import java.util.Map;

/**
 * Answers a dubbed-video compose when its export ends: the output path once the file is written;
 * on failure (what DispatchingCallback kind 19 runs) the export is forgotten, the partial output
 * deleted and the error "failed" carries the message and Media3's error-code name.
 */
public class MuxerListener implements Transformer.Listener {
    public final ActivityHolder holder;
    public final String id;
    public final MethodResult result;
    public final String path;

    public MuxerListener(ActivityHolder holder, String id, MethodResult result, String path) {
        this.holder = holder;
        this.id = id;
        this.result = result;
        this.path = path;
    }

    @Override
    public void onCompleted(Composition composition, ExportResult exportResult) {
        ((Map) holder.sessions).remove(id);
        result.success(path);
    }

    @Override
    public void onError(Composition composition, ExportResult exportResult, ExportException error) {
        ((Map) holder.sessions).remove(id);
        new File(path).delete();
        result.error("failed", error.getMessage(), error.getErrorCodeName());
    }
}
