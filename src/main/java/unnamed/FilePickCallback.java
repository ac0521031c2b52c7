/*
 * Delivers the outcome of a document pick to the caller waiting on pickerResult, but only while
 * that pick is still the activity's current one. The callback captures the activity, the import
 * monitor, the pending reply, and the pick's kind and byte limit. If the pick is still current,
 * invoke clears the activity's pending-pick fields and then replies in one of three ways: with a
 * file map, with a FileInfo-based error through DispatchLambda, or with a read_failed error. A
 * result for a pick that is no longer current sends no reply and only deletes any copied file.
 */
package unnamed;

import app.telmerex.telmerex.MainActivity;

import kotlin.Unit;

public final class FilePickCallback
        implements Callback {
    public final MainActivity activity;
    public final ImportMonitor monitor;
    public final MethodResult pickerResult;
    public final String documentKind;
    public final Long maxBytes;

    public FilePickCallback(
            MainActivity activity,
            ImportMonitor monitor,
            MethodResult pickerResult,
            String documentKind,
            Long maxBytes
    ) {
        super();
        this.activity = activity;
        this.monitor = monitor;
        this.pickerResult = pickerResult;
        this.documentKind = documentKind;
        this.maxBytes = maxBytes;
    }

    @Override
    public final Object invoke(
            Object o
    ) {
        MainActivity activity = this.activity;
        ImportMonitor session = this.monitor;
        MethodResult pickerResult = this.pickerResult;
        String documentKind = this.documentKind;
        Long maxBytes = this.maxBytes;

        BoxedResult result = (BoxedResult) o;

        int flag = MainActivity.defaultFlag;

        Unit unit = Unit.INSTANCE;

        Object value = result.value;
        // A boxed Failure yields null here, and any other value is taken as the picked file, so
        // pickedFile is null whenever the pick failed.
        ImportedFile pickedFile = (ImportedFile) (value instanceof Failure ? null : value);

        // A reply is sent only if three things hold, each checked by identity: this monitor is
        // still the activity's active import, it has not finished, and no newer pick has replaced
        // pickerResult.
        if (activity.importCancellation == session
                && !session.done
                && activity.documentPickerResult == pickerResult) {
            // Cleared before replying, so the finished import no longer counts as the activity's
            // active one.
            activity.importCancellation = null;

            Throwable throwable = BoxedResult.exceptionOf(result.value);

            // A FileInfo thrown by the import is reported through DispatchLambda with the pick's
            // kind and byte limit, instead of through the generic read error further down.
            if (throwable instanceof FileInfo) {
                DispatchLambda errorCallback = new DispatchLambda(
                        documentKind,
                        (FileInfo) throwable,
                        maxBytes,
                        3
                );

                // Each reply branch clears the pick's result, size limit and label first, so the
                // activity holds no stale pick by the time the caller gets its reply.
                if (activity.documentPickerResult == pickerResult) {
                    activity.documentPickerResult = null;
                    activity.documentSizeLimit = null;
                    activity.documentPickerLabel = null;

                    errorCallback.invoke(pickerResult);

                    return unit;
                }
            } else if (throwable == null) {
                if (activity.documentPickerResult == pickerResult) {
                    activity.documentPickerResult = null;
                    activity.documentSizeLimit = null;
                    activity.documentPickerLabel = null;

                    if (pickedFile != null) {
                        KeyValue[] entries = new KeyValue[2];
                        entries[0] = new KeyValue("fileName", pickedFile.fileName);
                        entries[1] = new KeyValue("filePath", pickedFile.file.getAbsolutePath());

                        // The success reply carries the file's display name and the absolute path
                        // of the local copy.
                        pickerResult.success(MapBuilders.mapOf(entries));

                        return unit;
                    }

                    Checks.fail("Required value was null.");
                    return null;
                }
            } else if (activity.documentPickerResult == pickerResult) {
                activity.documentPickerResult = null;
                activity.documentSizeLimit = null;
                activity.documentPickerLabel = null;

                pickerResult.error(
                        "read_failed",
                        "Unable to read selected document.",
                        throwable.getLocalizedMessage()
                );

                return unit;
            }
        } else if (pickedFile != null) {
            // The pick is no longer wanted, so its copied file is removed
            pickedFile.file.delete();
        }

        return unit;
    }
}
