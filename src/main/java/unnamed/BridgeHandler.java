/*
 * Routes platform channel calls from the app's UI layer to Android services and to state held on
 * the main activity. The dispatchId given at construction picks one group of methods in
 * onMethodCall: deep links, immersive mode, speech and media session, review reminders, free
 * space, network status, app settings, PNG export, text export, haptics, pending shares, file
 * pickers, PDF, camera and OCR, and billing. Each branch checks its arguments and then either
 * answers the MethodResult itself or hands it to a task, callback or activity field. Nearly all
 * state lives in fields of the shared MainActivity, so instances built for the same activity see
 * each other's changes. onPurchasesUpdated takes billing updates and either answers the purchase
 * call stored on the activity or sends restored transactions on the store channel.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.telmerex.telmerex.MainActivity;
import app.telmerex.telmerex.ReviewNotificationReceiver;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the platform channel calls of the main activity; {@code dispatchId} selects which channel
 * this instance serves.
 */
public final class BridgeHandler implements EventStreamHandler {
    /**
     * Owner of every field these handlers read and write. Instances created with the same activity
     * share that state, so a change made by one dispatch group, such as the speech fields, is seen
     * by the others.
     */
    public final MainActivity activity;
    /**
     * Selects the branch of onMethodCall: 0 deep links, 1 immersive mode, 2 speech and media
     * session, 3 review reminders, 4 free space, 5 network, 6 app settings, 7 PNG, 8 text export,
     * 9 haptics, 10 pending share, 11 file pickers, 12 PDF, 13 camera and OCR. Any other value
     * falls to the billing methods.
     */
    public final int dispatchId;

    /**
     * Only stores the two values. No channel work happens until onMethodCall runs.
     */
    public BridgeHandler(final MainActivity mainActivity, final int dispatchId) {
        this.dispatchId = dispatchId;
        this.activity = mainActivity;
    }

    /**
     * Serves saveText and shareText. The argument checks run before the method name is looked at,
     * so an unknown method called without text answers invalid_args rather than notImplemented. A
     * missing fileName falls back to a default name, and a missing text always fails.
     */
    private final void exportText(final MethodCall methodCall, final MethodResult methodResult) {
        String fileName = methodCall.argument("fileName");
        if (fileName == null) {
            fileName = "telmerex-learning.txt";
        }
        final String text = methodCall.argument("text");
        if (text == null) {
            methodResult.error("invalid_args", "Missing export text.", null);
            return;
        }
        final String method = methodCall.method;
        String mimeType = "text/plain";
        // The MIME type follows the file name's extension, compared in lower case. "list.JSON"
        // gives application/json and "a.b.csv" gives text/csv. A name with no dot, or any other
        // extension, keeps text/plain.
        if (method.equals("saveText")) {
            try {
                final byte[] bytes = text.getBytes(Charsets.UTF_8);
                // Finds the last dot in the name, so only the final extension counts. A trailing
                // dot gives an empty extension, which keeps text/plain.
                final int dotIndex = StringsKt.lastIndexOf(fileName, '.', 0, 6);
                final String extension = (dotIndex != -1 ? fileName.substring(dotIndex + 1, fileName.length()) : "").toLowerCase(Locale.ROOT);
                if (extension.equals("json")) {
                    mimeType = "application/json";
                }
                else if (extension.equals("csv")) {
                    mimeType = "text/csv";
                }
                // The text is written as UTF-8 bytes, and the answer is a one-entry map holding
                // whatever path saveToMediaStore returns. Any exception, including one thrown
                // inside saveToMediaStore, becomes save_failed carrying the exception's localized
                // message.
                final Map map = Collections.singletonMap("filePath", this.activity.saveToMediaStore(fileName, bytes, mimeType, true));
                methodResult.success(map);
                return;
            }
            catch (Exception e) {
                methodResult.error("save_failed", e.getLocalizedMessage(), null);
                return;
            }
        }
        if (method.equals("shareText")) {
            try {
                // Sends the text inline as a plain-text extra, with the file name as the subject,
                // through a system chooser. A true answer means only that the chooser was started,
                // not that anything was shared.
                final Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", fileName);
                intent.putExtra("android.intent.extra.TEXT", text);
                this.activity.startActivity(Intent.createChooser(intent, null));
                methodResult.success(true);
                return;
            }
            catch (Exception e) {
                methodResult.error("share_failed", e.getLocalizedMessage(), null);
                return;
            }
        }
        methodResult.notImplemented();
    }
    
    /**
     * Plays a confirm or reject haptic for the notify method. The kind is checked before the
     * platform version, so a bad kind answers bad_arguments even on devices that could not play
     * the effect.
     */
    private final void notify(final MethodCall methodCall, final MethodResult methodResult) {
        if (!methodCall.method.equals("notify")) {
            methodResult.notImplemented();
            return;
        }
        final String kind = methodCall.argument("kind");
        if (!Objects2.equals(kind, "success") && !Objects2.equals(kind, "error")) {
            methodResult.error("bad_arguments", "Invalid notification kind", null);
            return;
        }
        final View decorView = this.activity.getWindow().getDecorView();
        // HapticFeedbackConstants.CONFIRM and REJECT exist only from Android 11 (API 30), so older
        // devices answer false and play nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            methodResult.success(false);
            return;
        }
        // Feedback is attempted only while the window has focus, and the answer is
        // performHapticFeedback's own return value. Without focus the answer is false.
        if (decorView.hasWindowFocus()) {
            methodResult.success(decorView.performHapticFeedback(Objects2.equals(kind, "success") ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.REJECT));
            return;
        }
        methodResult.success(false);
    }
    
    /**
     * Each pick method maps to a request code, a list of accepted MIME types, a label and a size
     * limit parsed from the raw call arguments. openDocumentPicker is then given the MethodResult
     * to answer when the picker returns.
     */
    private final void pickFile(final MethodCall methodCall, final MethodResult methodResult) {
        final Object arguments = methodCall.arguments;
        picked: {
            unknownMethod: {
                final String method = methodCall.method;
                // A matching hash alone is not enough: each case compares the full name, and a
                // name that matches only by hash breaks to notImplemented.
                switch (method.hashCode()) {
                    default: {
                        break unknownMethod;
                    }
                    case -1500051059: {
                        if (method.equals("pickSupported")) {
                            // This list is the union of the single-format lists below. Several
                            // lists also carry application/octet-stream, so those pickers also
                            // accept files that report only a generic type.
                            this.activity.openDocumentPicker(methodResult, this.activity.pickSupportedRequestCode, new String[] { "text/plain", "application/epub+zip", "application/x-fictionbook+xml", "text/xml", "application/x-mobipocket-ebook", "application/vnd.amazon.mobi8-ebook", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/octet-stream" }, "电子书", MainActivity.parseMaxBytes(arguments));
                            break picked;
                        }
                        break unknownMethod;
                    }
                    case -578041201: {
                        if (method.equals("pickTxt")) {
                            this.activity.openDocumentPicker(methodResult, this.activity.pickTextRequestCode, new String[] { "text/plain" }, "TXT", MainActivity.parseMaxBytes(arguments));
                            break picked;
                        }
                        break unknownMethod;
                    }
                    case -578045679: {
                        if (method.equals("pickPdf")) {
                            this.activity.openDocumentPicker(methodResult, this.activity.pickPdfRequestCode, new String[] { "application/pdf" }, "PDF", MainActivity.parseMaxBytes(arguments));
                            break picked;
                        }
                        break unknownMethod;
                    }
                    case -578055403: {
                        if (method.equals("pickFb2")) {
                            this.activity.openDocumentPicker(methodResult, this.activity.pickFb2RequestCode, new String[] { "application/x-fictionbook+xml", "text/xml", "application/octet-stream" }, "FB2", MainActivity.parseMaxBytes(arguments));
                            break picked;
                        }
                        break unknownMethod;
                    }
                    case -739625686: {
                        if (method.equals("pickMobi")) {
                            this.activity.openDocumentPicker(methodResult, this.activity.pickMobiRequestCode, new String[] { "application/x-mobipocket-ebook", "application/octet-stream" }, "MOBI", MainActivity.parseMaxBytes(arguments));
                            break picked;
                        }
                        break unknownMethod;
                    }
                    case -739862471: {
                        if (method.equals("pickEpub")) {
                            this.activity.openDocumentPicker(methodResult, this.activity.pickEpubRequestCode, new String[] { "application/epub+zip", "application/octet-stream" }, "EPUB", MainActivity.parseMaxBytes(arguments));
                            break picked;
                        }
                        break unknownMethod;
                    }
                    case -739972010: {
                        if (method.equals("pickAzw3")) {
                            this.activity.openDocumentPicker(methodResult, this.activity.pickAzw3RequestCode, new String[] { "application/vnd.amazon.mobi8-ebook", "application/octet-stream" }, "AZW3", MainActivity.parseMaxBytes(arguments));
                            break picked;
                        }
                        break unknownMethod;
                    }
                    case -435254775: {
                        if (method.equals("pickWordList")) {
                            // Shares pickTextRequestCode with pickTxt, so both come back through
                            // the same request code and cannot be told apart by it.
                            this.activity.openDocumentPicker(methodResult, this.activity.pickTextRequestCode, new String[] { "text/plain", "text/csv", "text/comma-separated-values", "application/csv" }, "TXT/CSV", MainActivity.parseMaxBytes(arguments));
                            break picked;
                        }
                        break unknownMethod;
                    }
                }
            }
            // Only the unknownMethod breaks reach this line. Every branch that opens a picker
            // leaves through the outer label and skips it.
            methodResult.notImplemented();
        }
    }
    
    /**
     * Handles PDF preview, print, share and save. The two preview-control methods are checked
     * first because they take an id rather than bytes. Every other name, including unknown ones,
     * must pass the bytes check before it is matched.
     */
    private final void handlePdf(final MethodCall methodCall, final MethodResult methodResult) {
        // The render manager is created on first getValue. Only the preview branches and
        // openPreview force it; print, share and save never create it.
        final Lazy<PdfRenderManager> pdfManager = this.activity.pdfManager;
        final String method = methodCall.method;
        if (method.equals("renderPreviewPage")) {
            final String id = methodCall.argument("id");
            final Integer index = methodCall.argument("index");
            final Integer width = methodCall.argument("width");
            if (id != null && index != null && width != null) {
                final PdfRenderManager renderManager = pdfManager.getValue();
                // All three arguments are required, and any null answers invalid_args. Rendering
                // runs on the manager's executor, and the task receives the MethodResult so it can
                // answer from there.
                renderManager.executor.execute(new PdfPageRenderTask(renderManager, id, index, width, methodResult));
            }
            else {
                methodResult.error("invalid_args", "Missing preview page.", null);
            }
            return;
        }
        if (method.equals("closePreview")) {
            final String id = methodCall.argument("id");
            // With no id there is nothing to close, so the call answers null at once without
            // creating the manager.
            if (id == null) {
                methodResult.success(null);
                return;
            }
            final PdfRenderManager renderManager = pdfManager.getValue();
            // The trailing 0 selects the by-id form of the task. openPreview builds the same task
            // type with the PDF bytes and 1.
            renderManager.executor.execute(new PreviewTask(renderManager, id, methodResult, 0));
            return;
        }
        // Because this check comes before the name switch, an unknown method with no bytes answers
        // invalid_args rather than notImplemented.
        String fileName = methodCall.argument("fileName");
        if (fileName == null) {
            fileName = "telmerex.pdf";
        }
        final byte[] bytes = methodCall.argument("bytes");
        if (bytes == null) {
            methodResult.error("invalid_args", "Missing PDF bytes.", null);
            return;
        }
        switch (method.hashCode()) {
            case -1166349563: {
                if (!method.equals("printPdf")) {
                    break;
                }
                try {
                    // The bytes go to a temporary file first because PdfPrintAdapter is given a
                    // File. The file name also serves as the print job name, and the print
                    // attributes are left at their defaults.
                    final File file = this.activity.writeTempFile("print", fileName, bytes);
                    final PrintManager printManager = (PrintManager)this.activity.getSystemService("print");
                    printManager.print(fileName, new PdfPrintAdapter(file, fileName), new PrintAttributes.Builder().build());
                    methodResult.success(true);
                    return;
                }
                catch (Exception e) {
                    methodResult.error("print_failed", e.getLocalizedMessage(), null);
                    return;
                }
            }
            case -743774061: {
                if (!method.equals("sharePdf")) {
                    break;
                }
                // shareFile takes over the MethodResult and answers it itself.
                this.activity.shareFile(fileName, bytes, "application/pdf", methodResult);
                return;
            }
            case -515011042: {
                if (!method.equals("openPreview")) {
                    break;
                }
                final PdfRenderManager renderManager = pdfManager.getValue();
                renderManager.executor.execute(new PreviewTask(renderManager, bytes, methodResult, 1));
                return;
            }
            case 1872800309: {
                if (!method.equals("savePdf")) {
                    break;
                }
                try {
                    // Saves with the same true flag as saveText, and any failure becomes
                    // save_failed with the exception message.
                    final Map map = Collections.singletonMap("filePath", this.activity.saveToMediaStore(fileName, bytes, "application/pdf", true));
                    methodResult.success(map);
                    return;
                }
                catch (Exception e) {
                    methodResult.error("save_failed", e.getLocalizedMessage(), null);
                    return;
                }
            }
            default: {
                break;
            }
        }
        methodResult.notImplemented();
    }
    
    /**
     * Serves camera permission queries and three OCR methods. Recognition is asynchronous: the
     * recognizer task gets success and failure listeners that carry the MethodResult, and this
     * method returns without answering.
     */
    private final void handleCamera(final MethodCall methodCall, final MethodResult methodResult) {
        final MainActivity activity = this.activity;
        final String method = methodCall.method;
        if (method.equals("cameraPermissionStatus")) {
            final boolean granted = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
            final boolean hasCamera = activity.hasCamera();
            // The asked flag is read from a preference file and key named by the activity. This
            // branch reads it but never writes it.
            final boolean askedBefore = activity.getSharedPreferences(activity.cameraPrefsName, Context.MODE_PRIVATE).getBoolean(activity.cameraAskedKey, false);
            // Android returns false for the rationale both before the first request and after a
            // permanent denial. The stored asked flag is what tells these two cases apart in the
            // status below.
            final boolean showRationale = activity.shouldShowRequestPermissionRationale("android.permission.CAMERA");
            // Granted plus hasCamera answers "authorized", and granted alone answers
            // "restricted". When not granted, a stored denial with no rationale to show answers
            // "denied". Everything else answers "notDetermined".
            methodResult.success(granted && hasCamera ? "authorized" : (granted ? "restricted" : (askedBefore && !showRationale) ? "denied" : "notDetermined"));
            return;
        }
        if (method.equals("cameraAvailable")) {
            final boolean granted = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
            final boolean hasCamera = activity.hasCamera();
            // The switch treats ordinal 0 as available, 1 as needing permission and 2 as
            // unavailable, so reordering the enum's constants would change the answers. A granted
            // permission without a camera gives unavailable and answers false.
            final CameraAvailability availability = !granted ? CameraAvailability.REQUEST_PERMISSION : (hasCamera ? CameraAvailability.AVAILABLE : CameraAvailability.UNAVAILABLE);
            switch (availability.ordinal()) {
                case 0: {
                    methodResult.success(true);
                    return;
                }
                case 1: {
                    // The result is kept on the activity, and this method does not answer it. A
                    // second call made before the permission response replaces the stored result.
                    activity.cameraPermissionResult = methodResult;
                    activity.requestPermissions(new String[] { "android.permission.CAMERA" }, activity.cameraPermissionRequestCode);
                    return;
                }
                case 2: {
                    methodResult.success(false);
                    return;
                }
                default: {
                    // Only reached if the enum gains a constant this switch does not handle.
                    ExhaustiveGuard.fail();
                    return;
                }
            }
        }
        // Decodes the image bytes in memory. Missing bytes, bytes that do not decode, and images
        // with a zero dimension all answer recognition_failed before any recognizer is created.
        if (method.equals("recognizeLines")) {
            final byte[] imageBytes = methodCall.argument("image");
            Bitmap bitmap = null;
            if (imageBytes != null) {
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            }
            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                methodResult.error("recognition_failed", "Unable to read image for OCR.", null);
                return;
            }
            // The width and height are taken as doubles and passed to the line listener together
            // with the bitmap and client, so the listener has the image size when it builds its
            // answer.
            final double width = bitmap.getWidth();
            final double height = bitmap.getHeight();
            final TextRecognizerClient client = TextRecognizers.getClient(DefaultRecognizerOptions.INSTANCE);
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final OcrImage image = new OcrImage(bitmap);
            OcrImage.logCreation(1, bitmap.getHeight(), bitmap.getWidth(), bitmap.getAllocationByteCount(), elapsedRealtime);
            final RecognitionTask task = client.process(image);
            // Both listeners run on TaskExecutors.DEFAULT, and each one receives the MethodResult,
            // the client and the bitmap. The numeric first arguments choose how the shared adapter
            // and callback classes behave.
            final ListenerAdapter successListener = new ListenerAdapter(9, new LineRecognitionListener(methodResult, client, bitmap, width, height));
            final TaskExecutor executor = TaskExecutors.DEFAULT;
            task.addOnSuccessListener(executor, successListener);
            task.addOnFailureListener(executor, new BitmapTaskCallback(methodResult, client, bitmap, 3));
            return;
        }
        // Reads the image from a file path and always uses the default recognizer options. Its
        // listeners are built with mode 1, which keeps their answers apart from plain recognize,
        // which uses mode 0.
        if (method.equals("recognizePage")) {
            final String path = methodCall.argument("path");
            if (path == null) {
                methodResult.error("recognition_failed", "Missing OCR image path.", null);
                return;
            }
            try {
                // An unreadable or missing file throws from fromFilePath and lands in the catch
                // block, which answers recognition_failed with the exception message as details.
                final OcrImage image = OcrImage.fromFilePath(this.activity.getApplicationContext(), Uri.fromFile(new File(path)));
                final TextRecognizerClient client = TextRecognizers.getClient(DefaultRecognizerOptions.INSTANCE);
                final RecognitionTask task = client.process(image);
                final ListenerAdapter successListener = new ListenerAdapter(10, new TextResultListener(methodResult, client, 1));
                final TaskExecutor executor = TaskExecutors.DEFAULT;
                task.addOnSuccessListener(executor, successListener);
                task.addOnFailureListener(executor, new TextFailureListener(methodResult, client, 1));
            }
            catch (Exception e) {
                methodResult.error("recognition_failed", "Unable to read image for OCR.", e.getLocalizedMessage());
            }
            return;
        }
        // Any name that reached here and is not recognize answers notImplemented.
        if (!methodCall.method.equals("recognize")) {
            methodResult.notImplemented();
            return;
        }
        final String path = methodCall.argument("path");
        if (path == null) {
            methodResult.error("recognition_failed", "Missing OCR image path.", null);
            return;
        }
        try {
            final OcrImage image = OcrImage.fromFilePath(this.activity.getApplicationContext(), Uri.fromFile(new File(path)));
            final RecognizerOptions recognizerOptions;
            // Only an argument equal to Boolean.TRUE selects the Chinese options. A missing, false
            // or non-boolean value uses the default options.
            if (Objects2.equals(methodCall.argument("recognizeChinese"), Boolean.TRUE)) {
                recognizerOptions = new ChineseRecognizerOptions();
            }
            else {
                recognizerOptions = DefaultRecognizerOptions.INSTANCE;
            }
            final TextRecognizerClient client = TextRecognizers.getClient(recognizerOptions);
            final RecognitionTask task = client.process(image);
            final ListenerAdapter successListener = new ListenerAdapter(8, new TextResultListener(methodResult, client, 0));
            final TaskExecutor executor = TaskExecutors.DEFAULT;
            task.addOnSuccessListener(executor, successListener);
            task.addOnFailureListener(executor, new TextFailureListener(methodResult, client, 0));
        }
        catch (Exception e) {
            methodResult.error("recognition_failed", "Unable to read image for OCR.", e.getLocalizedMessage());
        }
    }
    
    /**
     * Receives billing updates. pendingSessionResult is non-null while a purchase call is waiting
     * for an answer. A non-zero code answers that call as cancelled (code 1) or failed, except
     * code 7, which re-queries purchases instead. A zero code looks first for a pending
     * subscription update, then for a matching subscription purchase, and otherwise reports
     * completed subscription purchases as restored.
     */
    public void onPurchasesUpdated(final BillingResult billingResult, final List<ProductHolder> list) {
        final MainActivity activity = this.activity;
        final MethodResult pendingSessionResult = activity.pendingSessionResult;
        final List subscriptionProductIds = activity.subscriptionProductIds;
        final int responseCode = billingResult.responseCode;
        // With no waiting call, every non-zero code returns without doing anything. Each path that
        // answers a waiting call first calls resetPlaybackState.
        if (responseCode != 0) {
            if (responseCode != 1) {
                if (responseCode == 7) {
                    if (pendingSessionResult != null) {
                        activity.resetPlaybackState();
                        // For code 7, queryPurchases receives the waiting result and answers it,
                        // so nothing is answered here.
                        activity.queryPurchases(pendingSessionResult);
                    }
                    return;
                }
                else if (pendingSessionResult != null) {
                    activity.resetPlaybackState();
                }
            }
            else {
                if (pendingSessionResult != null) {
                    activity.resetPlaybackState();
                }
                if (pendingSessionResult != null) {
                    pendingSessionResult.success(Collections.singletonMap("status", "cancelled"));
                }
                return;
            }
            if (pendingSessionResult != null) {
                pendingSessionResult.success(Collections.singletonMap("status", "failed"));
            }
            return;
        }
        // A purchase still waiting for a pending update of a subscription product
        ProductHolder productHolder = null;
        if (pendingSessionResult != null && list != null) {
            // Skips purchases with no pendingPurchaseUpdate object and purchases whose update
            // token is already in pendingPurchaseIds. The first remaining candidate whose update
            // lists a subscription product wins. For example, an update with purchaseToken "t2"
            // and productIds ["yearly"], where "yearly" is a subscription id and "t2" is not
            // recorded, answers pending.
            searchPending:
            for (final ProductHolder candidate : list) {
                final JSONObject optJSONObject = candidate.json.optJSONObject("pendingPurchaseUpdate");
                JsonSlot slot;
                if (optJSONObject == null) {
                    slot = null;
                }
                else {
                    // The slot is null exactly when pendingPurchaseUpdate is missing or is not a
                    // JSON object, and the loop skips such purchases.
                    slot = new JsonSlot(24, optJSONObject);
                }
                if (slot == null) {
                    continue;
                }
                final JSONObject jsonObject = (JSONObject)slot.value;
                if (activity.pendingPurchaseIds.contains(jsonObject.optString("purchaseToken"))) {
                    continue;
                }
                final ArrayList<String> list2 = new ArrayList<String>();
                // A missing or non-array productIds gives an empty list, so that candidate can
                // never match.
                if (jsonObject.has("productIds")) {
                    final JSONArray optJSONArray = jsonObject.optJSONArray("productIds");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); ++i) {
                            list2.add(optJSONArray.optString(i));
                        }
                    }
                }
                for (final String productId : list2) {
                    if (subscriptionProductIds.contains(productId)) {
                        productHolder = candidate;
                        break searchPending;
                    }
                }
            }
        }
        // A pending update answers pending and returns without caching anything or sending a
        // channel event.
        if (productHolder != null) {
            activity.resetPlaybackState();
            if (pendingSessionResult != null) {
                pendingSessionResult.success(Collections.singletonMap("status", "pending"));
            }
            return;
        }
        ProductHolder matched = null;
        // With a waiting call, the match is the first subscription purchase whose token is not in
        // pendingPurchaseIds. Without one, it is the first subscription purchase in the list
        // whatever its token.
        if (pendingSessionResult != null) {
            if (list != null) {
                for (final ProductHolder candidate : list) {
                    boolean subscribed = false;
                    for (final Object productId : candidate.productIds()) {
                        if (subscriptionProductIds.contains((String)productId)) {
                            subscribed = true;
                            break;
                        }
                    }
                    if (subscribed && !activity.pendingPurchaseIds.contains(candidate.purchaseToken())) {
                        matched = candidate;
                        break;
                    }
                }
            }
        }
        else if (list != null) {
            searchSubscribed:
            for (final ProductHolder candidate : list) {
                for (final Object productId : candidate.productIds()) {
                    if (subscriptionProductIds.contains((String)productId)) {
                        matched = candidate;
                        break searchSubscribed;
                    }
                }
            }
        }
        if (matched != null) {
            if (pendingSessionResult != null) {
                activity.resetPlaybackState();
            }
            // State 1 is treated as purchased, 2 as pending, and anything else as failed. Only
            // state 1 caches the purchase. With no waiting call, a state-1 purchase is sent on the
            // store channel as restored under transactionUpdate, and the other states send
            // nothing.
            final int b = matched.purchaseState();
            if (b != 1) {
                if (b != 2) {
                    if (pendingSessionResult != null) {
                        pendingSessionResult.success(Collections.singletonMap("status", "failed"));
                    }
                }
                else if (pendingSessionResult != null) {
                    pendingSessionResult.success(Collections.singletonMap("status", "pending"));
                }
            }
            else {
                activity.cachePurchase(matched);
                if (pendingSessionResult != null) {
                    pendingSessionResult.success(activity.buildPurchaseResult("purchased", matched));
                }
                if (pendingSessionResult == null) {
                    final ChannelWrapper storeKitChannel = activity.storeKitChannel;
                    if (storeKitChannel != null) {
                        storeKitChannel.send(activity.buildPurchaseResult("restored", matched), "transactionUpdate");
                    }
                }
            }
            return;
        }
        // No purchase in flight: report completed subscription purchases as restored
        final Iterable iterable = list == null ? EmptyList.INSTANCE : list;
        final ArrayList<ProductHolder> restored = new ArrayList<ProductHolder>();
        // Keeps purchases in state 1 that have no pendingPurchaseUpdate and list at least one
        // subscription product. The inner break adds a purchase only once even when it lists
        // several subscription ids.
        for (final Object item : iterable) {
            final ProductHolder candidate = (ProductHolder)item;
            if (candidate.purchaseState() != 1) {
                continue;
            }
            final JSONObject optJSONObject2 = candidate.json.optJSONObject("pendingPurchaseUpdate");
            if ((optJSONObject2 == null ? null : new JsonSlot(24, optJSONObject2)) != null) {
                continue;
            }
            for (final Object productId : candidate.productIds()) {
                if (subscriptionProductIds.contains((String)productId)) {
                    restored.add(candidate);
                    break;
                }
            }
        }
        // Each kept purchase is cached and then sent as restored. If storeKitChannel is null it is
        // still cached.
        for (final ProductHolder purchase : restored) {
            activity.cachePurchase(purchase);
            final ChannelWrapper storeKitChannel = activity.storeKitChannel;
            if (storeKitChannel != null) {
                storeKitChannel.send(activity.buildPurchaseResult("restored", purchase), "transactionUpdate");
            }
        }
    }
    
    /**
     * Entry point for every channel call. The dispatchId fixed at construction decides which group
     * of method names this instance understands, and names outside that group answer
     * notImplemented.
     */
    @Override
    public void onMethodCall(final MethodCall methodCall, final MethodResult methodResult) {
        switch (this.dispatchId) {
            case 13: {
                this.handleCamera(methodCall, methodResult);
                break;
            }
            case 12: {
                this.handlePdf(methodCall, methodResult);
                break;
            }
            case 11: {
                this.pickFile(methodCall, methodResult);
                break;
            }
            case 10: {
                // Hands over the pending share and clears it, so a second call answers null until
                // a new share is stored.
                if (methodCall.method.equals("takePending")) {
                    final LinkedHashMap pendingShare = this.activity.pendingShare;
                    this.activity.pendingShare = null;
                    methodResult.success(pendingShare);
                    break;
                }
                methodResult.notImplemented();
                break;
            }
            case 9: {
                this.notify(methodCall, methodResult);
                break;
            }
            case 8: {
                this.exportText(methodCall, methodResult);
                break;
            }
            case 7: {
                final MainActivity activity2 = this.activity;
                // A missing fileName falls back to a default, and missing bytes answer
                // invalid_args before the method name is checked, so an unknown method without
                // bytes also gets invalid_args.
                String fileName = methodCall.argument("fileName");
                if (fileName == null) {
                    fileName = "telmerex.png";
                }
                final byte[] bytes = methodCall.argument("bytes");
                if (bytes == null) {
                    methodResult.error("invalid_args", "Missing image bytes.", null);
                    break;
                }
                if (methodCall.method.equals("savePng")) {
                    try {
                        // Unlike the text and PDF saves, this passes false to saveToMediaStore. A
                        // SecurityException is caught before the general Exception, so permission
                        // failures get their own error code.
                        final Map map = Collections.singletonMap("filePath", activity2.saveToMediaStore(fileName, bytes, "image/png", false));
                        methodResult.success(map);
                    }
                    catch (SecurityException e) {
                        methodResult.error("permission_denied", e.getLocalizedMessage(), null);
                    }
                    catch (Exception e) {
                        methodResult.error("save_failed", e.getLocalizedMessage(), null);
                    }
                    break;
                }
                if (methodCall.method.equals("sharePng")) {
                    activity2.shareFile(fileName, bytes, "image/png", methodResult);
                    break;
                }
                methodResult.notImplemented();
                break;
            }
            case 6: {
                final MainActivity activity3 = this.activity;
                if (!methodCall.method.equals("open")) {
                    methodResult.notImplemented();
                    break;
                }
                try {
                    // Opens this app's details page in system settings through a package: URI. Any
                    // Throwable during launch answers settings_unavailable, and true is answered
                    // only after startActivity returns.
                    activity3.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + activity3.getPackageName())));
                }
                catch (Throwable e) {
                    methodResult.error("settings_unavailable", e.getMessage(), null);
                    break;
                }
                methodResult.success(true);
                break;
            }
            case 5: {
                final MainActivity activity4 = this.activity;
                // If the connectivity service is missing or not a ConnectivityManager, all three
                // network queries answer null instead of a boolean or map.
                final Object systemService = activity4.getSystemService("connectivity");
                ConnectivityManager connectivityManager;
                if (systemService instanceof ConnectivityManager) {
                    connectivityManager = (ConnectivityManager)systemService;
                }
                else {
                    connectivityManager = null;
                }
                final String method = methodCall.method;
                switch (method.hashCode()) {
                    default:
                        methodResult.notImplemented();
                        break;
                    case 1148488167: {
                        if (method.equals("hasDefaultNetwork")) {
                            Boolean hasNetwork;
                            if (connectivityManager == null) {
                                hasNetwork = null;
                            }
                            else {
                                // True means only that a default network exists. Whether it
                                // actually reaches the internet is not checked here.
                                hasNetwork = connectivityManager.getActiveNetwork() != null;
                            }
                            methodResult.success(hasNetwork);
                            break;
                        }
                        methodResult.notImplemented();
                        break;
                    }
                    case -677767062: {
                        if (!method.equals("hasUnmeteredWifi")) {
                            methodResult.notImplemented();
                            break;
                        }
                        if (connectivityManager == null) {
                            methodResult.success(null);
                            break;
                        }
                        // No active network, or no capabilities for it, answers false, unlike a
                        // missing manager, which answers null. A metered Wi-Fi network, or one
                        // without internet capability, also answers false.
                        final Network activeNetwork = connectivityManager.getActiveNetwork();
                        NetworkCapabilities networkCapabilities = null;
                        if (activeNetwork != null) {
                            networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        }
                        // Wi-Fi transport, not metered, with internet access
                        final boolean unmeteredWifi = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                        methodResult.success(unmeteredWifi);
                        break;
                    }
                    case -1549046401: {
                        if (!method.equals("systemProxy")) {
                            methodResult.notImplemented();
                            break;
                        }
                        ProxyInfo proxyInfo;
                        if (connectivityManager != null) {
                            proxyInfo = connectivityManager.getDefaultProxy();
                        }
                        else {
                            proxyInfo = null;
                        }
                        String host;
                        if (proxyInfo != null) {
                            host = proxyInfo.getHost();
                        }
                        else {
                            host = null;
                        }
                        // A usable proxy needs a non-empty host and a port above zero, and
                        // anything else answers null. Host h with port 8080 gives "h:8080" for
                        // both http and https, plus the exclusion list, or an empty list when the
                        // platform returns none.
                        if (proxyInfo == null || host == null || host.length() == 0 || proxyInfo.getPort() <= 0) {
                            methodResult.success(null);
                            break;
                        }
                        final String proxyAddress = host + ":" + proxyInfo.getPort();
                        final KeyValue httpProxy = new KeyValue("http", proxyAddress);
                        final KeyValue httpsProxy = new KeyValue("https", proxyAddress);
                        final String[] exclusionList = proxyInfo.getExclusionList();
                        List exceptions;
                        if (exclusionList != null) {
                            exceptions = ArrayHelpers.toList(exclusionList);
                        }
                        else {
                            exceptions = EmptyList.INSTANCE;
                        }
                        methodResult.success(MapBuilders.mapOf(httpProxy, httpsProxy, new KeyValue("exceptions", exceptions)));
                        break;
                    }
                }
                break;
            }
            case 4: {
                final MainActivity activity5 = this.activity;
                if (!methodCall.method.equals("freeBytes")) {
                    methodResult.notImplemented();
                    break;
                }
                Long value;
                try {
                    // Measures available bytes on the volume holding the app's files directory.
                    // Any Throwable answers null rather than an error.
                    value = new StatFs(activity5.getFilesDir().getPath()).getAvailableBytes();
                }
                catch (Throwable e) {
                    value = null;
                }
                methodResult.success(value);
                break;
            }
            case 3: {
                final MainActivity activity6 = this.activity;
                // This one request code serves both the notification permission request and the
                // reminder PendingIntent.
                final int pendingPermissionRequestCode = activity6.pendingPermissionRequestCode;
                final String method2 = methodCall.method;
                switch (method2.hashCode()) {
                    default: {
                        break;
                    }
                    case -1642083493: {
                        if (!method2.equals("requestAfterFirstReview")) {
                            break;
                        }
                        final NotificationManager notificationManager = (NotificationManager)activity6.getSystemService("notification");
                        // The channel is created before any permission check. Creating a channel
                        // whose id already exists does not add a second channel.
                        notificationManager.createNotificationChannel(new NotificationChannel("telmerex-review", "\u590d\u4e60\u63d0\u9192", NotificationManager.IMPORTANCE_DEFAULT));
                        // Before Android 13 (API 33), posting notifications needs no runtime
                        // permission, so the answer is granted without asking.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            methodResult.success("granted");
                            return;
                        }
                        if (ContextCompat.checkSelfPermission(activity6, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                            methodResult.success("granted");
                            return;
                        }
                        // The stored result is left for the permission response to answer, and
                        // this branch returns without answering.
                        activity6.notificationPermissionResult = methodResult;
                        activity6.requestPermissions(new String[] { "android.permission.POST_NOTIFICATIONS" }, pendingPermissionRequestCode);
                        return;
                    }
                    case 41069772: {
                        if (!method2.equals("scheduleDueWords")) {
                            break;
                        }
                        // A missing count becomes 0. A count of 0 or less, or a missing time,
                        // answers false without scheduling anything.
                        final Integer requestedCount = methodCall.argument("count");
                        int count = 0;
                        if (requestedCount != null) {
                            count = requestedCount;
                        }
                        final String at = methodCall.argument("at");
                        if (count <= 0 || at == null) {
                            methodResult.success(false);
                            return;
                        }
                        // On Android 13 and later, scheduling is refused without the notification
                        // permission, and no request is made here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity6, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                            methodResult.success(false);
                            return;
                        }
                        final long epochMilli;
                        try {
                            // The time must be an ISO-8601 date-time with an offset, as
                            // OffsetDateTime.parse expects. Anything unparsable answers false.
                            epochMilli = OffsetDateTime.parse(at).toInstant().toEpochMilli();
                        }
                        catch (Exception e) {
                            methodResult.success(false);
                            return;
                        }
                        final NotificationManager notificationManager = (NotificationManager)activity6.getSystemService("notification");
                        notificationManager.createNotificationChannel(new NotificationChannel("telmerex-review", "\u590d\u4e60\u63d0\u9192", NotificationManager.IMPORTANCE_DEFAULT));
                        final Intent intent = new Intent(activity6, ReviewNotificationReceiver.class);
                        intent.putExtra("count", count);
                        // The same request code and receiver are used each time, and
                        // FLAG_UPDATE_CURRENT replaces the extras. Because an alarm set with an
                        // equal PendingIntent replaces the earlier one, only the latest count and
                        // time stay scheduled.
                        final PendingIntent broadcast = PendingIntent.getBroadcast(activity6, pendingPermissionRequestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        final AlarmManager alarmManager = (AlarmManager)activity6.getSystemService("alarm");
                        // setAndAllowWhileIdle can fire during idle, but the system may delay it,
                        // so the alarm is not exact.
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, epochMilli, broadcast);
                        methodResult.success(true);
                        return;
                    }
                    case -372024179: {
                        if (!method2.equals("openSettings")) {
                            break;
                        }
                        try {
                            // Opens this app's notification settings. Any failure answers false
                            // rather than an error.
                            activity6.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", activity6.getPackageName()));
                            methodResult.success(true);
                        }
                        catch (Exception e) {
                            methodResult.success(false);
                        }
                        return;
                    }
                }
                methodResult.notImplemented();
                break;
            }
            case 2: {
                final MainActivity activity7 = this.activity;
                // The speech and media session methods share state on the activity: the owner and
                // request ids, readingMode, the active speech session and request, recentItems,
                // and the text position fields used by speakSentence.
                switch (methodCall.method) {
                    default: {
                        methodResult.notImplemented();
                        break;
                    }
                    case "claimMediaSession": {
                        final String ownerId = methodCall.argument("ownerId");
                        final String requestId = methodCall.argument("requestId");
                        final String kind = methodCall.argument("kind");
                        // A claim needs both ids and one of the three listed kinds. It releases
                        // current playback and artwork before recording the new owner on the
                        // activity and in the static fields of ReadingMediaConstants. An unknown
                        // kind answers false and changes nothing.
                        if (ownerId != null && requestId != null && CollectionsKt.contains(CollectionsKt.listOf(new String[] { "reader", "original", "wordRadio" }), kind)) {
                            activity7.releasePlayback();
                            activity7.artwork = null;
                            activity7.ownerId = ownerId;
                            activity7.requestId = requestId;
                            activity7.readingMode = kind;
                            ReadingMediaConstants.ownerId = ownerId;
                            ReadingMediaConstants.requestId = requestId;
                            methodResult.success(true);
                            break;
                        }
                        methodResult.success(false);
                        break;
                    }
                    case "clearMediaSession": {
                        final Object arguments = methodCall.arguments;
                        Map map;
                        // Arguments that are not a map become an empty map, which is then given to
                        // the ownership check.
                        if (arguments instanceof Map) {
                            map = (Map)arguments;
                        }
                        else {
                            map = null;
                        }
                        if (map == null) {
                            map = EmptyMapValue.INSTANCE;
                        }
                        if (!activity7.isCurrentOwner(map)) {
                            methodResult.success(false);
                            break;
                        }
                        // Clears only the activity fields. The static owner and request ids set by
                        // a claim are left unchanged here.
                        activity7.releasePlayback();
                        activity7.artwork = null;
                        activity7.ownerId = null;
                        activity7.requestId = null;
                        activity7.readingMode = null;
                        methodResult.success(true);
                        break;
                    }
                    case "prepareMediaPlayback": {
                        final Object arguments = methodCall.arguments;
                        Map map1;
                        if (arguments instanceof Map) {
                            map1 = (Map)arguments;
                        }
                        else {
                            map1 = null;
                        }
                        if (map1 == null) {
                            map1 = EmptyMapValue.INSTANCE;
                        }
                        // Preparing is allowed only for the original and wordRadio modes, not
                        // reader, and only for the current owner. playbackPrepared is set and the
                        // session activated only when preparePlayback returns true, and that same
                        // boolean is the answer.
                        if (CollectionsKt.contains(CollectionsKt.listOf(new String[] { "original", "wordRadio" }), activity7.readingMode) && activity7.isCurrentOwner(map1)) {
                            final boolean prepared = activity7.preparePlayback(map1);
                            if (prepared) {
                                activity7.playbackPrepared = true;
                                activity7.activateMediaSession();
                            }
                            methodResult.success(prepared);
                            break;
                        }
                        methodResult.success(false);
                        break;
                    }
                    case "availableVoices": {
                        final TextToSpeech textToSpeech = activity7.textToSpeech;
                        Object voiceList;
                        final Set<Voice> voices;
                        // Lists only voices whose locale language is "en". A missing engine or
                        // voice set answers an empty list.
                        if (textToSpeech != null && (voices = textToSpeech.getVoices()) != null) {
                            final ArrayList<Voice> englishVoices = new ArrayList<Voice>();
                            for (final Voice voice : voices) {
                                if (Objects2.equals(voice.getLocale().getLanguage(), "en")) {
                                    englishVoices.add(voice);
                                }
                            }
                            final ArrayList<Map> voiceMaps = new ArrayList<Map>(CollectionsKt.collectionSizeOrDefault(englishVoices, 10));
                            for (final Voice voice : englishVoices) {
                                final Set<String> features = voice.getFeatures();
                                String gender;
                                // "male" is checked first, so a voice whose features list both
                                // values reports male. Both id and name carry the voice name.
                                if (features != null && features.contains("male")) {
                                    gender = "male";
                                }
                                else {
                                    final Set<String> features2 = voice.getFeatures();
                                    if (features2 != null && features2.contains("female")) {
                                        gender = "female";
                                    }
                                    else {
                                        gender = "unspecified";
                                    }
                                }
                                voiceMaps.add(MapBuilders.mapOf(new KeyValue("id", voice.getName()), new KeyValue("name", voice.getName()), new KeyValue("locale", voice.getLocale().toLanguageTag()), new KeyValue("gender", gender)));
                            }
                            voiceList = voiceMaps;
                        }
                        else {
                            voiceList = EmptyList.INSTANCE;
                        }
                        methodResult.success(voiceList);
                        break;
                    }
                    case "pausePreview": {
                        final SpeechSession activeSpeechSession = activity7.activeSpeechSession;
                        // Both ids must match the active session, and a missing argument never
                        // equals the stored id. stopSpeechSession with "paused" is given a
                        // callback that answers the call.
                        if (activeSpeechSession != null && activeSpeechSession.request.ownerId.equals(methodCall.argument("ownerId")) && activeSpeechSession.request.requestId.equals(methodCall.argument("requestId"))) {
                            activity7.stopSpeechSession(activeSpeechSession, "paused", new BooleanResultCallback(methodResult, 1));
                            break;
                        }
                        methodResult.success(false);
                        break;
                    }
                    case "updateMediaSession": {
                        final Object arguments = methodCall.arguments;
                        Map map2;
                        if (arguments instanceof Map) {
                            map2 = (Map)arguments;
                        }
                        else {
                            map2 = null;
                        }
                        if (map2 == null) {
                            map2 = EmptyMapValue.INSTANCE;
                        }
                        methodResult.success(activity7.updateMediaSession(map2));
                        break;
                    }
                    case "systemVoiceStatus": {
                        int engines = -1;
                        try {
                            // engines stays -1 if the query throws. Otherwise it is the number of
                            // installed services that handle the TTS intent. ready comes from the
                            // activity's flag.
                            engines = activity7.getPackageManager().queryIntentServices(new Intent("android.intent.action.TTS_SERVICE"), 0).size();
                        }
                        catch (Exception e) {
                        }
                        final KeyValue[] status = new KeyValue[2];
                        status[0] = new KeyValue("engines", engines);
                        status[1] = new KeyValue("ready", activity7.ttsReady);
                        methodResult.success(MapBuilders.mapOf(status));
                        break;
                    }
                    case "setVolume": {
                        final Double requestedVolume = methodCall.argument("volume");
                        double volume = 1.0;
                        if (requestedVolume != null) {
                            volume = requestedVolume;
                        }
                        // A missing volume becomes 1.0, and the value is clamped to 0 through 1,
                        // so 1.7 gives 1.0 and -0.2 gives 0.0. With nothing being spoken, the new
                        // volume is simply stored and the answer is true.
                        activity7.volume = RangesKt.coerceIn((float)volume, 0.0f, 1.0f);
                        final String currentUtteranceId = activity7.currentUtteranceId;
                        boolean applied = false;
                        if(currentUtteranceId == null) applied=true;
                        // A sentence being spoken starts again from the last word at the new volume.
                        else applied = activity7.speakSentence(activity7.speechProgress, false);
                        methodResult.success(applied);
                        break;
                    }
                    case "stop": {
                        // The utterance id is cleared before the engine stops, and the reading
                        // state is cleared after. The answer is always true, even when no engine
                        // exists.
                        activity7.currentUtteranceId = null;
                        final TextToSpeech textToSpeech3 = activity7.textToSpeech;
                        if (textToSpeech3 != null) {
                            textToSpeech3.stop();
                        }
                        activity7.clearReadingState();
                        methodResult.success(true);
                        break;
                    }
                    case "setMediaArtwork": {
                        final Object arguments = methodCall.arguments;
                        Map map3;
                        if (arguments instanceof Map) {
                            map3 = (Map)arguments;
                        }
                        else {
                            map3 = null;
                        }
                        if (map3 == null) {
                            map3 = EmptyMapValue.INSTANCE;
                        }
                        if (!activity7.isCurrentOwner(map3)) {
                            methodResult.success(false);
                            break;
                        }
                        // The artwork is cleared first, so a rejected or undecodable image leaves
                        // none. Images over 2 MiB (2097152 bytes) are rejected. A bounds-only
                        // decode reads the dimensions, and images over 16,000,000 pixels are also
                        // rejected.
                        final byte[] artworkBytes = methodCall.argument("bytes");
                        activity7.artwork = null;
                        if (artworkBytes != null && artworkBytes.length <= 2097152) {
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(artworkBytes, 0, artworkBytes.length, options);
                            final int outWidth = options.outWidth;
                            if (outWidth > 0) {
                                final int outHeight = options.outHeight;
                                if (outHeight > 0 && (long)outWidth * outHeight <= 16000000L) {
                                    // Downsample until the longer side is at most 512 pixels
                                    int inSampleSize = 1;
                                    while (Math.max(options.outWidth, options.outHeight) / inSampleSize > 512) {
                                        // The sample size doubles while the longer side still
                                        // exceeds 512. For 2000x1500: 2000 > 512 gives 2, 1000 >
                                        // 512 gives 4, and 500 stops the loop, so the image is
                                        // decoded at about 500x375.
                                        inSampleSize *= 2;
                                    }
                                    final BitmapFactory.Options options2 = new BitmapFactory.Options();
                                    options2.inSampleSize = inSampleSize;
                                    activity7.artwork = BitmapFactory.decodeByteArray(artworkBytes, 0, artworkBytes.length, options2);
                                }
                            }
                        }
                        // Pushes the last media state again so the session shows the new or
                        // cleared artwork.
                        final Map currentMediaState = activity7.currentMediaState;
                        if (currentMediaState != null) {
                            activity7.updateMediaSession(currentMediaState);
                        }
                        // True when no bytes were sent, which clears the artwork on purpose, or
                        // when decoding produced a bitmap. False when bytes were sent but
                        // rejected.
                        methodResult.success(artworkBytes == null || activity7.artwork != null);
                        break;
                    }
                    case "stopPreview": {
                        // A missing ownerId becomes "legacy". A request already in recentItems
                        // answers true at once. Otherwise a matching active session is stopped,
                        // or, when no session exists, a matching observed request gives up audio
                        // focus and moves to recentItems. A missing requestId matches any request
                        // of that owner.
                        String ownerId = methodCall.argument("ownerId");
                        if (ownerId == null) {
                            ownerId = "legacy";
                        }
                        final String requestId = methodCall.argument("requestId");
                        final BooleanResultCallback resultCallback = new BooleanResultCallback(methodResult, 0);
                        if (requestId != null) {
                            final RecentItems recentItems = activity7.recentItems;
                            if (recentItems != null && !recentItems.isEmpty()) {
                                final Iterator iterator = recentItems.iterator();
                                while (iterator.hasNext()) {
                                    final SpeakRequest stoppedRequest = (SpeakRequest)iterator.next();
                                    if (stoppedRequest.ownerId.equals(ownerId) && stoppedRequest.requestId.equals(requestId)) {
                                        resultCallback.invoke(true);
                                        return;
                                    }
                                }
                            }
                        }
                        final SpeechSession activeSpeechSession3 = activity7.activeSpeechSession;
                        if (activeSpeechSession3 != null) {
                            final SpeakRequest sessionRequest = activeSpeechSession3.request;
                            if (sessionRequest.ownerId.equals(ownerId) && (requestId == null || sessionRequest.requestId.equals(requestId))) {
                                activity7.stopSpeechSession(activeSpeechSession3, "stopped", resultCallback);
                                break;
                            }
                        }
                        final SpeakRequest currentSpeakRequest = activity7.activeSpeechRequest;
                        if (activeSpeechSession3 == null && currentSpeakRequest != null && currentSpeakRequest.ownerId.equals(ownerId) && (requestId == null || currentSpeakRequest.requestId.equals(requestId))) {
                            // If audio focus cannot be abandoned, the request stays active and the
                            // answer is false.
                            if (!activity7.abandonAudioFocus()) {
                                resultCallback.invoke(false);
                                break;
                            }
                            activity7.activeSpeechRequest = null;
                            final RecentItems recentItems2 = activity7.recentItems;
                            if (!recentItems2.contains(currentSpeakRequest)) {
                                recentItems2.addLast(currentSpeakRequest);
                            }
                            // recentItems keeps at most 128 requests, dropping the oldest first,
                            // so a stop older than that is forgotten.
                            while (recentItems2.getSize() > 128) {
                                recentItems2.removeFirst();
                            }
                            resultCallback.invoke(true);
                            break;
                        }
                        else {
                            resultCallback.invoke(false);
                            break;
                        }
                    }
                    case "resume": {
                        // Needs stored text and a ready engine. The saved progress is clamped to
                        // the text: with 40 characters and a progress of 55, the position becomes
                        // 40, nothing remains, and the answer is false. Otherwise speaking
                        // restarts at that position.
                        final String speechText = activity7.speechText;
                        if (speechText != null && activity7.ttsReady) {
                            final int position = RangesKt.coerceIn(activity7.speechProgress, 0, speechText.length());
                            if (speechText.substring(position).length() == 0) {
                                methodResult.success(false);
                                break;
                            }
                            activity7.speechStart = position;
                            methodResult.success(activity7.speakSentence(position, false));
                            break;
                        }
                        else {
                            methodResult.success(false);
                            break;
                        }
                    }
                    case "qualificationMetrics": {
                        // Registering a null receiver for the sticky battery broadcast returns its
                        // last intent without keeping a receiver. If none is returned, level,
                        // scale and temperature keep their sentinel values.
                        final Intent battery = activity7.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                        int level = -1;
                        if (battery != null) {
                            level = battery.getIntExtra("level", -1);
                        }
                        int scale = -1;
                        if (battery != null) {
                            scale = battery.getIntExtra("scale", -1);
                        }
                        int temperature = Integer.MIN_VALUE;
                        if (battery != null) {
                            temperature = battery.getIntExtra("temperature", Integer.MIN_VALUE);
                        }
                        final PowerManager powerManager = (PowerManager)activity7.getSystemService("power");
                        // getCurrentThermalStatus exists from Android 10 (API 29). Its raw integer
                        // is sent unchanged as thermalState.
                        final int thermalStatus = powerManager.getCurrentThermalStatus();
                        final String hardwareModel = Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ")";
                        final String osVersion = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
                        Double batteryLevel;
                        // A level of 45 with a scale of 100 gives 0.45. A missing or negative
                        // level, or a zero scale, gives null.
                        if (level >= 0 && scale > 0) {
                            batteryLevel = (double)level / scale;
                        }
                        else {
                            batteryLevel = null;
                        }
                        // Battery temperature is reported in tenths of a degree Celsius
                        Double batteryTemperature;
                        if (temperature != Integer.MIN_VALUE) {
                            // A reading of 312 gives 31.2. The sentinel value, meaning no reading,
                            // gives null.
                            batteryTemperature = temperature / 10.0;
                        }
                        else {
                            batteryTemperature = null;
                        }
                        final KeyValue[] metrics = new KeyValue[7];
                        metrics[0] = new KeyValue("platform", "android");
                        metrics[1] = new KeyValue("hardwareModel", hardwareModel);
                        metrics[2] = new KeyValue("osVersion", osVersion);
                        metrics[3] = new KeyValue("thermalState", thermalStatus);
                        metrics[4] = new KeyValue("batteryLevel", batteryLevel);
                        metrics[5] = new KeyValue("batteryTemperatureC", batteryTemperature);
                        metrics[6] = new KeyValue("lowPowerMode", powerManager.isPowerSaveMode());
                        methodResult.success(MapBuilders.mapOf(metrics));
                        break;
                    }
                    // Starts a preview in its own TextToSpeech engine. Defaults are empty text,
                    // en-US and a rate of 0.48. A missing speed becomes twice the rate, so the
                    // default rate gives 0.96, unlike speak, which divides by 0.48.
                    case "previewRequest":
                    case "preview": {
                        final String text = methodCall.argument("text");
                        String previewText;
                        if (text == null) {
                            previewText = "";
                        }
                        else {
                            previewText = text;
                        }
                        final String requestedLanguage = methodCall.argument("languageCode");
                        String languageCode;
                        if (requestedLanguage == null) {
                            languageCode = "en-US";
                        }
                        else {
                            languageCode = requestedLanguage;
                        }
                        final String voiceId = methodCall.argument("voiceId");
                        final Double requestedRate = methodCall.argument("rate");
                        double rate;
                        if (requestedRate != null) {
                            rate = requestedRate;
                        }
                        else {
                            rate = 0.48;
                        }
                        final Double requestedSpeed = methodCall.argument("speed");
                        double speed;
                        if (requestedSpeed != null) {
                            speed = requestedSpeed;
                        }
                        else {
                            speed = 2.0 * rate;
                        }
                        final String requestedOwnerId = methodCall.argument("ownerId");
                        String ownerId;
                        if (requestedOwnerId == null) {
                            ownerId = "legacy";
                        }
                        else {
                            ownerId = requestedOwnerId;
                        }
                        String requestId = methodCall.argument("requestId");
                        if (requestId == null) {
                            // Without a requestId, a fresh id is built from "legacy-" and
                            // System.nanoTime(), and the request's third field records that the id
                            // was generated.
                            requestId = Errors.prefixedId(System.nanoTime(), "legacy-");
                        }
                        final SpeakRequest speakRequest = new SpeakRequest(ownerId, requestId, methodCall.argument("requestId") == null);
                        // Refuses blank text, a second preview while a session exists, and a
                        // request already stopped and kept in recentItems.
                        if (StringsKt.isBlank(previewText) || activity7.activeSpeechSession != null || activity7.recentItems.contains(speakRequest)) {
                            methodResult.success(false);
                            break;
                        }
                        final SpeakRequest activeSpeechRequest = activity7.activeSpeechRequest;
                        // A request being observed, set through observePreview, blocks any preview
                        // that is not equal to it.
                        if (activeSpeechRequest != null && !activeSpeechRequest.equals(speakRequest)) {
                            methodResult.success(false);
                            break;
                        }
                        final SpeechSession activeSpeechSession4 = new SpeechSession(speakRequest);
                        activity7.activeSpeechSession = activeSpeechSession4;
                        // The session and the pending result are stored before focus is requested,
                        // so the failure paths below can finish them through finishSpeech and
                        // completePreview.
                        activity7.pendingPreviewResult = new KeyValue(speakRequest, methodResult);
                        if (!activity7.requestPlaybackFocus(speakRequest)) {
                            activeSpeechSession4.failed = true;
                            activity7.finishSpeech(activeSpeechSession4, "failed", null);
                            activity7.completePreview(speakRequest, false);
                            break;
                        }
                        try {
                            // The engine starts asynchronously, and SpeechEngineInit receives the
                            // language, voice, speed and text for when it is ready. On this path
                            // nothing answers here; the result waits in pendingPreviewResult.
                            activeSpeechSession4.engine = new TextToSpeech(activity7.getApplicationContext(), new SpeechEngineInit(activity7, activeSpeechSession4, speakRequest, languageCode, voiceId, speed, previewText));
                        }
                        catch (Exception e) {
                            activity7.completePreview(speakRequest, false);
                            // A session already cancelled is not marked failed or finished again.
                            // completePreview still answers false either way.
                            if (!activeSpeechSession4.cancelled) {
                                activeSpeechSession4.failed = true;
                                activity7.finishSpeech(activeSpeechSession4, "failed", null);
                            }
                        }
                        break;
                    }
                    case "pause": {
                        // Needs a ready engine and stored text. With no utterance in progress,
                        // speech is already paused and the answer is true.
                        if (!activity7.ttsReady || activity7.speechText == null) {
                            methodResult.success(false);
                            break;
                        }
                        if (activity7.currentUtteranceId == null) {
                            methodResult.success(true);
                            break;
                        }
                        activity7.setSpeaking(false);
                        final String currentUtteranceId2 = activity7.currentUtteranceId;
                        final UtteranceState utteranceState = activity7.utteranceState;
                        Boolean cancelled;
                        // The utterance state is locked so that its completion flag cannot change
                        // between the check and the cancel. A cancel that succeeds marks that
                        // utterance as stopped.
                        synchronized (utteranceState) {
                            if (currentUtteranceId2.equals(utteranceState.utteranceId) && !utteranceState.completed) {
                                final boolean cancelSpeech = activity7.cancelSpeech(currentUtteranceId2);
                                cancelled = cancelSpeech;
                                if (cancelSpeech) {
                                    utteranceState.markStopped(currentUtteranceId2);
                                }
                            }
                            else {
                                cancelled = null;
                            }
                        }
                        // A definite cancel outcome is answered at once. Null means the utterance
                        // had already completed or a different utterance was tracked, so the
                        // answer waits for the engine or for the timeout.
                        if (cancelled != null) {
                            methodResult.success(cancelled);
                            break;
                        }
                        // Answer later if the engine has not stopped within 800 ms
                        activity7.pendingPauseResult = methodResult;
                        final DispatchTask pauseTimeout = new DispatchTask(activity7, methodResult, currentUtteranceId2, 26);
                        activity7.pauseTimeout = pauseTimeout;
                        activity7.uiHandler.postDelayed(pauseTimeout, 800L);
                        break;
                    }
                    case "observePreview": {
                        final String ownerId = methodCall.argument("ownerId");
                        final String requestId = methodCall.argument("requestId");
                        // Needs both ids and no active session. The answer is whether audio focus
                        // was granted for the observed request.
                        if (ownerId != null && requestId != null && activity7.activeSpeechSession == null) {
                            methodResult.success(activity7.requestPlaybackFocus(new SpeakRequest(ownerId, requestId, false)));
                            break;
                        }
                        methodResult.success(false);
                        break;
                    }
                    case "resumePreview": {
                        // Resuming a preview is not supported, so the answer is always false.
                        methodResult.success(false);
                        break;
                    }
                    case "speak": {
                        // Needs a ready engine and non-empty text. A missing speed becomes rate /
                        // 0.48. The Chinese segmenter is used below a speed of 0.8: a rate of 0.3
                        // gives 0.625 and turns it on, while the default 0.48 gives 1.0 and leaves
                        // it off.
                        if (!activity7.ttsReady) {
                            methodResult.success(false);
                            break;
                        }
                        final String requestedText = methodCall.argument("text");
                        String text;
                        if (requestedText == null) {
                            text = "";
                        }
                        else {
                            text = requestedText;
                        }
                        if (text.length() == 0) {
                            methodResult.success(false);
                            break;
                        }
                        final Double requestedRate = methodCall.argument("rate");
                        double rate;
                        if (requestedRate != null) {
                            rate = requestedRate;
                        }
                        else {
                            rate = 0.48;
                        }
                        final Double requestedSpeed = methodCall.argument("speed");
                        double speed;
                        if (requestedSpeed != null) {
                            speed = requestedSpeed;
                        }
                        else {
                            speed = rate / 0.48;
                        }
                        activity7.useChineseSegmenter = speed < 0.8;
                        // The language is trimmed, and a missing or blank value becomes en-US.
                        final String requestedLanguage = methodCall.argument("languageCode");
                        String trimmedLanguage;
                        if (requestedLanguage != null) {
                            trimmedLanguage = StringsKt.trim(requestedLanguage).toString();
                        }
                        else {
                            trimmedLanguage = null;
                        }
                        String languageCode;
                        if (trimmedLanguage == null) {
                            languageCode = "";
                        }
                        else {
                            languageCode = trimmedLanguage;
                        }
                        if (languageCode.length() == 0) {
                            languageCode = "en-US";
                        }
                        // The language and voice name are stored before the voice lookup, so they
                        // stay set even when the lookup fails and the call answers false.
                        activity7.speechLanguage = languageCode;
                        final String voiceId = methodCall.argument("voiceId");
                        activity7.speechVoiceName = voiceId;
                        if (voiceId != null) {
                            final TextToSpeech textToSpeech = activity7.textToSpeech;
                            Voice matchingVoice = null;
                            final Set<Voice> voices;
                            if (textToSpeech != null && (voices = textToSpeech.getVoices()) != null) {
                                for (final Voice voice : voices) {
                                    // The voice must match both its name and its language tag
                                    // exactly. Because toLanguageTag gives forms like "en-US", a
                                    // request for "en-us" finds no voice.
                                    if (Objects2.equals(voice.getName(), voiceId) && Objects2.equals(voice.getLocale().toLanguageTag(), activity7.speechLanguage)) {
                                        matchingVoice = voice;
                                        break;
                                    }
                                }
                            }
                            if (matchingVoice == null) {
                                methodResult.success(false);
                                break;
                            }
                            final TextToSpeech engine = activity7.textToSpeech;
                            if (engine != null && engine.setVoice(matchingVoice) == TextToSpeech.ERROR) {
                                methodResult.success(false);
                                break;
                            }
                        }
                        final TextToSpeech textToSpeech = activity7.textToSpeech;
                        if (textToSpeech != null) {
                            // The engine rate is twice the requested rate, clamped to 0.5 through
                            // 1.6: 0.48 gives 0.96, 1.0 gives 1.6, and 0.2 gives 0.5.
                            textToSpeech.setSpeechRate(RangesKt.coerceIn((float)rate * 2.0f, 0.5f, 1.6f));
                        }
                        // The new text replaces any old one, and all positions reset to the start
                        // before speaking begins at 0.
                        activity7.speechText = text;
                        activity7.speechStart = 0;
                        activity7.speechProgress = 0;
                        activity7.speechEnd = 0;
                        methodResult.success(activity7.speakSentence(0, false));
                        break;
                    }
                }
                break;
            }
            case 1: {
                final MainActivity activity8 = this.activity;
                if (methodCall.method.equals("setChromeVisible")) {
                    final Boolean visible = methodCall.argument("visible");
                    // A missing visible flag counts as true, which turns immersive mode off. Only
                    // an explicit false hides the system bars.
                    activity8.immersiveRequested = !(visible != null ? visible : true);
                    activity8.applyImmersiveMode();
                    methodResult.success(true);
                    break;
                }
                methodResult.notImplemented();
                break;
            }
            case 0: {
                final MainActivity activity9 = this.activity;
                if (methodCall.method.equals("takePendingLinks")) {
                    // Marks deep links as ready to deliver. The list is copied before it is
                    // cleared, so the answer keeps the links handed over.
                    activity9.deepLinkReady = true;
                    methodResult.success(CollectionsKt.toList(activity9.pendingLinks));
                    activity9.pendingLinks.clear();
                    break;
                }
                methodResult.notImplemented();
                break;
            }
            default: {
                final MainActivity activity10 = this.activity;
                switch (methodCall.method) {
                    case "finishPurchase": {
                        final String transactionId = methodCall.argument("transactionId");
                        // The transactionId must be present and not blank. The lambda runs once
                        // runWithBilling provides billing and then answers the call.
                        if (transactionId != null && !StringsKt.isBlank(transactionId)) {
                            activity10.runWithBilling((Function1) new DispatchLambda(activity10, transactionId, methodResult, 4));
                            break;
                        }
                        methodResult.error("invalid_args", "Missing transactionId.", null);
                        break;
                    }
                    case "products": {
                        // The trailing 0 and 1 choose what the shared query task does; status and
                        // restore share mode 1.
                        activity10.runWithBilling(new BillingQueryTask(activity10, methodResult, 0));
                        break;
                    }
                    case "status":
                    case "restore": {
                        activity10.runWithBilling(new BillingQueryTask(activity10, methodResult, 1));
                        break;
                    }
                    case "purchase": {
                        final String productId = methodCall.argument("productId");
                        final String accountBinding = methodCall.argument("accountBinding");
                        if (productId != null && accountBinding != null) {
                            // The account binding must be a UUID
                            final Pattern pattern = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[1-5][0-9a-fA-F]{3}-[89aAbB][0-9a-fA-F]{3}-[0-9a-fA-F]{12}$");
                            if (pattern.matcher(accountBinding).matches()) {
                                activity10.runWithBilling(new PurchaseTask(activity10, productId, accountBinding, methodResult, 0));
                                break;
                            }
                        }
                        methodResult.error("invalid_args", "Missing productId or account binding.", null);
                        break;
                    }
                    default: {
                        methodResult.notImplemented();
                        break;
                    }
                }
                break;
            }
        }
    }
}
