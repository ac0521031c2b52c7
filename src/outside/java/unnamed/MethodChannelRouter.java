/*
 * Answers platform-channel method calls, one channel per instance: the kind passed to the
 * constructor picks, in handle, which group of methods this router serves. The groups are links,
 * chrome visibility, speech and media session, notification settings, free space, network, app
 * settings, PNG and text export, haptics, shared content, pickers, PDF and camera/OCR, with
 * billing as the default. Each branch reads typed arguments from the ChannelCall, acts through the
 * shared MainActivity's fields and helpers, and answers through the MethodResult. It answers
 * directly, or hands the result to a background task, listener, picker or posted timeout. Unknown
 * names get notImplemented. handlePurchases is a separate entry that takes billing outcomes,
 * settles the activity's pendingPurchaseResult and pushes restored purchases through storeBridge.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.telmerex.telmerex.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MethodChannelRouter implements ChannelHandler {

    // Selects which platform channel this instance serves.
    public final int kind;

    /**
     * Shared activity that carries all state between calls (pending results, TTS engine, preview
     * tokens, media session, purchase tokens); this class keeps none of its own besides kind.
     */
    public final MainActivity activity;

    /**
     * Only stores the activity and the selector, so several routers with different kinds can share
     * one activity and see each other's changes to its fields.
     */
    public MethodChannelRouter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Each case hands the result to pickDocument together with the launcher for that format, the
     * MIME types the picker may offer, a label and options parsed from the raw arguments. This
     * method returns without answering, leaving the answer to pickDocument.
     */
    private void handlePickCall(ChannelCall methodCall, MethodResult methodResult) {
        Object arguments = methodCall.arguments;
        String method = methodCall.method;
        MainActivity main = this.activity;
        switch (method) {
            case "pickPdf":
                main.pickDocument(methodResult, main.pdfPicker, new String[]{"application/pdf"}, "PDF", MainActivity.pickOptions(arguments));
                return;
            case "pickMobi":
                // The ebook formats also list application/octet-stream, so files whose type is
                // reported only as the generic binary type can still be chosen.
                main.pickDocument(methodResult, main.mobiPicker, new String[]{"application/x-mobipocket-ebook", "application/octet-stream"}, "MOBI", MainActivity.pickOptions(arguments));
                return;
            case "pickEpub":
                main.pickDocument(methodResult, main.epubPicker, new String[]{"application/epub+zip", "application/octet-stream"}, "EPUB", MainActivity.pickOptions(arguments));
                return;
            case "pickAzw3":
                main.pickDocument(methodResult, main.azw3Picker, new String[]{"application/vnd.amazon.mobi8-ebook", "application/octet-stream"}, "AZW3", MainActivity.pickOptions(arguments));
                return;
            case "pickFb2":
                main.pickDocument(methodResult, main.fb2Picker, new String[]{"application/x-fictionbook+xml", "text/xml", "application/octet-stream"}, "FB2", MainActivity.pickOptions(arguments));
                return;
            case "pickTxt":
                main.pickDocument(methodResult, main.txtPicker, new String[]{"text/plain"}, "TXT", MainActivity.pickOptions(arguments));
                return;
            case "pickSupported":
                // pickSupported uses the general bookPicker with the union of every format's types
                // plus the Word document type.
                main.pickDocument(methodResult, main.bookPicker, new String[]{"text/plain", "application/epub+zip", "application/x-fictionbook+xml", "text/xml", "application/x-mobipocket-ebook", "application/vnd.amazon.mobi8-ebook", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/octet-stream"}, "电子书", MainActivity.pickOptions(arguments));
                return;
            case "pickWordList":
                // pickWordList reuses txtPicker, the same launcher as pickTxt, but widens the
                // accepted types to the CSV variants.
                main.pickDocument(methodResult, main.txtPicker, new String[]{"text/plain", "text/csv", "text/comma-separated-values", "application/csv"}, "TXT/CSV", MainActivity.pickOptions(arguments));
                return;
            default:
                break;
        }
        // Reached only by method names that matched no case above.
        methodResult.notImplemented();
    }

    /**
     * The two id-based preview methods are handled first because they need no PDF bytes. Every
     * other method requires bytes and uses fileName, which defaults to telmerex.pdf.
     */
    private void handlePdfCall(ChannelCall methodCall, MethodResult methodResult) {
        MainActivity main = this.activity;
        LazyValue previewService = main.pdfPreview;
        String method = methodCall.method;
        if (method.equals("renderPreviewPage")) {
            String id = (String) methodCall.argument("id");
            Integer index = (Integer) methodCall.argument("index");
            Integer width = (Integer) methodCall.argument("width");
            // All three arguments must be present. The casts mean index and width must arrive as
            // Integer values. A missing one answers invalid_args instead of rendering.
            if (id != null && index != null && width != null) {
                PdfPreviewService service = (PdfPreviewService) previewService.getValue();
                int pageIndex = index;
                int pageWidth = width;
                // The render work runs on the preview service's executor and RenderPageTask
                // receives the result, so this branch returns without answering.
                service.executor.execute(new RenderPageTask(service, id, pageIndex, pageWidth, methodResult));
                return;
            }
            methodResult.error("invalid_args", "Missing preview page.", null);
            return;
        }
        if (method.equals("closePreview")) {
            String id = (String) methodCall.argument("id");
            // closePreview without an id succeeds with null rather than failing, so a close with
            // nothing to close is not an error.
            if (id == null) {
                methodResult.success(null);
                return;
            }
            PdfPreviewService service = (PdfPreviewService) previewService.getValue();
            service.executor.execute(new TaggedTask(service, id, methodResult, 29));
            return;
        }
        String fileName = (String) methodCall.argument("fileName");
        if (fileName == null) {
            fileName = "telmerex.pdf";
        }
        byte[] bytes = (byte[]) methodCall.argument("bytes");
        // This check runs before the method switch, so any remaining method, including an unknown
        // name, answers invalid_args when bytes are missing instead of notImplemented.
        if (bytes == null) {
            methodResult.error("invalid_args", "Missing PDF bytes.", null);
            return;
        }
        switch (method) {
            case "printPdf":
                // printPdf prepares its file through runInBackground; the ActivityCallback built
                // with the file name and the result is what answers the call.
                FileShareUtil.runInBackground(new PrintPdfTask(main, fileName, bytes, 2), new ActivityCallback(main, fileName, methodResult, 1));
                return;
            case "sharePdf":
                // sharePdf follows the same background pattern, but the callback is given the PDF
                // MIME type, and telmerex.pdf is passed as the fallback name.
                FileShareUtil.runInBackground(new ShareFileTask(main, fileName, "telmerex.pdf", bytes, 2), new ActivityCallback(main, "application/pdf", methodResult, 2));
                return;
            case "openPreview": {
                PdfPreviewService service = (PdfPreviewService) previewService.getValue();
                // openPreview hands the bytes and the result to a PreviewBytesTask on the preview
                // executor; the answer comes from there.
                service.executor.execute(new PreviewBytesTask(service, bytes, methodResult, 0));
                return;
            }
            case "savePdf": {
                Uri downloadsUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                // savePdf writes into the shared Downloads collection under Download/telmerex. The
                // name is passed through toSafeFileName with telmerex.pdf as the fallback, and
                // saveToMediaStore answers the result.
                FileShareUtil.saveToMediaStore(main, downloadsUri, FileShareUtil.toSafeFileName(fileName, "telmerex.pdf"), "application/pdf", "Download/telmerex", bytes, methodResult);
                return;
            }
            default:
                break;
        }
        methodResult.notImplemented();
    }

    /**
     * Handles camera permission queries and three OCR methods. The OCR methods make sure
     * RecognizerContext is initialized, then run a recognizer task whose success and failure
     * listeners, attached on the main-thread executor, answer the result.
     */
    private void handleCameraCall(ChannelCall methodCall, MethodResult methodResult) {
        MainActivity main = this.activity;
        if (methodCall.method.equals("cameraPermissionStatus")) {
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the camera permission is
            // held.
            boolean granted = ContextCompat.checkSelfPermission(main, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
            boolean hasCamera = main.hasCamera();
            // The stored "asked" flag, together with a false rationale flag, is what separates a
            // lasting denial from a permission that was never requested.
            boolean asked = main.getSharedPreferences(main.cameraPrefsName, Context.MODE_PRIVATE).getBoolean(main.cameraAskedKey, false);
            boolean showRationale = main.shouldShowRequestPermissionRationale("android.permission.CAMERA");
            String status = "notDetermined";
            // The status is chosen in this order. Granted with a camera gives authorized, and
            // granted without one gives restricted. Not granted, asked before and no rationale to
            // show gives denied. Anything else, such as a first run that never asked, stays
            // notDetermined.
            if (granted && hasCamera) {
                status = "authorized";
            } else if (granted) {
                status = "restricted";
            } else if (asked && !showRationale) {
                status = "denied";
            }
            methodResult.success(status);
            return;
        }
        if (methodCall.method.equals("cameraAvailable")) {
            boolean granted = ContextCompat.checkSelfPermission(main, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
            boolean hasCamera = main.hasCamera();
            CameraState state = !granted ? CameraState.REQUEST_PERMISSION : hasCamera ? CameraState.AVAILABLE : CameraState.UNAVAILABLE;
            int ordinal = state.ordinal();
            // The answer depends only on the state's ordinal: 0 answers true, 1 starts a
            // permission request, and 2 answers false. Any other ordinal returns without
            // answering.
            if (ordinal == 0) {
                methodResult.success(Boolean.TRUE);
                return;
            }
            if (ordinal == 1) {
                // The result is parked on the activity so the permission callback can answer it
                // later. A second request made before then overwrites the stored result.
                main.pendingCameraResult = methodResult;
                main.requestPermissions(new String[]{"android.permission.CAMERA"}, main.cameraRequestCode);
                return;
            }
            if (ordinal == 2) {
                methodResult.success(Boolean.FALSE);
            }
            return;
        }
        // All three OCR methods first make sure RecognizerContext exists; the null test under LOCK
        // means initialize runs only while instance is still null.
        if (methodCall.method.equals("recognizeLines") || methodCall.method.equals("recognizePage") || methodCall.method.equals("recognize")) {
            Context applicationContext = main.getApplicationContext();
            Object lock = RecognizerContext.LOCK;
            synchronized (lock) {
                if (RecognizerContext.instance == null) {
                    synchronized (lock) {
                        RecognizerContext.initialize(applicationContext);
                    }
                }
            }
        }
        if (methodCall.method.equals("recognizeLines")) {
            byte[] imageBytes = (byte[]) methodCall.argument("image");
            // decodeByteArray yields null for bytes it cannot decode. A null or zero-sized bitmap
            // answers recognition_failed without starting OCR.
            Bitmap bitmap = imageBytes != null ? BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length) : null;
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                double width = bitmap.getWidth();
                double height = bitmap.getHeight();
                TextRecognizerClient recognizer = TextRecognizers.getClient(LatinOptions.DEFAULT);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                OcrImage image = new OcrImage(bitmap);
                OcrImage.logCreation(1, bitmap.getHeight(), bitmap.getWidth(), bitmap.getAllocationByteCount(), elapsedRealtime);
                RecognitionTask task = recognizer.process(image);
                // The line listener gets the recognizer, the bitmap and its size as doubles, and
                // ListenerAdapter wraps it for the success callback. The failure listener gets the
                // recognizer and bitmap too. Both run on the main-thread executor and answer the
                // result.
                LineResultListener lineListener = new LineResultListener(methodResult, recognizer, bitmap, width, height);
                ListenerAdapter successListener = new ListenerAdapter(9, lineListener);
                CallbackExecutor executor = TaskExecutors.MAIN_THREAD;
                task.addOnSuccessListener(executor, successListener);
                task.addOnFailureListener(executor, new BitmapFailureListener(methodResult, recognizer, bitmap, 3));
                return;
            }
            methodResult.error("recognition_failed", "Unable to read image for OCR.", null);
            return;
        }
        if (methodCall.method.equals("recognizePage")) {
            String path = (String) methodCall.argument("path");
            if (path == null) {
                methodResult.error("recognition_failed", "Missing OCR image path.", null);
                return;
            }
            try {
                // The path is turned into a file Uri. Any exception while loading it, for example
                // an unreadable file, is caught below and returned as the error's details.
                OcrImage image = OcrImage.fromFilePath(main.getApplicationContext(), Uri.fromFile(new File(path)));
                TextRecognizerClient recognizer = TextRecognizers.getClient(LatinOptions.DEFAULT);
                RecognitionTask task = recognizer.process(image);
                TextResultListener resultListener = new TextResultListener(methodResult, recognizer, 1);
                ListenerAdapter successListener = new ListenerAdapter(10, resultListener);
                CallbackExecutor executor = TaskExecutors.MAIN_THREAD;
                task.addOnSuccessListener(executor, successListener);
                task.addOnFailureListener(executor, new TextFailureListener(methodResult, recognizer, 1));
                return;
            } catch (Exception e) {
                methodResult.error("recognition_failed", "Unable to read image for OCR.", e.getLocalizedMessage());
                return;
            }
        }
        // Past this point only recognize is handled; any other camera-channel method is not
        // implemented.
        if (!methodCall.method.equals("recognize")) {
            methodResult.notImplemented();
            return;
        }
        String path = (String) methodCall.argument("path");
        if (path == null) {
            methodResult.error("recognition_failed", "Missing OCR image path.", null);
            return;
        }
        try {
            OcrImage image = OcrImage.fromFilePath(main.getApplicationContext(), Uri.fromFile(new File(path)));
            RecognizerOptions options;
            // The Chinese recognizer is used only when recognizeChinese is exactly Boolean TRUE. A
            // missing, false or non-boolean value falls back to the Latin options.
            if (Equality.areEqual(methodCall.argument("recognizeChinese"), Boolean.TRUE)) {
                options = new ChineseOptions();
            } else {
                options = LatinOptions.DEFAULT;
            }
            TextRecognizerClient recognizer = TextRecognizers.getClient(options);
            RecognitionTask task = recognizer.process(image);
            TextResultListener resultListener = new TextResultListener(methodResult, recognizer, 0);
            ListenerAdapter successListener = new ListenerAdapter(8, resultListener);
            CallbackExecutor executor = TaskExecutors.MAIN_THREAD;
            task.addOnSuccessListener(executor, successListener);
            task.addOnFailureListener(executor, new TextFailureListener(methodResult, recognizer, 0));
        } catch (Exception e) {
            methodResult.error("recognition_failed", "Unable to read image for OCR.", e.getLocalizedMessage());
        }
    }

    /**
     * Receives a billing outcome and purchase list. It answers the activity's waiting purchase
     * call, if there is one, with a status map or purchase payload. Completed purchases of known
     * products are granted and, when no call waits, pushed to storeBridge as "restored"
     * transaction updates. The checks run in order: failure codes first, then unhandled pending
     * updates, then a single matching purchase, and finally every completed purchase.
     */
    public void handlePurchases(BillingOutcome billingOutcome, List list) {
        MainActivity mainActivity = this.activity;
        MethodResult pendingResult = mainActivity.pendingPurchaseResult;
        List productIds = mainActivity.productIds;
        int responseCode = billingOutcome.responseCode;
        // Response code 1 ends the purchase flow and reports cancelled; with no waiting call the
        // outcome is dropped.
        if (responseCode == 1) {
            if (pendingResult != null) {
                mainActivity.endPurchaseFlow();
            }
            if (pendingResult != null) {
                pendingResult.success(Collections.singletonMap("status", "cancelled"));
            }
            return;
        }
        // Code 7 does not answer here; the waiting call is handed to restoreOwnedPurchase after
        // the flow ends. Without a waiting call nothing happens.
        if (responseCode == 7) {
            if (pendingResult != null) {
                mainActivity.endPurchaseFlow();
                mainActivity.restoreOwnedPurchase(pendingResult);
            }
            return;
        }
        // Any other non-zero code is reported as failed. From here on the code is 0 and the list
        // is examined.
        if (responseCode != 0) {
            if (pendingResult != null) {
                mainActivity.endPurchaseFlow();
            }
            if (pendingResult != null) {
                pendingResult.success(Collections.singletonMap("status", "failed"));
            }
            return;
        }

        // A pending update for one of our products that has not been handled yet.
        PurchaseRecord pendingPurchase = null;
        // This search runs only while a call waits. It takes the first purchase that carries a
        // pendingPurchaseUpdate whose purchaseToken is not in handledPurchaseTokens and whose
        // productIds include one of ours. The labelled break leaves both loops at the first hit.
        if (pendingResult != null && list != null) {
            search:
            for (Object item : list) {
                PurchaseRecord purchase = (PurchaseRecord) item;
                JSONObject update = purchase.json.optJSONObject("pendingPurchaseUpdate");
                TaggedValue wrapper = update == null ? null : new TaggedValue(24, update);
                if (wrapper == null) {
                    continue;
                }
                JSONObject updateJson = (JSONObject) wrapper.value;
                if (mainActivity.handledPurchaseTokens.contains(updateJson.optString("purchaseToken"))) {
                    continue;
                }
                ArrayList updateProducts = new ArrayList<>();
                if (updateJson.has("productIds")) {
                    JSONArray productArray = updateJson.optJSONArray("productIds");
                    if (productArray != null) {
                        for (int i = 0; i < productArray.length(); i++) {
                            updateProducts.add(productArray.optString(i));
                        }
                    }
                }
                // An update whose productIds are absent or empty can never match, so it is
                // skipped.
                if (updateProducts.isEmpty()) {
                    continue;
                }
                for (Object productId : updateProducts) {
                    if (productIds.contains((String) productId)) {
                        pendingPurchase = purchase;
                        break search;
                    }
                }
            }
        }
        // A matching pending update wins over any completed purchase: the flow ends and the call
        // is answered with pending. pendingPurchase can be set only when pendingResult is
        // non-null.
        if (pendingPurchase != null) {
            mainActivity.endPurchaseFlow();
            if (pendingResult != null) {
                pendingResult.success(Collections.singletonMap("status", "pending"));
            }
            return;
        }

        PurchaseRecord matched = null;
        // With a waiting call, a purchase matches only if it lists a known product and its token
        // is not in handledPurchaseTokens, so a purchase already handled is not reported again.
        if (pendingResult != null) {
            if (list != null) {
                for (Object item : list) {
                    PurchaseRecord purchase = (PurchaseRecord) item;
                    ArrayList products = purchase.getProducts();
                    if (products.isEmpty()) {
                        continue;
                    }
                    boolean known = false;
                    for (Object productId : products) {
                        if (productIds.contains((String) productId)) {
                            known = true;
                            break;
                        }
                    }
                    if (!known) {
                        continue;
                    }
                    if (!mainActivity.handledPurchaseTokens.contains(purchase.getPurchaseToken())) {
                        matched = purchase;
                        break;
                    }
                }
            }
        } else if (list != null) {
            for (Object item : list) {
                PurchaseRecord purchase = (PurchaseRecord) item;
                ArrayList products = purchase.getProducts();
                if (products.isEmpty()) {
                    continue;
                }
                boolean known = false;
                for (Object productId : products) {
                    if (productIds.contains((String) productId)) {
                        known = true;
                        break;
                    }
                }
                if (known) {
                    matched = purchase;
                    break;
                }
            }
        }

        if (matched != null) {
            if (pendingResult != null) {
                mainActivity.endPurchaseFlow();
            }
            // State 1 grants and answers purchased, or pushes restored when no call waits. State 2
            // answers pending. Any other state answers failed. With no waiting call, states other
            // than 1 send nothing.
            int purchaseState = matched.getPurchaseState();
            if (purchaseState == 1) {
                mainActivity.grantPurchase(matched);
                if (pendingResult != null) {
                    pendingResult.success(mainActivity.purchasePayload("purchased", matched));
                }
                if (pendingResult == null) {
                    ChannelBridge bridge = mainActivity.storeBridge;
                    if (bridge != null) {
                        bridge.invoke(mainActivity.purchasePayload("restored", matched), "transactionUpdate");
                    }
                }
            } else if (purchaseState == 2) {
                if (pendingResult != null) {
                    pendingResult.success(Collections.singletonMap("status", "pending"));
                }
            } else if (pendingResult != null) {
                pendingResult.success(Collections.singletonMap("status", "failed"));
            }
            return;
        }

        // No direct match: deliver every completed purchase of our products as restored.
        Iterable purchases = list == null ? EmptyListHolder.INSTANCE : list;
        ArrayList completedPurchases = new ArrayList<>();
        for (Object item : purchases) {
            PurchaseRecord purchase = (PurchaseRecord) item;
            // A purchase counts as completed only with state 1, no pendingPurchaseUpdate and at
            // least one known product; the inner break keeps one purchase from being added twice.
            if (purchase.getPurchaseState() == 1) {
                JSONObject update = purchase.json.optJSONObject("pendingPurchaseUpdate");
                if ((update == null ? null : new TaggedValue(24, update)) == null) {
                    ArrayList products = purchase.getProducts();
                    if (products.isEmpty()) {
                        continue;
                    }
                    for (Object productId : products) {
                        if (productIds.contains((String) productId)) {
                            completedPurchases.add(item);
                            break;
                        }
                    }
                }
            }
        }
        // Each completed purchase is granted, then pushed as restored when storeBridge is set.
        // This path does not answer or clear pendingPurchaseResult.
        for (Object item : completedPurchases) {
            PurchaseRecord completedPurchase = (PurchaseRecord) item;
            mainActivity.grantPurchase(completedPurchase);
            ChannelBridge bridge = mainActivity.storeBridge;
            if (bridge != null) {
                bridge.invoke(mainActivity.purchasePayload("restored", completedPurchase), "transactionUpdate");
            }
        }
    }

    @Override
    public void handle(ChannelCall methodCall, MethodResult methodResult) {
        // The selector is fixed at construction, so a router answers only its own channel's group
        // of methods. kind values 0 to 13 are listed; any other kind serves the billing methods.
        switch (this.kind) {
            case 0: {
                MainActivity main = this.activity;
                if (methodCall.method.equals("takePendingLinks")) {
                    // takePendingLinks sets linksRequested, hands the queued links as a list, then
                    // clears the activity's queue.
                    main.linksRequested = true;
                    ArrayList pendingLinks = main.pendingLinks;
                    List links = CollectionOps.toList(pendingLinks);
                    pendingLinks.clear();
                    methodResult.success(links);
                } else {
                    methodResult.notImplemented();
                }
                return;
            }
            case 1: {
                MainActivity main = this.activity;
                if (methodCall.method.equals("setChromeVisible")) {
                    Boolean visible = (Boolean) methodCall.argument("visible");
                    // visible defaults to true, so only an explicit false hides the chrome. For
                    // example visible=false sets chromeHidden true, while a missing argument sets
                    // it false; applyChromeVisibility then applies the flag.
                    main.chromeHidden = !(visible != null ? visible.booleanValue() : true);
                    main.applyChromeVisibility();
                    methodResult.success(Boolean.TRUE);
                } else {
                    methodResult.notImplemented();
                }
                return;
            }
            case 2:
                handleSpeechCall(methodCall, methodResult);
                return;
            case 3: {
                Context context = this.activity;
                if (methodCall.method.equals("openSettings")) {
                    try {
                        // Opens this package's notification settings page. If starting the
                        // activity throws, the call still succeeds, with false instead of an
                        // error.
                        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                        context.startActivity(intent);
                        methodResult.success(Boolean.TRUE);
                    } catch (Exception e) {
                        methodResult.success(Boolean.FALSE);
                    }
                } else {
                    methodResult.notImplemented();
                }
                return;
            }
            case 4: {
                Context context = this.activity;
                if (!methodCall.method.equals("freeBytes")) {
                    methodResult.notImplemented();
                } else {
                    Object freeBytes;
                    try {
                        // StatFs measures the filesystem that holds the app's files directory. Any
                        // Throwable is captured as a CaughtFailure and turned into a null answer
                        // rather than an error.
                        freeBytes = new StatFs(context.getFilesDir().getPath()).getAvailableBytes();
                    } catch (Throwable th) {
                        freeBytes = new CaughtFailure(th);
                    }
                    methodResult.success(!(freeBytes instanceof CaughtFailure) ? freeBytes : null);
                }
                return;
            }
            case 5: {
                Context context = this.activity;
                Object systemService = context.getSystemService("connectivity");
                // The manager stays null if the service is missing or of another type;
                // hasDefaultNetwork then answers null rather than false, and systemProxy answers
                // null.
                ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
                String method = methodCall.method;
                if (method.equals("hasDefaultNetwork")) {
                    methodResult.success(connectivityManager != null ? Boolean.valueOf(connectivityManager.getActiveNetwork() != null) : null);
                } else if (method.equals("systemProxy")) {
                    ProxyInfo defaultProxy = connectivityManager != null ? connectivityManager.getDefaultProxy() : null;
                    String host = defaultProxy != null ? defaultProxy.getHost() : null;
                    // A proxy is reported only with a non-empty host and a positive port. For
                    // example host h and port 8080 give "h:8080" for both http and https, plus the
                    // exclusion list, or an empty list when there is none.
                    if (defaultProxy != null && host != null && host.length() != 0 && defaultProxy.getPort() > 0) {
                        String address = host + ":" + defaultProxy.getPort();
                        KeyValue httpEntry = new KeyValue("http", address);
                        KeyValue httpsEntry = new KeyValue("https", address);
                        String[] exclusionList = defaultProxy.getExclusionList();
                        List exceptions = exclusionList != null ? ArrayOps.asList(exclusionList) : EmptyListHolder.INSTANCE;
                        methodResult.success(MapOps.mapOf(httpEntry, httpsEntry, new KeyValue("exceptions", exceptions)));
                    } else {
                        methodResult.success(null);
                    }
                } else {
                    methodResult.notImplemented();
                }
                return;
            }
            case 6: {
                Context context = this.activity;
                if (!methodCall.method.equals("open")) {
                    methodResult.notImplemented();
                } else {
                    Object outcome;
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The package: URI sends the settings screen to this app's own details
                        // page.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                        outcome = UnitValue.INSTANCE;
                    } catch (Throwable th) {
                        outcome = new CaughtFailure(th);
                    }
                    // Exactly one branch answers: success true when the start worked, otherwise
                    // settings_unavailable carrying the throwable's message.
                    if (!(outcome instanceof CaughtFailure)) {
                        methodResult.success(Boolean.TRUE);
                    }
                    Throwable error = Outcomes.exceptionOrNull(outcome);
                    if (error != null) {
                        methodResult.error("settings_unavailable", error.getMessage(), null);
                    }
                }
                return;
            }
            case 7: {
                MainActivity main = this.activity;
                // Image export: fileName defaults to telmerex.png, and missing bytes answer
                // invalid_args before the method name is checked.
                String fileName = (String) methodCall.argument("fileName");
                if (fileName == null) {
                    fileName = "telmerex.png";
                }
                byte[] bytes = (byte[]) methodCall.argument("bytes");
                if (bytes == null) {
                    methodResult.error("invalid_args", "Missing image bytes.", null);
                } else {
                    String method = methodCall.method;
                    if (method.equals("savePng")) {
                        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // savePng stores into the shared Images collection under Pictures/telmerex,
                        // with the name passed through toSafeFileName.
                        FileShareUtil.saveToMediaStore(main, imagesUri, FileShareUtil.toSafeFileName(fileName, "telmerex.png"), "image/png", "Pictures/telmerex", bytes, methodResult);
                    } else if (method.equals("sharePng")) {
                        // sharePng prepares the file in the background, and the callback shares it
                        // as image/png and answers the result.
                        FileShareUtil.runInBackground(new ShareFileTask(main, fileName, "telmerex.png", bytes, 2), new ActivityCallback(main, "image/png", methodResult, 2));
                    } else {
                        methodResult.notImplemented();
                    }
                }
                return;
            }
            case 8: {
                MainActivity main = this.activity;
                // mimeType stays text/plain unless saveText finds a json or csv extension.
                String mimeType = "text/plain";
                String fileName = (String) methodCall.argument("fileName");
                if (fileName == null) {
                    fileName = "telmerex-learning.txt";
                }
                String text = (String) methodCall.argument("text");
                if (text == null) {
                    methodResult.error("invalid_args", "Missing export text.", null);
                } else {
                    String method = methodCall.method;
                    if (method.equals("saveText")) {
                        byte[] bytes = text.getBytes(TextCharsets.UTF_8);
                        int dot = TextOps.lastIndexOf(fileName, '.', 0, 6);
                        // The extension is the text after the dot found by TextOps.lastIndexOf,
                        // lowercased. For example a name ending in ".CSV" gives "csv", so the file
                        // is saved as text/csv; with no dot the extension is empty.
                        String extension = (dot != -1 ? fileName.substring(dot + 1, fileName.length()) : "").toLowerCase(Locale.ROOT);
                        if (extension.equals("json")) {
                            mimeType = "application/json";
                        } else if (extension.equals("csv")) {
                            mimeType = "text/csv";
                        }
                        Uri downloadsUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                        FileShareUtil.saveToMediaStore(main, downloadsUri, FileShareUtil.toSafeFileName(fileName, "telmerex-learning.txt"), mimeType, "Download/telmerex", bytes, methodResult);
                    } else if (method.equals("shareText")) {
                        try {
                            // shareText sends the text itself in the share intent rather than a
                            // file. The file name becomes the subject, and a failure to start the
                            // chooser answers share_failed.
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("text/plain");
                            intent.putExtra("android.intent.extra.SUBJECT", fileName);
                            intent.putExtra("android.intent.extra.TEXT", text);
                            main.startActivity(Intent.createChooser(intent, null));
                            methodResult.success(Boolean.TRUE);
                        } catch (Exception e) {
                            methodResult.error("share_failed", e.getLocalizedMessage(), null);
                        }
                    } else {
                        methodResult.notImplemented();
                    }
                }
                return;
            }
            case 9: {
                Activity main = this.activity;
                if (!methodCall.method.equals("notify")) {
                    methodResult.notImplemented();
                } else {
                    String kindArgument = (String) methodCall.argument("kind");
                    // Only the kinds success and error are accepted; anything else, including a
                    // missing kind, is bad_arguments.
                    if (!Equality.areEqual(kindArgument, "success") && !Equality.areEqual(kindArgument, "error")) {
                        methodResult.error("bad_arguments", "Invalid notification kind", null);
                    } else {
                        View decorView = main.getWindow().getDecorView();
                        // Haptics are tried only from API 30 and while the window has focus;
                        // otherwise the call answers false. performHapticFeedback's own boolean is
                        // returned, with 16 for success and 17 for error.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && decorView.hasWindowFocus()) {
                            methodResult.success(decorView.performHapticFeedback(Equality.areEqual(kindArgument, "success") ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.REJECT));
                        } else {
                            methodResult.success(Boolean.FALSE);
                        }
                    }
                }
                return;
            }
            case 10: {
                MainActivity main = this.activity;
                if (methodCall.method.equals("takePending")) {
                    // takePending hands over the shared-content map and nulls the field, so a
                    // second call answers null until new content arrives.
                    LinkedHashMap pending = main.pendingShared;
                    main.pendingShared = null;
                    methodResult.success(pending);
                } else {
                    methodResult.notImplemented();
                }
                return;
            }
            case 11:
                handlePickCall(methodCall, methodResult);
                return;
            case 12:
                handlePdfCall(methodCall, methodResult);
                return;
            case 13:
                handleCameraCall(methodCall, methodResult);
                return;
            default: {
                MainActivity main = this.activity;
                String method = methodCall.method;
                switch (method) {
                    case "finishPurchase": {
                        String transactionId = (String) methodCall.argument("transactionId");
                        // transactionId must be non-null and not blank; the finishing work then
                        // runs through runWithBilling with an ActivityCallback that answers the
                        // call.
                        if (transactionId != null && !TextOps.isBlank(transactionId)) {
                            main.runWithBilling(new ActivityCallback(main, transactionId, methodResult, 0));
                            return;
                        }
                        methodResult.error("invalid_args", "Missing transactionId.", null);
                        return;
                    }
                    case "products":
                        main.runWithBilling(new BillingQueryTask(main, methodResult, 0));
                        return;
                    // status and restore leave the switch and run the BillingQueryTask built with
                    // 1, while products runs it with 0.
                    case "status":
                    case "restore":
                        break;
                    case "purchase": {
                        String productId = (String) methodCall.argument("productId");
                        String accountBinding = (String) methodCall.argument("accountBinding");
                        if (productId != null && accountBinding != null) {
                            // accountBinding must have the 8-4-4-4-12 hex UUID layout with a
                            // version digit of 1 to 5 and a variant digit of 8, 9, a or b. A
                            // missing productId or a binding that fails this check answers
                            // invalid_args.
                            Pattern pattern = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[1-5][0-9a-fA-F]{3}-[89aAbB][0-9a-fA-F]{3}-[0-9a-fA-F]{12}$");
                            if (pattern.matcher(accountBinding).matches()) {
                                main.runWithBilling(new PurchaseLaunchTask(main, productId, accountBinding, methodResult, 0));
                                return;
                            }
                        }
                        methodResult.error("invalid_args", "Missing productId or account binding.", null);
                        return;
                    }
                    default:
                        methodResult.notImplemented();
                        return;
                }
                main.runWithBilling(new BillingQueryTask(main, methodResult, 1));
                return;
            }
        }
    }

    /**
     * Handles speech, preview and media-session calls against state kept on the activity. preview
     * and previewRequest leave the switch and continue in the shared preview-start code after it;
     * every other case returns inside the switch.
     */
    private void handleSpeechCall(ChannelCall methodCall, MethodResult methodResult) {
        MainActivity main = this.activity;
        String method = methodCall.method;
        switch (method) {
            case "stopPreview": {
                String ownerId = (String) methodCall.argument("ownerId");
                if (ownerId == null) {
                    // Calls without ownerId act for the "legacy" owner, the same default the
                    // preview-start code uses.
                    ownerId = "legacy";
                }
                String requestId = (String) methodCall.argument("requestId");
                CompletionCallback completion = new CompletionCallback(methodResult, 1);
                // A stop for a request that is already in stoppedPreviews answers true at once, so
                // repeating a stop succeeds without touching the engine.
                if (requestId != null) {
                    TokenDeque stopped = main.stoppedPreviews;
                    if (!stopped.isEmpty()) {
                        Iterator iterator = stopped.iterator();
                        while (iterator.hasNext()) {
                            PreviewToken token = (PreviewToken) iterator.next();
                            if (token.ownerId.equals(ownerId) && token.requestId.equals(requestId)) {
                                completion.invoke(Boolean.TRUE);
                                return;
                            }
                        }
                    }
                }
                PreviewSession session = main.activePreview;
                if (session != null) {
                    PreviewToken token = session.token;
                    // An active session is finished as stopped when the owner matches and either
                    // no requestId was given or it matches. finishPreview then answers through the
                    // completion.
                    if (token.ownerId.equals(ownerId) && (requestId == null || token.requestId.equals(requestId))) {
                        main.finishPreview(session, "stopped", completion);
                        return;
                    }
                }
                PreviewToken current = main.previewToken;
                // With no session but a claimed previewToken for this owner, the preview is halted
                // directly. If haltPreview fails, the call answers false and the token is kept.
                if (session == null && current != null && current.ownerId.equals(ownerId) && (requestId == null || current.requestId.equals(requestId))) {
                    if (!main.haltPreview()) {
                        completion.invoke(Boolean.FALSE);
                        return;
                    }
                    main.previewToken = null;
                    TokenDeque stopped = main.stoppedPreviews;
                    if (!stopped.contains(current)) {
                        // The halted token is recorded once, so a later stop for it answers true
                        // and a later preview with the same token is refused by the
                        // stoppedPreviews check.
                        stopped.addLast(current);
                    }
                    // Remember only the most recent stopped previews.
                    while (stopped.count() > 128) {
                        // Each removal drops the oldest token, so for example a 129th entry pushes
                        // out the first one recorded.
                        stopped.removeFirst();
                    }
                    completion.invoke(Boolean.TRUE);
                    return;
                }
                completion.invoke(Boolean.FALSE);
                return;
            }
            case "resume": {
                String text = main.speechText;
                if (text != null && main.ttsReady) {
                    // The spoken offset is clamped to the text. For example an offset of 120 on a
                    // 100-character text becomes 100; the remainder is then empty and the call
                    // answers false instead of speaking.
                    int offset = RangeOps.coerceIn(main.spokenOffset, 0, text.length());
                    if (text.substring(offset).length() == 0) {
                        methodResult.success(Boolean.FALSE);
                        return;
                    }
                    main.resumeOffset = offset;
                    methodResult.success(main.speakFrom(offset, false));
                    return;
                }
                methodResult.success(Boolean.FALSE);
                return;
            }
            case "observePreview": {
                String ownerId = (String) methodCall.argument("ownerId");
                String requestId = (String) methodCall.argument("requestId");
                // Observing is allowed only while no preview session is active; the answer is
                // whatever claimPreview returns for the new token.
                if (ownerId != null && requestId != null && main.activePreview == null) {
                    methodResult.success(main.claimPreview(new PreviewToken(ownerId, requestId, false)));
                    return;
                }
                methodResult.success(Boolean.FALSE);
                return;
            }
            case "preview":
            case "previewRequest":
                break;
            case "stop": {
                // Clearing currentUtterance first means later pause calls answer true at once and
                // setVolume reports no active utterance.
                main.currentUtterance = null;
                TextToSpeech textToSpeech = main.tts;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
                main.stopPlayback();
                methodResult.success(Boolean.TRUE);
                return;
            }
            case "pause": {
                if (main.ttsReady && main.speechText != null) {
                    // With no current utterance there is nothing to pause, and the call counts as
                    // success.
                    if (main.currentUtterance == null) {
                        methodResult.success(Boolean.TRUE);
                        return;
                    }
                    main.setSpeaking(false);
                    String utterance = main.currentUtterance;
                    PauseState pauseState = main.pauseState;
                    Boolean paused = null;
                    synchronized (pauseState) {
                        // Under the pauseState lock, an immediate pause is tried only when the
                        // tracked utterance is the current one and not already paused. Otherwise
                        // paused stays null.
                        if (utterance.equals(pauseState.utteranceId) && !pauseState.paused) {
                            boolean pausedNow = main.pauseUtterance(utterance);
                            paused = pausedNow;
                            if (pausedNow) {
                                pauseState.markPaused(utterance);
                            }
                        }
                    }
                    if (paused != null) {
                        methodResult.success(paused);
                        return;
                    }
                    // When no immediate answer was possible, the result is parked on the activity,
                    // and a TaggedTask posted 800 ms later is kept in pauseTimeout.
                    main.pendingPauseResult = methodResult;
                    TaggedTask timeout = new TaggedTask(main, methodResult, utterance, 25);
                    main.pauseTimeout = timeout;
                    main.handler.postDelayed(timeout, 800L);
                    return;
                }
                methodResult.success(Boolean.FALSE);
                return;
            }
            case "speak": {
                if (!main.ttsReady) {
                    methodResult.success(Boolean.FALSE);
                    return;
                }
                String text = (String) methodCall.argument("text");
                if (text == null) {
                    text = "";
                }
                if (text.length() == 0) {
                    methodResult.success(Boolean.FALSE);
                    return;
                }
                Double rate = (Double) methodCall.argument("rate");
                // rate defaults to 0.48, and speed defaults to rate/0.48. Speech counts as slow
                // when speed is below 0.8. For example rate 0.36 with no speed gives 0.75, which
                // sets slowSpeech.
                double rateValue = rate != null ? rate : 0.48;
                Double speed = (Double) methodCall.argument("speed");
                main.slowSpeech = (speed != null ? speed.doubleValue() : rateValue / 0.48) < 0.8;
                String languageCode = (String) methodCall.argument("languageCode");
                String languageTag = languageCode != null ? TextOps.trim(languageCode).toString() : null;
                if (languageTag == null) {
                    languageTag = "";
                }
                // The code is trimmed, and a missing or blank one becomes en-US.
                main.languageTag = languageTag.length() == 0 ? "en-US" : languageTag;
                String voiceId = (String) methodCall.argument("voiceId");
                main.voiceId = voiceId;
                if (voiceId != null) {
                    Voice voice = null;
                    TextToSpeech textToSpeech = main.tts;
                    if (textToSpeech != null) {
                        Set<Voice> voices = textToSpeech.getVoices();
                        if (voices != null) {
                            for (Voice candidate : voices) {
                                // A voice must match both the requested name and the exact
                                // language tag. A voice with the right name but locale en-GB,
                                // while the tag is en-US, is not chosen, and the call answers
                                // false.
                                if (Equality.areEqual(candidate.getName(), voiceId)
                                        && Equality.areEqual(candidate.getLocale().toLanguageTag(), main.languageTag)) {
                                    voice = candidate;
                                    break;
                                }
                            }
                        }
                    }
                    if (voice == null) {
                        methodResult.success(Boolean.FALSE);
                        return;
                    }
                    TextToSpeech voiceEngine = main.tts;
                    // setVoice returning -1 (TextToSpeech.ERROR) answers false before any speech
                    // starts.
                    if (voiceEngine != null && voiceEngine.setVoice(voice) == TextToSpeech.ERROR) {
                        methodResult.success(Boolean.FALSE);
                        return;
                    }
                }
                TextToSpeech textToSpeech = main.tts;
                if (textToSpeech != null) {
                    // The engine rate is twice the requested rate, clamped to 0.5 to 1.6. For
                    // example 0.48 gives 0.96, 0.2 gives 0.5 and 1.0 gives 1.6.
                    textToSpeech.setSpeechRate(RangeOps.coerceIn((float) rateValue * 2.0F, 0.5F, 1.6F));
                }
                // New text resets every offset and the utterance index, so speakFrom(0) starts
                // from the beginning.
                main.speechText = text;
                main.resumeOffset = 0;
                main.spokenOffset = 0;
                main.utteranceIndex = 0;
                methodResult.success(main.speakFrom(0, false));
                return;
            }
            case "qualificationMetrics": {
                // Registering a null receiver for the battery-changed action returns the last
                // sticky battery broadcast without subscribing, or null if none is available.
                Intent batteryIntent = main.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                int level = batteryIntent != null ? batteryIntent.getIntExtra("level", -1) : -1;
                int scale = batteryIntent != null ? batteryIntent.getIntExtra("scale", -1) : -1;
                int temperature = batteryIntent != null ? batteryIntent.getIntExtra("temperature", Integer.MIN_VALUE) : Integer.MIN_VALUE;
                PowerManager powerManager = (PowerManager) main.getSystemService("power");
                int currentThermalStatus = powerManager.getCurrentThermalStatus();
                KeyValue platformEntry = new KeyValue("platform", "android");
                String hardwareModel = Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ")";
                KeyValue hardwareEntry = new KeyValue("hardwareModel", hardwareModel);
                String osVersion = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
                KeyValue osEntry = new KeyValue("osVersion", osVersion);
                KeyValue thermalEntry = new KeyValue("thermalState", currentThermalStatus);
                // The battery level is level/scale, for example 45/100 gives 0.45. It is null when
                // either extra is missing or the scale is zero.
                Double batteryLevel = level >= 0 && scale > 0 ? Double.valueOf((double) level / scale) : null;
                KeyValue batteryEntry = new KeyValue("batteryLevel", batteryLevel);
                // The temperature extra is in tenths of a degree Celsius, so 312 gives 31.2; a
                // missing extra yields null.
                Object temperatureC = temperature != Integer.MIN_VALUE ? Double.valueOf(temperature / 10.0) : null;
                KeyValue[] entries = new KeyValue[7];
                entries[0] = platformEntry;
                entries[1] = hardwareEntry;
                entries[2] = osEntry;
                entries[3] = thermalEntry;
                entries[4] = batteryEntry;
                entries[5] = new KeyValue("batteryTemperatureC", temperatureC);
                entries[6] = new KeyValue("lowPowerMode", powerManager.isPowerSaveMode());
                methodResult.success(MapOps.mapOf(entries));
                return;
            }
            case "claimMediaSession": {
                String ownerId = (String) methodCall.argument("ownerId");
                String requestId = (String) methodCall.argument("requestId");
                String sessionKind = (String) methodCall.argument("kind");
                if (ownerId != null && requestId != null
                        && CollectionOps.contains(ListOps.listOf(new String[]{"reader", "original", "wordRadio"}), sessionKind)) {
                    main.resetMediaSession();
                    main.artwork = null;
                    main.sessionOwnerId = ownerId;
                    main.sessionRequestId = requestId;
                    main.sessionKind = sessionKind;
                    // The owner is also written to the static MediaSessionOwner fields, which are
                    // not cleared by clearMediaSession.
                    MediaSessionOwner.ownerId = ownerId;
                    MediaSessionOwner.requestId = requestId;
                    methodResult.success(Boolean.TRUE);
                    return;
                }
                methodResult.success(Boolean.FALSE);
                return;
            }
            case "clearMediaSession": {
                Object arguments = methodCall.arguments;
                Map map = arguments instanceof Map ? (Map) arguments : null;
                // Non-map arguments are checked as an empty map. Only a caller that
                // ownsMediaSession accepts may clear, and a refused clear answers false with
                // nothing changed.
                if (!main.ownsMediaSession(map == null ? EmptyMapHolder.INSTANCE : map)) {
                    methodResult.success(Boolean.FALSE);
                    return;
                }
                main.resetMediaSession();
                main.artwork = null;
                main.sessionOwnerId = null;
                main.sessionRequestId = null;
                main.sessionKind = null;
                methodResult.success(Boolean.TRUE);
                return;
            }
            case "availableVoices": {
                TextToSpeech textToSpeech = main.tts;
                Object voiceList;
                Set<Voice> voices;
                if (textToSpeech != null && (voices = textToSpeech.getVoices()) != null) {
                    ArrayList englishVoices = new ArrayList<>();
                    for (Voice voice : voices) {
                        // Only voices whose locale language is "en" are listed; a missing engine
                        // or voice set gives an empty list.
                        if (Equality.areEqual(voice.getLocale().getLanguage(), "en")) {
                            englishVoices.add(voice);
                        }
                    }
                    ArrayList described = new ArrayList<>(CollectionSizes.sizeOrDefault(englishVoices, 10));
                    voiceList = described;
                    for (Object item : englishVoices) {
                        Voice voice = (Voice) item;
                        Set<String> features = voice.getFeatures();
                        String gender;
                        // "male" is checked first, so a voice listing both features is reported as
                        // male; one with neither is unspecified.
                        if (features != null && features.contains("male")) {
                            gender = "male";
                        } else {
                            Set<String> otherFeatures = voice.getFeatures();
                            gender = otherFeatures != null && otherFeatures.contains("female") ? "female" : "unspecified";
                        }
                        described.add(MapOps.mapOf(
                                new KeyValue("id", voice.getName()),
                                new KeyValue("name", voice.getName()),
                                new KeyValue("locale", voice.getLocale().toLanguageTag()),
                                new KeyValue("gender", gender)));
                    }
                } else {
                    voiceList = EmptyListHolder.INSTANCE;
                }
                methodResult.success(voiceList);
                return;
            }
            case "prepareMediaPlayback": {
                Object arguments = methodCall.arguments;
                Map map = arguments instanceof Map ? (Map) arguments : null;
                if (map == null) {
                    map = EmptyMapHolder.INSTANCE;
                }
                // Playback can be prepared only for original and wordRadio sessions and only by
                // the session's owner. The flag is set and playback starts only when
                // prepareMediaSession succeeds.
                if (CollectionOps.contains(ListOps.listOf(new String[]{"original", "wordRadio"}), main.sessionKind) && main.ownsMediaSession(map)) {
                    boolean prepared = main.prepareMediaSession(map);
                    if (prepared) {
                        main.mediaPlaybackPrepared = true;
                        main.startMediaPlayback();
                    }
                    methodResult.success(prepared);
                    return;
                }
                methodResult.success(Boolean.FALSE);
                return;
            }
            case "setVolume": {
                Double volume = (Double) methodCall.argument("volume");
                // The volume defaults to 1.0 and is clamped to 0 to 1, so 1.5 becomes 1.0. The
                // answer is true only when no utterance is currently playing.
                main.volume = RangeOps.coerceIn((float) (volume != null ? volume.doubleValue() : 1.0), 0.0F, 1.0F);
                methodResult.success(main.currentUtterance == null);
                return;
            }
            case "resumePreview":
                // resumePreview always answers false.
                methodResult.success(Boolean.FALSE);
                return;
            case "updateMediaSession": {
                Object arguments = methodCall.arguments;
                Map map = arguments instanceof Map ? (Map) arguments : null;
                if (map == null) {
                    map = EmptyMapHolder.INSTANCE;
                }
                methodResult.success(main.updateMediaSession(map));
                return;
            }
            case "systemVoiceStatus": {
                int engines = -1;
                try {
                    // The count of installed speech services is -1 when the query throws; "ready"
                    // reports whether the activity's engine is ready.
                    engines = main.getPackageManager()
                            .queryIntentServices(new Intent("android.intent.action.TTS_SERVICE"), 0)
                            .size();
                } catch (Exception ignored) {
                }
                KeyValue[] entries = new KeyValue[2];
                entries[0] = new KeyValue("engines", engines);
                entries[1] = new KeyValue("ready", main.ttsReady);
                methodResult.success(MapOps.mapOf(entries));
                return;
            }
            case "pausePreview": {
                PreviewSession session = main.activePreview;
                // Both ids are compared with equals against the raw arguments, so a missing
                // argument never matches and the call answers false.
                if (session != null && session.token.ownerId.equals(methodCall.argument("ownerId")) && session.token.requestId.equals(methodCall.argument("requestId"))) {
                    main.finishPreview(session, "paused", new CompletionCallback(methodResult, 2));
                    return;
                }
                methodResult.success(Boolean.FALSE);
                return;
            }
            case "setMediaArtwork": {
                Object arguments = methodCall.arguments;
                Map map = arguments instanceof Map ? (Map) arguments : null;
                if (!main.ownsMediaSession(map == null ? EmptyMapHolder.INSTANCE : map)) {
                    methodResult.success(Boolean.FALSE);
                    return;
                }
                byte[] bytes = (byte[]) methodCall.argument("bytes");
                // Artwork is cleared before decoding, so a rejected or undecodable image leaves no
                // artwork rather than the old one.
                main.artwork = null;
                if (bytes != null && bytes.length <= 2097152) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The first decode with inJustDecodeBounds reads only the dimensions, which
                    // lets oversize images be rejected before any pixels are allocated.
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    int outWidth = options.outWidth;
                    if (outWidth > 0) {
                        int outHeight = options.outHeight;
                        // The image must have positive dimensions and at most 16,000,000 pixels,
                        // and the byte array must not exceed 2,097,152 bytes.
                        if (outHeight > 0 && (long) outWidth * outHeight <= 16000000L) {
                            // Downsample until the longer side fits in 512 px.
                            int sampleSize = 1;
                            while (Math.max(options.outWidth, options.outHeight) / sampleSize > 512) {
                                sampleSize *= 2;
                            }
                            // The sample size doubles until the longer side fits. For example a
                            // 3000x2000 image goes 3000, 1500, 750, 375, ending at 8, and decodes
                            // to about 375x250.
                            int length = bytes.length;
                            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                            decodeOptions.inSampleSize = sampleSize;
                            main.artwork = BitmapFactory.decodeByteArray(bytes, 0, length, decodeOptions);
                        }
                    }
                }
                // The stored metadata is reapplied so the session reflects the new artwork, or its
                // removal.
                Map metadata = main.mediaMetadata;
                if (metadata != null) {
                    main.updateMediaSession(metadata);
                }
                // The call succeeds when no bytes were sent (a clear) or when artwork was decoded.
                // Oversize, unreadable or non-owner images answer false.
                methodResult.success(bytes == null || main.artwork != null);
                return;
            }
            default:
                methodResult.notImplemented();
                return;
        }
        // This shared start for preview and previewRequest defaults to empty text, the en-US
        // language and the legacy owner.
        String text = (String) methodCall.argument("text");
        String previewText = text == null ? "" : text;
        String languageCode = (String) methodCall.argument("languageCode");
        String language = languageCode == null ? "en-US" : languageCode;
        String voiceId = (String) methodCall.argument("voiceId");
        Double rate = (Double) methodCall.argument("rate");
        double rateValue = rate != null ? rate.doubleValue() : 0.48;
        Double speed = (Double) methodCall.argument("speed");
        // Without speed, the preview speed is twice the rate, for example 0.96 for the default
        // rate 0.48.
        double speedValue = speed != null ? speed.doubleValue() : 2.0 * rateValue;
        String ownerArgument = (String) methodCall.argument("ownerId");
        String ownerId = ownerArgument == null ? "legacy" : ownerArgument;
        String requestArgument = (String) methodCall.argument("requestId");
        // A missing requestId is generated from the "legacy-" prefix and System.nanoTime(), and
        // the token's third argument records that it was generated.
        String requestId = requestArgument == null ? StringBuild.prefixed(System.nanoTime(), "legacy-") : requestArgument;
        PreviewToken token = new PreviewToken(ownerId, requestId, methodCall.argument("requestId") == null);
        // A preview starts only for non-blank text, with no active session and a token not
        // recorded as stopped. Any existing claimed token must be absent or equal to this one.
        if (!TextOps.isBlank(previewText) && main.activePreview == null && !main.stoppedPreviews.contains(token)) {
            PreviewToken current = main.previewToken;
            if (current == null || current.equals(token)) {
                PreviewSession session = new PreviewSession(token);
                main.activePreview = session;
                // The session and the token paired with the result are stored before claiming, so
                // the failure paths below can report through reportPreview.
                main.previewCall = new KeyValue(token, methodResult);
                // If the claim fails, the session is marked failed, reported as failed and the
                // token released.
                if (!main.claimPreview(token)) {
                    session.failed = true;
                    main.reportPreview(session, "failed", null);
                    main.releasePreview(token, false);
                    return;
                }
                try {
                    // A dedicated engine is created for the preview, and its init listener gets
                    // language, voice, speed and text to start speaking. The call is left
                    // unanswered here.
                    session.engine = new TextToSpeech(main.getApplicationContext(), new PreviewInitListener(main, session, token, language, voiceId, speedValue, previewText));
                    return;
                } catch (Exception e) {
                    // If the engine constructor throws, the token is released, and failure is
                    // reported unless the session already completed.
                    main.releasePreview(token, false);
                    if (!session.completed) {
                        session.failed = true;
                        main.reportPreview(session, "failed", null);
                    }
                    return;
                }
            }
        }
        // Any unmet start condition, such as blank text or an already active preview, answers
        // false.
        methodResult.success(Boolean.FALSE);
    }
}
