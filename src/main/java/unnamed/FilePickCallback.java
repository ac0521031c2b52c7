package unnamed;

import app.telmerex.telmerex.MainActivity;

import kotlin.Unit;

public final class FilePickCallback
        implements Callback {
    public final MainActivity activity;
    public final ImportMonitor viewModel;
    public final MethodResult pickerState;
    public final String fileTag;
    public final Long requestId;

    public FilePickCallback(
            MainActivity activity,
            ImportMonitor viewModel,
            MethodResult pickerState,
            String fileTag,
            Long requestId
    ) {
        super();
        this.activity = activity;
        this.viewModel = viewModel;
        this.pickerState = pickerState;
        this.fileTag = fileTag;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke(
            Object o
    ) {
        MainActivity activity = this.activity;
        ImportMonitor session = this.viewModel;
        MethodResult pickerState = this.pickerState;
        String fileTag = this.fileTag;
        Long requestId = this.requestId;

        Result2 result = (Result2) o;

        int flag = MainActivity.defaultFlag;

        Unit unit = Unit.INSTANCE;

        Object value = result.value;
        ImportedFile pickedFile = (ImportedFile) (value instanceof Failure ? null : value);

        if (activity.importCancellation == session
                && !session.done
                && activity.documentPickerResult == pickerState) {
            activity.importCancellation = null;

            Throwable throwable = Result2.exceptionOf(result.value);

            if (throwable instanceof FileInfo) {
                DispatchLambda errorCallback = new DispatchLambda(
                        fileTag,
                        (FileInfo) throwable,
                        requestId,
                        3
                );

                if (activity.documentPickerResult == pickerState) {
                    activity.documentPickerResult = null;
                    activity.documentSizeLimit = null;
                    activity.documentPickerMime = null;

                    errorCallback.invoke(pickerState);

                    return unit;
                }
            } else if (throwable == null) {
                if (activity.documentPickerResult == pickerState) {
                    activity.documentPickerResult = null;
                    activity.documentSizeLimit = null;
                    activity.documentPickerMime = null;

                    if (pickedFile != null) {
                        KeyValue[] entries = new KeyValue[2];
                        entries[0] = new KeyValue("fileName", pickedFile.fileName);
                        entries[1] = new KeyValue("filePath", pickedFile.file.getAbsolutePath());

                        pickerState.success(MapBuilders.mapOf(entries));

                        return unit;
                    }

                    Checks.fail("Required value was null.");
                    return null;
                }
            } else if (activity.documentPickerResult == pickerState) {
                activity.documentPickerResult = null;
                activity.documentSizeLimit = null;
                activity.documentPickerMime = null;

                pickerState.error(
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
