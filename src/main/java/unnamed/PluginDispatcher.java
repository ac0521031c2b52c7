/*
 * Routes callbacks from several unrelated subsystems through one class. Each instance holds an
 * integer kind and a target object, and each interface method reads the target as the type it
 * needs; the methods that serve several behaviours also switch on kind. The method-call handler
 * covers a clipboard URL probe, video share, save and compose requests, and notification
 * scheduling. The other methods post a gzip JSON request over HTTP, handle camera images and
 * shutdown completers, forward player events to listeners, map timestamps to sample indices and
 * log failed reference-removal replies. Kind and target are fixed at construction, so a caller
 * must pair each kind with a target of the matching type, or the casts fail when the callback
 * runs.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.media3.common.C;

import app.telmerex.telmerex.MainActivity;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Only invoke, attachCompleter and onMethodCall switch on kind. The remaining interface methods
 * ignore kind and depend only on the runtime type of target.
 */
public final class PluginDispatcher implements FutureResolver, Invoker, ImageListener, EventStreamHandler,
        Function, TaskListener, IndexClamp, ReplyHandler {
    /**
     * Values matched here: 0, 3 and 4 in attachCompleter; 9 and 15 in onMethodCall; 10 to 13 and
     * 20 to 26 in invoke. Every other value reaches the default branch of whichever method is
     * called.
     */
    public final int kind;
    /**
     * The object each branch acts on. It is cast per branch, so a target of the wrong type
     * surfaces as a ClassCastException only when that branch runs, not at construction.
     */
    public final Object target;

    /**
     * Fixes kind to 12, the invoke branch that copies the source's value into a Holder. The scope,
     * load info, exception and flag arguments are not stored.
     */
    public PluginDispatcher(Scope scope, LoadInfo loadInfo, Source source, IOException ioException, boolean bl) {
        kind = 12;
        target = source;
    }

    /**
     * General form in which the caller supplies both kind and target, as the shutdown branch does
     * with kind 3 and a repository.
     */
    public PluginDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Same as the two-argument form; the scope argument is not kept.
     */
    public PluginDispatcher(Scope scope, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 13 makes invoke do nothing beyond a null check on its Holder argument. The scope and
     * the long are discarded.
     */
    public PluginDispatcher(Scope scope, Object object, long l) {
        kind = 13;
        target = object;
    }

    /**
     * No switch has a case for 28, so invoke with this instance takes its default branch, which
     * expects a PluginState target; the token is not stored.
     */
    public PluginDispatcher(PluginState pluginState, Token token) {
        kind = 28;
        target = pluginState;
    }

    @Override
    public void onTaskEnqueued(TaskEvent taskEvent) {
        // The target is a Wrapper whose own target is a Dispatcher. The event is not handled on
        // this call stack; it is wrapped in a kind-13 PostRunnable, and the dispatcher's executor
        // decides when and on which thread it runs.
        Dispatcher dispatcher = (Dispatcher) ((Wrapper) target).target;
        dispatcher.executor.execute(new PostRunnable(13, dispatcher, taskEvent));
    }

    @Override
    public Object apply(Object object) {
        // The argument must be a Long (or null) or the cast throws ClassCastException; the
        // resolver's return value is passed back unchanged.
        return ((Resolver) target).resolve((Long) object);
    }

    @Override
    public long clampToLastIndex(long timeUs) {
        // The target supplies a rate per second and an item count.
        StreamInfo info = (StreamInfo) target;
        // Converts microseconds to an index. For example, rate 44100 and timeUs 500000 give 500000
        // * 44100 / 1000000 = 22050. Integer division truncates, so any time inside a sample
        // period maps to that sample.
        long index = timeUs * info.rate / 1000000L;
        // Keeps the index within [0, count - 1]. With count 10000, an index of 22050 becomes 9999,
        // and a negative time gives 0.
        return MediaUtil.clamp(index, 0L, info.count - 1L);
    }

    public Response postRequest(EventChannelWrapper eventChannelWrapper) throws IOException {
        // The wrapper carries the request in three slots: first is the URL, second is the request
        // object to encode, and third is an optional API key string.
        Config config = (Config) target;
        URL url = (URL) eventChannelWrapper.first;
        String tag = "TRuntime.".concat("CctTransportBackend");
        // The tag is built at run time, and both this message and the status message are logged
        // only when INFO logging is enabled for it.
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // config.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(config.readTimeout);
        connection.setDoOutput(true);
        // Automatic redirects are off, so 301, 302 and 307 responses reach the code below and are
        // returned to the caller with their Location instead of being followed.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        // The request body is always gzip-compressed JSON, and the client states that it also
        // accepts a gzip response.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) eventChannelWrapper.third;
        // The key header is sent only when a key string was supplied.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Resources close in reverse order, so the gzip stream is closed first, which writes its
        // trailer before the connection's stream closes and the response is read.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            EncoderHolder holder = config.holder;
            Request request = (Request) eventChannelWrapper.second;
            // The JSON is encoded as text through a buffered writer into the gzip stream, using
            // the indent, separator, line-end and depth settings held by the config.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            EncoderConfig encoderConfig = (EncoderConfig) holder.config;
            JsonWriter jsonWriter = new JsonWriter(writer, encoderConfig.indent, encoderConfig.separator,
                    encoderConfig.lineEnd, encoderConfig.depth);
            jsonWriter.add(request);
            jsonWriter.close();
            // The buffered writer must reach the gzip stream before the try block closes it;
            // otherwise the tail of the JSON would be lost from the compressed body.
            jsonWriter.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            ErrorLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new Response(500, null, 0L);
        } catch (EncodingException | IOException e) {
            ErrorLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new Response(400, null, 0L);
        }
        // Blocks until the status line arrives or the read timeout expires.
        int responseCode = connection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        ErrorLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        ErrorLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // Redirect codes are checked first. Any other code except 200 returns with no URL and a
        // value of 0, and only a 200 response has its body parsed.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new Response(responseCode, null, 0L);
            }
            // The body is decompressed only when the server declares gzip in Content-Encoding;
            // otherwise it is read as it is.
            try (InputStream inputStream = connection.getInputStream();
                 InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                // The parsed value is carried in the Response. For example, a 200 body that parses
                // to 5000 yields Response(200, null, 5000).
                long value = ResponseParser.parse(new BufferedReader(new InputStreamReader(stream))).value;
                return new Response(responseCode, null, value);
            }
        }
        // Redirect responses carry the new target in the Location header.
        String location = connection.getHeaderField("Location");
        // The redirect Response has a value of 0 and carries the parsed Location URL for the
        // caller to retry against.
        return new Response(responseCode, new URL(location), 0L);
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        // There are three outcomes: a non-null image is processed; a null image fails the current
        // request; and an IllegalStateException from the reader fails it with the exception
        // attached. When no request is active, the last two cases are dropped without a report.
        CaptureJob captureJob = (CaptureJob) target;
        try {
            // acquireLatestImage returns the newest queued image and discards older ones, so a
            // burst of frames yields at most one processed image per callback.
            Image image = imageReader.acquireLatestImage();
            StringBuilder builder = new StringBuilder("OnImageAvailableListener: mCurrentRequest ID = ");
            ActiveRequest activeRequest = (ActiveRequest) captureJob.session;
            // The log line prints the active request id, or "null" when no request is active,
            // together with whether the image was missing.
            DebugLog.log("CaptureNode",
                    builder.append(activeRequest == null ? null : Integer.valueOf(activeRequest.id))
                    .append(", image.isNull = ").append(image == null).toString());
            if (image != null) {
                captureJob.process(image);
                return;
            }
            ActiveRequest current = (ActiveRequest) captureJob.session;
            if (current != null) {
                int requestId = current.id;
                // Error code 2 is used both here and in the exception path, and only the exception
                // path passes a cause.
                CaptureError captureError = new CaptureError(2, "Failed to acquire latest image", null);
                captureJob.fail(new CaptureFailure(requestId, captureError));
                return;
            }
        } catch (IllegalStateException illegalStateException) {
            ActiveRequest activeRequest = (ActiveRequest) captureJob.session;
            if (activeRequest != null) {
                int requestId = activeRequest.id;
                CaptureError captureError = new CaptureError(2, "Failed to acquire latest image", illegalStateException);
                captureJob.fail(new CaptureFailure(requestId, captureError));
            }
        }
    }

    @Override
    public void invoke(Object object) {
        Object object2 = this.target;
        // The type of the argument depends on kind. Kinds 10 to 13 expect a Holder, 20 to 26 a
        // Callback, and every other kind a ShareState paired with a PluginState target.
        switch (this.kind) {
            case 10: {
                ((Holder) object).playbackError = (PlaybackException) object2;
                return;
            }
            case 11: {
                Totals totals = (Totals) object2;
                Holder holder = (Holder) object;
                // Adds to the running totals rather than replacing them. A holder at 100 bytes and
                // 2 items that receives totals of 50 bytes and 1 item ends at 150 and 3, and
                // repeating the call adds again.
                holder.total += totals.bytes;
                holder.count += totals.count;
                return;
            }
            case 12: {
                Source source = (Source) object2;
                Holder holder = (Holder) object;
                // Calling getClass throws NullPointerException for a null holder before any field
                // is written.
                holder.getClass();
                holder.sourceValue = source.value;
                return;
            }
            case 13: {
                ((Holder) object).getClass();
                return;
            }
            // Kinds 20 to 26 forward the target to one Callback method each. Kind 24 reads the cue
            // from the media holder's state at the moment of the call, so a later state change is
            // seen by the next invocation.
            case 20: {
                ((Callback) object).onCueChanged((Cue) object2);
                return;
            }
            case 21: {
                ((Callback) object).onFormatChanged((Format) object2);
                return;
            }
            case 22: {
                ((Callback) object).onMetadata((Metadata) object2);
                return;
            }
            case 23: {
                ((Callback) object).onTracksChanged((Tracks) object2);
                return;
            }
            case 24: {
                ((Callback) object).onCueChanged(((MediaHolder) object2).state.cue);
                return;
            }
            case 25: {
                ((Callback) object).onPlayerError((PlayerError) object2);
                return;
            }
            case 26: {
                ((Callback) object).onCues((List) object2);
                return;
            }
            default: {
                PluginState pluginState = (PluginState) object2;
                ShareState shareState = (ShareState) object;
                // The default branch only null-checks both objects and has no other effect.
                pluginState.getClass();
                shareState.getClass();
                return;
            }
        }
    }

    @Override
    public Object attachCompleter(FutureCompleter futureCompleter) {
        Object object2 = this.target;
        // Each branch hands the completer to a resource that completes it later, then returns a
        // label string that describes the future.
        switch (this.kind) {
            case 0: {
                ((Task) object2).observe(new Completion(1, futureCompleter));
                return "Job.asListenableFuture";
            }
            case 3: {
                CameraRepository repository = (CameraRepository) object2;
                // The completer is written under the repository lock, the same lock that kind 4
                // holds while it reads and replaces the camera map and the shutdown future.
                synchronized (repository.lock) {
                    repository.pendingDeinit = futureCompleter;
                }
                return "CameraRepository-deinit";
            }
            case 4: {
                // Kind 4 shuts down in this order: close the controller, reset the camera state if
                // it exists, release every camera, and only after the shutdown future completes
                // notify the completer.
                CpuMonitorTask task = (CpuMonitorTask) object2;
                task.controller.close();
                // Checking isInitialized first avoids creating the lazy state only to disable it.
                if (task.lazyState.isInitialized()) {
                    CameraState cameraState = (CameraState) task.lazyState.getValue();
                    synchronized (cameraState.lock) {
                        cameraState.camera2Control.disable();
                        cameraState.pending.clear();
                        cameraState.state = -1;
                    }
                }
                CameraRepository repository = task.repository;
                ShutdownFuture shutdownFuture;
                synchronized (repository.lock) {
                    // With no cameras, an existing shutdown future is reused, or else an
                    // already-completed one is used. With cameras, a future is created only once
                    // and stored, so later shutdown calls wait on the same one.
                    boolean empty = repository.cameras.isEmpty();
                    shutdownFuture = repository.shutdownFuture;
                    if (empty) {
                        if (shutdownFuture == null) {
                            shutdownFuture = Futures.completedVoid;
                        }
                    } else {
                        if (shutdownFuture == null) {
                            // The adapter calls attachCompleter on the new kind-3 instance, which
                            // takes repository.lock again on this same thread. Java monitors are
                            // reentrant, so this does not block.
                            shutdownFuture = CallbackToFutureAdapter.getFuture(new PluginDispatcher(3, repository));
                            repository.shutdownFuture = shutdownFuture;
                        }
                        // Cameras are recorded as released before their release starts. Each
                        // release's completion runs a kind-17 Deferred on the direct executor,
                        // that is, on whichever thread completes that release.
                        repository.released.addAll(repository.cameras.values());
                        for (CameraHandler cameraHandler : (Collection<CameraHandler>) repository.cameras.values()) {
                            cameraHandler.release().addListener(new Deferred(17, repository, cameraHandler),
                                    MoreExecutors.directExecutor());
                        }
                        // Clearing the map while the lock is held means a second shutdown finds it
                        // empty and reuses the stored future instead of releasing the cameras
                        // twice.
                        repository.cameras.clear();
                    }
                }
                // The completer is notified through a kind-19 Deferred on the task's executor,
                // once all camera releases have finished the shutdown future.
                shutdownFuture.addListener(new Deferred(19, task, futureCompleter), task.executor);
                return "CameraX shutdownInternal";
            }
            default:
                ((AtomicReference) object2).set(futureCompleter);
                return "mReleasedFuture";
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        // Kind 9 answers clipboard probes, kind 15 handles media share, save and compose requests,
        // and any other kind handles notification scheduling. Each path either replies on result,
        // hands result to a task, or keeps it for a later reply.
        switch (this.kind) {
            case 9: {
                ClipboardProbe probe = (ClipboardProbe) this.target;
                // Throws NullPointerException for a null call before the method name is read.
                call.getClass();
                if (!call.method.equals("probeWebUrl")) {
                    result.notImplemented();
                } else {
                    // "clipboard" is the name of the platform clipboard service. Any other service
                    // type leaves the manager null, which produces the "no clip" reply.
                    Object systemService = probe.context.getSystemService("clipboard");
                    ClipboardManager manager = systemService instanceof ClipboardManager
                            ? (ClipboardManager) systemService : null;
                    ClipDescription description = null;
                    if (manager != null) {
                        try {
                            if (manager.hasPrimaryClip()) {
                                description = manager.getPrimaryClipDescription();
                            }
                        } catch (SecurityException e) {
                            description = null;
                        }
                    }
                    if (description == null) {
                        // With no clip description, the reply is probableWebUrl false and a null
                        // changeToken.
                        KeyValue[] entries = new KeyValue[2];
                        entries[0] = new KeyValue("probableWebUrl", Boolean.FALSE);
                        entries[1] = new KeyValue("changeToken", null);
                        result.success(MapBuilders.mapOf(entries));
                    } else {
                        // A uri-list clip counts as a URL outright. Plain text or HTML goes to the
                        // classifier or the label check, and any other MIME type stays false.
                        boolean probableUrl = false;
                        if (description.hasMimeType("text/uri-list")) {
                            probableUrl = true;
                        } else if (description.hasMimeType("text/plain") || description.hasMimeType("text/html")) {
                            // ClipDescription.CLASSIFICATION_COMPLETE is available from API 31.
                            // Only then is the classifier's URL confidence used, with 0.5 as the
                            // threshold.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && description.getClassificationStatus() == ClipDescription.CLASSIFICATION_COMPLETE) {
                                probableUrl = ClipClassifier.urlConfidence(description) >= 0.5F;
                            } else {
                                // Without a classifier result, guess from the clip label.
                                CharSequence label = description.getLabel();
                                String labelText = label != null ? label.toString() : null;
                                String lowered = null;
                                if (labelText != null) {
                                    // Locale.ROOT lower-cases without locale-specific rules, so
                                    // the keyword match does not change with the device language.
                                    // A null label becomes an empty string.
                                    lowered = labelText.toLowerCase(Locale.ROOT);
                                    lowered.getClass();
                                }
                                String text = lowered == null ? "" : lowered;
                                // The four keywords include two given as escaped non-ASCII text.
                                // The loop stops at the first one that Strings.contains reports,
                                // so a label of "Copied Link" lowers to "copied link" and matches
                                // on "link".
                                List keywords = Lists.listOf(new String[]{"url", "link", "\u94fe\u63a5",
                                        "\u7f51\u5740"});
                                for (Object keyword : keywords) {
                                    if (Strings.contains(text, (String) keyword)) {
                                        probableUrl = true;
                                        break;
                                    }
                                }
                            }
                        }
                        KeyValue[] entries = new KeyValue[2];
                        entries[0] = new KeyValue("probableWebUrl", probableUrl);
                        // The changeToken is the description's timestamp written as a decimal
                        // string, so it changes whenever a new clip is described.
                        entries[1] = new KeyValue("changeToken", String.valueOf(description.getTimestamp()));
                        result.success(MapBuilders.mapOf(entries));
                    }
                }
                return;
            }
            case 15: {
                // Kind 15 uses the plugin state's executor for share and save work, its jobs map
                // for cancellation, and its handler for compositions.
                PluginState state = (PluginState) this.target;
                Executor executor = (ExecutorService) state.executor;
                call.getClass();
                String method = call.method;
                // This is the default output name. Share, save and compose all read fileName, and
                // only share and save use this default.
                String fileName = "Telmerex-dub.mp4";
                switch (method) {
                    case "shareVideo": {
                        String path = (String) call.argument("path");
                        String name = (String) call.argument("fileName");
                        if (name != null) {
                            fileName = name;
                        }
                        // The path must name an existing file, or the reply is the error "failed",
                        // "Missing video". Share passes mode 0 and save passes mode 1 to the same
                        // task type, which replies on result itself.
                        if (path != null && new File(path).exists()) {
                            File file = new File(path);
                            executor.execute(new ShareTask(state, fileName, file, result, 0));
                            return;
                        }
                        result.error("failed", "Missing video", null);
                        return;
                    }
                    case "cancel": {
                        Object ownerId = call.argument("ownerId");
                        Object requestId = call.argument("requestId");
                        // Any argument types are accepted and joined as text. ownerId "a" and
                        // requestId "7" give "a|7", and missing values appear as "null" in the
                        // key.
                        String key = ownerId + "|" + requestId;
                        Job job = (Job) ((HashMap) state.jobs).remove(key);
                        if (job != null) {
                            // An unknown key finds no job, and the call still replies with
                            // success.
                            job.cancel();
                        }
                        result.success(null);
                        return;
                    }
                    case "saveVideo": {
                        String path = (String) call.argument("path");
                        String name = (String) call.argument("fileName");
                        if (name != null) {
                            fileName = name;
                        }
                        if (path != null && new File(path).exists()) {
                            File file = new File(path);
                            executor.execute(new ShareTask(state, fileName, file, result, 1));
                            return;
                        }
                        result.error("failed", "Missing video", null);
                        return;
                    }
                    case "isAvailable":
                        // Always reports availability, without checking anything.
                        result.success(Boolean.TRUE);
                        return;
                    case "compose": {
                        // Compose validates the arguments, converts mute ranges and subtitles to
                        // microseconds, and builds a two-sequence composition. It then deletes any
                        // old output and posts the work to the handler.
                        Object arguments = call.arguments;
                        Map map = arguments instanceof Map ? (Map) arguments : null;
                        if (map == null) {
                            // Missing or non-map arguments are read from an empty map, which then
                            // fails the validation below.
                            map = EmptyMapValue.INSTANCE;
                        }
                        List emptyList = EmptyList.INSTANCE;
                        Object ownerValue = map.get("ownerId");
                        String ownerId = ownerValue instanceof String ? (String) ownerValue : null;
                        Object requestValue = map.get("requestId");
                        String requestId = requestValue instanceof String ? (String) requestValue : null;
                        Object sourceValue = map.get("sourcePath");
                        String sourcePath = sourceValue instanceof String ? (String) sourceValue : null;
                        Object voiceValue = map.get("voicePath");
                        String voicePath = voiceValue instanceof String ? (String) voiceValue : null;
                        Object outputValue = map.get("outputPath");
                        String outputPath = outputValue instanceof String ? (String) outputValue : null;
                        Object durationValue = map.get("durationMs");
                        Number durationNumber = durationValue instanceof Number ? (Number) durationValue : null;
                        // Any Number is accepted and truncated by longValue, so 1500.9 becomes
                        // 1500.
                        Long durationMs = durationNumber != null ? Long.valueOf(durationNumber.longValue()) : null;
                        // All five paths and ids must be strings and the duration must be
                        // positive; otherwise the request falls through to "Invalid composition
                        // request".
                        if (ownerId != null && requestId != null && sourcePath != null && voicePath != null
                                && outputPath != null && durationMs != null && durationMs > 0L) {
                            Object rangesValue = map.get("muteRanges");
                            Iterable ranges = rangesValue instanceof List ? (List) rangesValue : null;
                            if (ranges == null) {
                                ranges = emptyList;
                            }
                            ArrayList muteRanges = new ArrayList<>();
                            // Each entry must be a list whose first two elements are numbers, and
                            // extra elements are ignored. Non-list entries, non-numeric bounds and
                            // empty or reversed ranges with end <= start are dropped. [1000, 2500]
                            // becomes the range 1000000 to 2500000 microseconds.
                            for (Object entry : ranges) {
                                List pair = entry instanceof List ? (List) entry : null;
                                KeyValue range = null;
                                if (pair != null) {
                                    Object first = pair.size() > 0 ? pair.get(0) : null;
                                    Number startNumber = first instanceof Number ? (Number) first : null;
                                    if (startNumber != null) {
                                        long start = startNumber.longValue();
                                        Object second = 1 < pair.size() ? pair.get(1) : null;
                                        Number endNumber = second instanceof Number ? (Number) second : null;
                                        if (endNumber != null) {
                                            long end = endNumber.longValue();
                                            if (end > start) {
                                                Long startUs = start * 1000L;
                                                Long endUs = end * 1000L;
                                                range = new KeyValue(startUs, endUs);
                                            }
                                        }
                                    }
                                }
                                if (range != null) {
                                    muteRanges.add(range);
                                }
                            }
                            Object shareValue = map.get("share");
                            Boolean shareFlag = shareValue instanceof Boolean ? (Boolean) shareValue : null;
                            // Share defaults to false when the value is absent or not a Boolean.
                            boolean share = shareFlag != null ? shareFlag.booleanValue() : false;
                            Object subtitlesValue = map.get("subtitles");
                            Iterable subtitleEntries = subtitlesValue instanceof List ? (List) subtitlesValue : null;
                            if (subtitleEntries == null) {
                                subtitleEntries = emptyList;
                            }
                            ArrayList subtitles = new ArrayList<>();
                            // A subtitle needs numeric startMs and endMs, a string text and end >
                            // start, or it is skipped. {startMs: 0, endMs: 1200, text: "Hi"}
                            // becomes a cue from 0 to 1200000 microseconds.
                            for (Object entry : subtitleEntries) {
                                Map subtitle = entry instanceof Map ? (Map) entry : null;
                                TextCue textCue = null;
                                if (subtitle != null) {
                                    Object startValue = subtitle.get("startMs");
                                    Number startNumber = startValue instanceof Number ? (Number) startValue : null;
                                    if (startNumber != null) {
                                        long start = startNumber.longValue();
                                        Object endValue = subtitle.get("endMs");
                                        Number endNumber = endValue instanceof Number ? (Number) endValue : null;
                                        if (endNumber != null) {
                                            long end = endNumber.longValue();
                                            Object textValue = subtitle.get("text");
                                            String text = textValue instanceof String ? (String) textValue : null;
                                            if (text != null && end > start) {
                                                textCue = new TextCue(start * 1000L, end * 1000L, text);
                                            }
                                        }
                                    }
                                }
                                if (textCue != null) {
                                    subtitles.add(textCue);
                                }
                            }
                            Object cornerValue = map.get("cornerMark");
                            String cornerMark = cornerValue instanceof String ? (String) cornerValue : null;
                            // The corner mark defaults to "Telmerex" and the caption to "".
                            if (cornerMark == null) {
                                cornerMark = "Telmerex";
                            }
                            Object captionValue = map.get("caption");
                            String captionText = captionValue instanceof String ? (String) captionValue : null;
                            String caption = captionText == null ? "" : captionText;
                            // This key uses the same owner|request form that the cancel branch
                            // looks up in state.jobs, and it is passed to the dispatch task.
                            String key = Errors.join(ownerId, "|", requestId);
                            SegmentList sourceSegments = Segment.defaultValue;
                            TimeSpec sourceOffset = TimeSpec.ZERO;
                            List emptyTracks = Collections.EMPTY_LIST;
                            TimeSpec zero = TimeSpec.ZERO;
                            MediaSpecBuilder sourceSpecBuilder = new MediaSpecBuilder();
                            Configuration configuration = Configuration.NONE;
                            Uri sourceUri = Uri.fromFile(new File(sourcePath));
                            SpecBuilder sourceClip = new SpecBuilder();
                            long sourceUs = MediaUtil.msToUs(durationMs);
                            // Only a non-negative value or Long.MIN_VALUE passes this check before
                            // it becomes the clip end. The voice clip repeats the same check with
                            // the same duration, so both sequences end at the same point.
                            Preconditions.checkArgument(sourceUs == Long.MIN_VALUE || sourceUs >= 0L);
                            sourceClip.end = sourceUs;
                            SpecBuilder sourceClipBuilder = new SpecSnapshot(sourceClip).toBuilder();
                            // Uri.fromFile returns a non-null Uri for the file built above, so a
                            // local spec is always created.
                            CloneSpec sourceLocal = sourceUri != null
                                    ? new CloneSpec(sourceUri, null, null, emptyTracks, zero, C.TIME_UNSET)
                                    : null;
                            Cue cue = Cue.EMPTY;
                            MediaItem sourceItem = new MediaItem("", new Spec(sourceClipBuilder), sourceLocal,
                                    new MediaSpec(sourceSpecBuilder), cue, configuration);
                            List effects;
                            // Sharing adds a 720x1280 resolution effect and a text overlay with
                            // the corner mark, caption and subtitles. Saving applies no effects,
                            // and the mute ranges apply in both cases.
                            if (share) {
                                Resolution resolution = Resolution.of(720, 1280);
                                List overlays = Lists.of(new TextOverlay(cornerMark, caption, subtitles));
                                effects = Lists.listOf(new Effect[]{resolution, new Overlay(overlays)});
                            } else {
                                effects = emptyList;
                            }
                            ItemBuilder sourceBuilder = new ItemBuilder(sourceItem);
                            // The mute ranges are attached only to the source sequence; the voice
                            // sequence below gets no edit sequence.
                            sourceBuilder.editSequence = new EditSequence(Lists.of(new MuteClip(muteRanges)), effects);
                            ItemSequence sourceSequence = new ItemSequence(sourceBuilder);
                            SegmentList voiceSegments = Segment.defaultValue;
                            TimeSpec voiceOffset = TimeSpec.ZERO;
                            MediaSpecBuilder voiceSpecBuilder = new MediaSpecBuilder();
                            Uri voiceUri = Uri.fromFile(new File(voicePath));
                            SpecBuilder voiceClip = new SpecBuilder();
                            long voiceUs = MediaUtil.msToUs(durationMs);
                            Preconditions.checkArgument(voiceUs == Long.MIN_VALUE || voiceUs >= 0L);
                            voiceClip.end = voiceUs;
                            SpecBuilder voiceClipBuilder = new SpecSnapshot(voiceClip).toBuilder();
                            CloneSpec voiceLocal = voiceUri != null
                                    ? new CloneSpec(voiceUri, null, null, emptyTracks, zero, C.TIME_UNSET)
                                    : null;
                            MediaItem voiceItem = new MediaItem("", new Spec(voiceClipBuilder), voiceLocal,
                                    new MediaSpec(voiceSpecBuilder), cue, configuration);
                            ItemBuilder voiceBuilder = new ItemBuilder(voiceItem);
                            ItemSequence voiceSequence = new ItemSequence(voiceBuilder);
                            SequenceItem[] rest = new SequenceItem[1];
                            ItemSequence[] sourceSequences = {sourceSequence};
                            ItemArray sourceArray = new ItemArray(sourceSequences);
                            SequenceItem firstItem = new SequenceItem(sourceArray);
                            ItemSequence[] voiceSequences = {voiceSequence};
                            ItemArray voiceArray = new ItemArray(voiceSequences);
                            rest[0] = new SequenceItem(voiceArray);
                            // The builder is given the source sequence item first and then the
                            // voice item from the array, so the composition holds exactly two
                            // sequences in that order.
                            ImmutableList.Builder builder = ImmutableList.builderWithExpectedSize(4);
                            builder.add(firstItem);
                            builder.add(rest);
                            AbstractCollection collection = builder.build();
                            CompositionBuilder compositionBuilder = new CompositionBuilder();
                            // The list always holds two items here, so this check cannot fail on
                            // this path.
                            Preconditions.checkArgument(
                                    "The composition must contain at least one EditedMediaItemSequence.",
                                    !collection.isEmpty());
                            compositionBuilder.sequences = Segment.copyOf(collection);
                            compositionBuilder.preset = Presets.DEFAULT;
                            compositionBuilder.effects = EditSequence.DEFAULT;
                            CompositionBuilder composition = compositionBuilder.build();
                            // Any previous output is removed first. The result of delete is
                            // ignored, so an output file that does not exist yet is fine.
                            new File(outputPath).delete();
                            ((Handler) state.handler).post(new DispatchTask2(state, key, composition, outputPath, result));
                            return;
                        }
                        result.error("failed", "Invalid composition request", null);
                        return;
                    }
                    default:
                        break;
                }
                // Any method name not matched above gets notImplemented.
                result.notImplemented();
                return;
            }
            default: {
                // The wrapper's first slot is the activity, and its third slot holds a result that
                // is waiting for a permission decision.
                EventChannelWrapper holder = (EventChannelWrapper) this.target;
                call.getClass();
                Object arguments = call.arguments;
                Map map = arguments instanceof Map ? (Map) arguments : null;
                if (map == null) {
                    map = EmptyMapValue.INSTANCE;
                }
                // Any exception from the coordinator lookup or these branches is answered as the
                // error "evening_notification" with the exception message.
                try {
                    ScheduleCoordinator coordinator = ScheduleCoordinator.instance.get((MainActivity) holder.first);
                    switch (call.method) {
                        case "access":
                            // Each branch wraps its work in an object that is passed, together
                            // with result, to EventChannelWrapper.complete.
                            EventChannelWrapper.complete(result, new Completion(2, holder));
                            return;
                        case "cancel":
                            EventChannelWrapper.complete(result, new Dispatch(5, coordinator, map));
                            return;
                        case "consumeInitialOpen":
                            EventChannelWrapper.complete(result, new ReminderQuery(coordinator, 1));
                            return;
                        case "bindOwner": {
                            Object ownerToken = map.get("ownerToken");
                            // A missing or non-string ownerToken is passed to bind as null.
                            ScheduleRequest owner = coordinator.bind(ownerToken instanceof String ? (String) ownerToken : null);
                            EventChannelWrapper.complete(result, new Dispatch(4, coordinator, owner));
                            return;
                        }
                        case "upsert": {
                            // The owner current at the time of the call is captured as the
                            // fallback for the upsert.
                            ScheduleRequest fallback = coordinator.currentOwner;
                            EventChannelWrapper.complete(result, new DispatchLambda(coordinator, map, fallback, 1));
                            return;
                        }
                        case "requestAfterOnboarding": {
                            Map status = NotificationHelper.getNotificationStatus((MainActivity) holder.first);
                            // The permission prompt is shown only when authorization is
                            // "notDetermined" on API 33 or later, where POST_NOTIFICATIONS is a
                            // runtime permission. In every other case the current status is
                            // returned at once.
                            if (Objects2.equal(status.get("authorization"), "notDetermined")
                                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // Only one permission request may be pending, so a second caller
                                // gets "busy" while the third slot is occupied.
                                if (holder.third != null) {
                                    result.error("busy", "Permission request already visible", null);
                                    return;
                                }
                                ((MainActivity) holder.first).getSharedPreferences("telmerex-evening-permission", Context.MODE_PRIVATE)
                                        .edit().putBoolean("asked", true).apply();
                                // Result is kept instead of being answered here, which marks the
                                // request as pending for the busy check above.
                                holder.third = result;
                                ((MainActivity) holder.first)
                                        .requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"},
                                        7814);
                                return;
                            }
                            result.success(status);
                            return;
                        }
                        case "pending":
                            EventChannelWrapper.complete(result, new ReminderQuery(coordinator, 0));
                            return;
                        default:
                            break;
                    }
                    result.notImplemented();
                } catch (Exception exception) {
                    result.error("evening_notification", exception.getMessage(), null);
                }
                return;
            }
        }
    }

    @Override
    public void onRemoveReferenceReply(Object reply) {
        // The identifier of the instance whose strong reference was to be removed appears in both
        // failure logs.
        long identifier = ((PigeonInstance) target).identifier;
        String tag = "PigeonProxyApiRegistrar";
        // A list reply with more than one element is an error carrying a code, a message and
        // details. A list with zero or one elements counts as success and returns silently. A
        // reply that is not a list means the channel could not be reached.
        if (reply instanceof List) {
            List list = (List) reply;
            if (list.size() > 1) {
                Object code = list.get(0);
                // The code and message must be non-null, or getClass throws. Details may be null,
                // but they must be a String if present.
                code.getClass();
                Object message = list.get(1);
                message.getClass();
                String details = (String) list.get(2);
                ErrorDetails errorDetails = new ErrorDetails((String) code, (String) message, details);
                new Failure(errorDetails);
                Log.e(tag, "Failed to remove Dart strong reference with identifier: " + identifier);
            }
            return;
        }
        // Uses the fixed code "channel-error", the channel name in the message, and empty details.
        ErrorDetails errorDetails = new ErrorDetails("channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                "");
        new Failure(errorDetails);
        Log.e(tag, "Failed to remove Dart strong reference with identifier: " + identifier);
    }
}
