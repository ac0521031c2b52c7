/*
 * Implements several unrelated interfaces in one class: each constructor records a kind number,
 * and methods cast delegate to the type that kind expects. With kind 3 it keeps a watch
 * configuration, a map of notified times and a list of pending episodes as JSON strings in one
 * preferences file. Three getters read that data back and savePreferences writes all of it in one
 * commit. Other kinds complete futures from callback results, forward messages and buffers to a
 * messenger, search for a supported camera feature group, adjust emoji text input and load a
 * keyset handle. A method that casts delegate throws ClassCastException when delegate holds a
 * different type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;

import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared implementation behind several callbacks, providers and stores; {@link #kind} selects the behaviour
 * and {@link #delegate} holds the object it works on.
 */
public final class SettingsStore implements MessageChannel, FutureCallback, BindingReportCallback, InstanceProvider, DelegatingComponent, CryptoEngineSource {
    /**
     * Created on the first getInstance call with kind 0 and a null delegate, then reused.
     */
    public static SettingsStore instance;
    public static final OptionSet defaultConfig = new OptionSet(0, false, false, 0, 0);
    public static final Object lock = new Object();
    /**
     * Used by the default constructor branch when the descriptor-based factory cannot be loaded by
     * reflection.
     */
    public static final InfoFactoryImpl fallbackResolver = new InfoFactoryImpl(1);
    public static final Object sharedLock = new Object();
    /**
     * Second of the two lite info sources handed to the kind 4 callback holder.
     */
    public static final JobKey liteInfoSource = new JobKey(26);
    /**
     * Fixed at construction; onError, onResult, the int constructor and TimeRange-style switches
     * branch on it, so it must match what delegate holds.
     */
    public final int kind;
    /**
     * Its type depends on kind: SharedPreferences for kind 3, a Completer for kinds 12 to 15, a
     * MessengerDelegate for the messaging methods. It stays null for the marker constructor.
     */
    public Object delegate;

    /**
     * Kind 3: delegate is the "telmerex-program-updates" preferences file of the application
     * context, which the JSON getters and savePreferences read and write.
     */
    public SettingsStore(Context context) {
        kind = 3;
        // Fails with NullPointerException on a null context before the preferences file is opened.
        context.getClass();

        // Mode 0 is Context.MODE_PRIVATE. The application context is used so the stored
        // preferences do not hold on to an activity.
        delegate = context.getApplicationContext().getSharedPreferences("telmerex-program-updates", 0);
    }

    /**
     * Kind 27: delegate is a TextViewEmojiHelper built around the given view.
     */
    public SettingsStore(EmojiTextView textView) {
        kind = 27;
        delegate = new TextViewEmojiHelper(textView);
    }

    /**
     * Kind 19: the six values and segments go into a TaskSpec, which is wrapped in a TimedTask
     * with the default scheduler and retry policy and a unit of minutes.
     */
    public SettingsStore(int first, int second, int third, int fourth, boolean firstFlag, boolean secondFlag, FeatureSet segments) {
        kind = 19;
        Scheduler scheduler;
        RetryPolicy policy;
        scheduler = Scheduler.DEFAULT;
        policy = RetryPolicy.DEFAULT;
        TimeUnit timeUnit = TimeUnit.MINUTES;
        timeUnit.getClass();
        scheduler.getClass();
        delegate = new TimedTask(scheduler, timeUnit, policy, new TaskSpec(scheduler, first, second, third, fourth, firstFlag, secondFlag, segments));
    }

    /**
     * Kind 10: the client must be non-null because onStatusChanged reads its scopes and failure
     * listener.
     */
    public SettingsStore(com.google.android.gms.common.internal.BaseGmsClient gmsClient) {
        kind = 10;
        Objects.requireNonNull(gmsClient);
        this.delegate = gmsClient;
    }

    /**
     * Kind 1: a null keysetName is reported through LibraryLog and then ends in a
     * NullPointerException, so no instance is built.
     */
    public SettingsStore(KeysetPrefsBuilder builder) {
        kind = 1;

        Context context = (Context) builder.context;
        String keysetName = (String) builder.keysetName;
        String prefFileName = (String) builder.prefFileName;

        if (keysetName == null) {
            LibraryLog.reportNull("keysetName cannot be null");
            throw null;
        } else {
            Context applicationContext = context.getApplicationContext();

            // With no file name the default shared preferences are opened; otherwise the named
            // file is opened in private mode.
            if (prefFileName == null) {
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
            } else {
                applicationContext.getSharedPreferences(prefFileName, 0).edit();
            }

            // This manager is what loadKeysetHandle locks and builds from.
            delegate = (KeysetManagerHolder) builder.manager;
        }
    }

    public SettingsStore(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public SettingsStore(EmojiEditText editText) {
        kind = 7;
        delegate = new CompositeHolder(editText);
    }

    /**
     * The flag is ignored and delegate stays null, which setDelegateIfAbsent relies on to accept
     * its first provider.
     */
    public SettingsStore(int kind, boolean marker) {
        this.kind = kind;
    }

    public SettingsStore(int kind) {
        this.kind = kind;

        // Kinds 4, 17, 20 and 25 get fixed delegates; any other kind falls through to the protobuf
        // info factory setup.
        switch (kind) {
            case 4:
                LiteInfoFactory liteInfoFactory = LiteInfoFactory.instance;
                LiteInfoSource[] sources = {InfoSourceModes.MODE_5, liteInfoSource};
                CallbackHolder callbackHolder = new CallbackHolder(27, sources);
                Charset liteCharset = LiteInternal.UTF_8;
                this.delegate = callbackHolder;
                break;
            case 17:
                delegate = new CallbackHolder(28);
                break;
            case 20:
                delegate = new ValueStore();
                break;
            case 25:
                QuirkSettings quirkSettings = DeviceQuirks.settings;
                // Kind 25 keeps whatever the device quirk list returns for the small display size
                // quirk.
                delegate = (SmallDisplaySizeQuirk) DeviceQuirks.quirks().get(SmallDisplaySizeQuirk.class);
                break;
            default:
                InfoFactory infoFactory = fallbackResolver;
                try {
                    // The reflective call fails when the descriptor factory class is not on the
                    // classpath; the catch then leaves fallbackResolver in place.
                    infoFactory = (InfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception unused) {
                    // the descriptor factory is optional; keep the fallback
                }
                // The generated factory is placed ahead of the resolved one in the composite's
                // array.
                InfoFactory[] factories = {InfoFactoryImpl.generated, infoFactory};
                CompositeInfoFactory compositeFactory = new CompositeInfoFactory();
                compositeFactory.factories = factories;
                Charset protoCharset = ProtoInternal.UTF_8;
                this.delegate = compositeFactory;
                break;
        }
    }

    /**
     * Returns NumberKeyListener and WrappingKeyListener instances unchanged, so a listener is
     * never wrapped twice, and returns null for null. Any other listener is wrapped in a new
     * WrappingKeyListener.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            ((HandleHelper) ((CompositeHolder) this.delegate).inner).getClass();
            if (!(keyListener instanceof WrappingKeyListener)) {
                if (keyListener == null) {
                    return null;
                }
                if (!(keyListener instanceof NumberKeyListener)) {
                    keyListener = new WrappingKeyListener(keyListener);
                }
            }
        }

        return keyListener;
    }

    /**
     * Locks the class twice, once through the synchronized modifier and once through the block;
     * the nested lock is reentrant, so this does not deadlock.
     */
    public static synchronized SettingsStore getInstance() {
        SettingsStore settingsStore;

        synchronized (SettingsStore.class) {
            if (instance == null) {
                instance = new SettingsStore(0, false);
            }

            settingsStore = instance;
        }

        return settingsStore;
    }

    /**
     * Tries the candidate features by priority: first with the candidate at {@code index} added, then without it.
     */
    public FeatureGroupResolution resolveFeatureGroup(SessionRequest request, ArrayList candidates, int index, List chosen) {
        // Base case: every candidate has been included or skipped. With candidates [A, B], the
        // leaves are tried in the order {A, B}, {A}, {B}, {} on top of the required features, and
        // the first supported set wins.
        if (index >= candidates.size()) {
            // Required features come first, then the chosen ones. Because the result is a set, a
            // candidate that is already required collapses into a single entry.
            LinkedHashSet features = CollectionsKt.plus(request.requiredFeatures, chosen);
            CameraLog.debug("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = " + features + ", useCases = " + request.useCases);

            ArrayList kinds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(features, 10));
            Iterator it = features.iterator();
            while (it.hasNext()) {
                kinds.add(((GroupableFeature) it.next()).kind());
            }

            // a group may hold at most one feature of each kind
            Iterator kindIt = CollectionsKt.toList(CollectionsKt.toSet(kinds)).iterator();
            while (kindIt.hasNext()) {
                FeatureKind featureKind = (FeatureKind) kindIt.next();
                ArrayList sameKind = new ArrayList<>();
                Iterator featureIt = features.iterator();
                while (featureIt.hasNext()) {
                    Object item = featureIt.next();
                    if (((GroupableFeature) item).kind() == featureKind) {
                        sameKind.add(item);
                    }
                }
                // For example, two features of the same kind in one set make the whole set
                // unsupported, even if each one would be supported on its own.
                if (sameKind.size() > 1) {
                    return UnsupportedResolution.INSTANCE;
                }
            }

            CameraInfoHandle cameraInfo = (CameraInfoHandle) this.delegate;
            FeatureSet resolved = new FeatureSet(features);
            Iterator supportIt = features.iterator();
            while (supportIt.hasNext()) {
                GroupableFeature feature = (GroupableFeature) supportIt.next();
                // Features are checked one by one, and the first unsupported feature ends the
                // check.
                if (!feature.isSupported(cameraInfo, request)) {
                    CameraLog.debug("CameraInfoInternal", feature + " is not supported.");
                    return UnsupportedResolution.INSTANCE;
                }
            }

            try {
                // Validation runs only after every feature has passed its own support check. An
                // IllegalArgumentException or CameraAccessError from it means the set is
                // unsupported, not that an error occurred.
                FeatureValidator.validate(cameraInfo, request, resolved);
            } catch (IllegalArgumentException | CameraAccessError e) {
                // Level 3 is Log.DEBUG, so the stack trace is logged only when debug logging is
                // enabled for this tag.
                if (CameraLog.isEnabled(3, "CameraInfoInternal")) {
                    Log.d("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
                }
                return UnsupportedResolution.INSTANCE;
            }
            return new SupportedResolution(new FeatureSet(features));
        }

        int next = index + 1;
        // The branch that includes the candidate is tried first, so candidates at lower indices
        // have higher priority.
        FeatureGroupResolution withCandidate = resolveFeatureGroup(request, candidates, next, CollectionsKt.plus(chosen, candidates.get(index)));
        if (withCandidate instanceof SupportedResolution) {
            return withCandidate;
        }
        // Reached only when no set containing this candidate was supported.
        return resolveFeatureGroup(request, candidates, next, chosen);
    }

    /**
     * Holds this object's lock and then the manager's lock while the keyset is built, so
     * concurrent builds through the same manager are serialised. A GeneralSecurityException from
     * the build propagates.
     */
    public synchronized HandleHelper loadKeysetHandle() throws GeneralSecurityException {
        KeysetManagerHolder manager = (KeysetManagerHolder) this.delegate;
        HandleHelper handle;
        synchronized (manager) {
            handle = HandleHelper.fromKeyset((Keyset) ((KeysetBuilder) manager.builder).build());
        }
        return handle;
    }

    public static void setDelegateIfAbsent(SettingsStore store, InstanceProvider provider) {
        // A provider can be set once; a second call goes to Checks.illegalState and keeps the
        // first.
        if (store.delegate == null) {
            store.delegate = provider;
        } else {
            Checks.illegalState();
        }
    }

    /**
     * Returns the use cases the feature needs when none of them is in {@code list}, else null.
     */
    public static FeatureConflict validateUseCases(GroupableFeature feature, List list) {
        boolean hasImageCapture = false;
        boolean hasPreviewOrVideo = false;
        boolean hasStreamUseCase = false;
        boolean hasVideoCapture = false;
        // An empty list leaves all four flags false, so any need the feature has is reported as a
        // conflict.
        if (list == null || !list.isEmpty()) {
            for (UseCase useCase : (List<UseCase>) list) {
                if (useCase instanceof ImageCaptureUseCase) {
                    hasImageCapture = true;
                    break;
                }
            }
        }
        if (list == null || !list.isEmpty()) {
            for (UseCase useCase : (List<UseCase>) list) {
                if (useCase instanceof PreviewUseCase || UseCaseTypes.isVideoCapture(useCase)) {
                    hasPreviewOrVideo = true;
                    break;
                }
            }
        }
        if (list == null || !list.isEmpty()) {
            for (UseCase useCase : (List<UseCase>) list) {
                if (useCase instanceof PreviewUseCase || useCase instanceof AnalysisUseCase || UseCaseTypes.isVideoCapture(useCase)) {
                    hasStreamUseCase = true;
                    break;
                }
            }
        }
        if (list == null || !list.isEmpty()) {
            for (UseCase useCase : (List<UseCase>) list) {
                if (UseCaseTypes.isVideoCapture(useCase)) {
                    hasVideoCapture = true;
                    break;
                }
            }
        }
        // Feature kind ordinals map to needs: 0 needs preview or video capture; 1 needs preview,
        // video capture or image analysis; 3 needs image capture; 4 needs video capture.
        int ordinal = feature.kind().ordinal();
        UseCaseType preview = UseCaseType.PREVIEW;
        UseCaseType videoCapture = UseCaseType.VIDEO_CAPTURE;
        String cause;

        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    ModeFeature modeFeature = (ModeFeature) feature;
                    throw null;
                }
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        // Ordinals outside 0 to 4 go to ExhaustiveGuard.fail, and null is returned
                        // only if that call returns.
                        ExhaustiveGuard.fail();
                        return null;
                    }
                    cause = videoCapture.toString();
                    if (hasVideoCapture) {
                        cause = null;
                    }
                } else {
                    cause = UseCaseType.IMAGE_CAPTURE.toString();
                    if (hasImageCapture) {
                        cause = null;
                    }
                }
            } else {
                // The conflict text lists the acceptable use case types joined by " or ". The
                // value is discarded when a matching use case is present.
                cause = preview + " or " + videoCapture + " or " + UseCaseType.IMAGE_ANALYSIS;
                if (hasStreamUseCase) {
                    cause = null;
                }
            }
        } else {
            cause = preview + " or " + videoCapture;
            if (hasPreviewOrVideo) {
                cause = null;
            }
        }

        if (cause != null) {
            return new FeatureConflict(cause, feature);
        }

        return null;
    }

    /**
     * Returns EmptyMapValue.INSTANCE when the "notified" key is missing or does not parse as a
     * JSON object. Otherwise it returns a LinkedHashMap from key to optLong, where a value that is
     * not numeric reads as 0.
     */
    public Map<String, Long> getNotifiedMap() {
        String json = ((SharedPreferences) this.delegate).getString("notified", null);

        if (json != null) {
            Object parsed;
            try {
                parsed = new JSONObject(json);
            } catch (Throwable throwable) {
                // Wrapping the parse error in a Failure turns corrupt stored data into the empty
                // result instead of an exception.
                parsed = new Failure(throwable);
            }

            JSONObject obj = (JSONObject) (parsed instanceof Failure ? null : parsed);

            if (obj != null) {
                Iterator<String> it = obj.keys();
                it.getClass();
                // The key iterator can be walked only once, so it is wrapped in a single-use
                // sequence and consumed in the loop below.
                OnceSequence keys = new OnceSequence(new IterableSource(1, it));
                Map map = new LinkedHashMap<>();
                for (Iterator keyIt = keys.iterator(); keyIt.hasNext();) {
                    Object key = keyIt.next();
                    map.put(key, obj.optLong((String) key));
                }
                return map;
            }
        }

        return EmptyMapValue.INSTANCE;
    }

    /**
     * Reads the "pending" JSON array. Array entries that are not objects are skipped, missing text
     * fields become empty strings and a missing publishedMs becomes 0. A missing or unparsable
     * value yields EmptyList.INSTANCE.
     */
    public List<PendingEpisode> getPendingEpisodes() {
        String json = ((SharedPreferences) this.delegate).getString("pending", null);

        if (json != null) {
            Object parsed;
            try {
                parsed = new JSONArray(json);
            } catch (Throwable throwable) {
                parsed = new Failure(throwable);
            }

            JSONArray arr = (JSONArray) (parsed instanceof Failure ? null : parsed);

            if (arr != null) {
                Iterable range = RangesKt.until(0, arr.length());
                ArrayList res = new ArrayList<>();
                Iterator it = range.iterator();

                while (it.hasNext()) {
                    JSONObject episodeObj = arr.optJSONObject(((IntIterator) it).nextInt());

                    PendingEpisode episode = null;

                    if (episodeObj != null) {
                        String feedId = episodeObj.optString("feedId");
                        feedId.getClass();

                        String feedTitle = episodeObj.optString("feedTitle");
                        feedTitle.getClass();

                        String episodeTitle = episodeObj.optString("episodeTitle");
                        episodeTitle.getClass();

                        episode = new PendingEpisode(episodeObj.optLong("publishedMs"), feedId, feedTitle, episodeTitle);
                    }

                    if (episode != null) {
                        res.add(episode);
                    }
                }

                return res;
            }
        }

        return EmptyList.INSTANCE;
    }

    /**
     * Returns null when "watch" is missing or unparsable, has no feeds array, or keeps no feed
     * after filtering. quietStart and quietEnd default to 0 when absent.
     */
    public WatchConfig getWatchConfig() {
        String json = ((SharedPreferences) this.delegate).getString("watch", null);

        if (json != null) {
            Object parsed;

            try {
                parsed = new JSONObject(json);
            } catch (Throwable throwable) {
                parsed = new Failure(throwable);
            }

            JSONObject jsonObject = (JSONObject) (parsed instanceof Failure ? null : parsed);

            if (jsonObject != null) {
                JSONArray array = jsonObject.optJSONArray("feeds");
                if (array != null) {
                    IntSpan range = RangesKt.until(0, array.length());
                    ArrayList feeds = new ArrayList<>();
                    Iterator it = range.iterator();

                    while (true) {
                        IntIterator indices = (IntIterator) it;
                        // The loop reads the iterator's hasMore field directly and stops once the
                        // index range 0 until length is used up.
                        if (!indices.hasMore) {
                            break;
                        }

                        JSONObject feedObj = array.optJSONObject(indices.nextInt());
                        WatchedFeed feed = null;

                        if (feedObj != null) {
                            String id = feedObj.optString("id");
                            id.getClass();

                            String title = feedObj.optString("title");
                            title.getClass();

                            String url = feedObj.optString("url");
                            url.getClass();

                            feed = new WatchedFeed(feedObj.optLong("newestMs"), id, title, url);
                        }

                        if (feed != null) {
                            feeds.add(feed);
                        }
                    }

                    // only feeds with an id and a url are kept
                    ArrayList res = new ArrayList<>();
                    for (Object item : feeds) {
                        WatchedFeed feed = (WatchedFeed) item;
                        if (feed.id.length() > 0 && feed.url.length() > 0) {
                            res.add(item);
                        }
                    }

                    // For example, a stored config whose only feed has an empty url yields null
                    // rather than a config with no feeds.
                    if (res.isEmpty()) {
                        return null;
                    }
                    return new WatchConfig(res, jsonObject.optInt("quietStart"), jsonObject.optInt("quietEnd"));
                }
            }
        }

        return null;
    }

    @Override
    public void onError(Throwable th) {
        // Kinds 12 and 13 fail their Completer. Kinds 14 and 15 treat OperationCancelled as a
        // normal completion with null. Any other kind reports the error to an encoder with code 0.
        switch (kind) {
            case 12:
            case 13:
                FutureResults.fail(th, (Completer) this.delegate);
                break;
            case 14:
                Completer completer = (Completer) this.delegate;

                if (th instanceof OperationCancelled) {
                    FutureResults.complete(null, completer);
                } else {
                    FutureResults.fail(th, completer);
                }

                break;
            case 15:
                Completer completer2 = (Completer) this.delegate;

                if (th instanceof OperationCancelled) {
                    FutureResults.complete(null, completer2);
                } else {
                    FutureResults.fail(th, completer2);
                }

                break;
            default:
                ((EncoderImpl) this.delegate).handleError(0, "Unable to acquire InputBuffer.", th);
                break;
        }
    }

    @Override
    public void onResult(Object result) {
        // Kinds 12 and 13 ignore result and complete with null; 14 expects a ResultValue and 15 an
        // Integer widened to long.
        switch (kind) {
            case 12:
                FutureResults.complete(null, (Completer) this.delegate);
                break;
            case 13:
                FutureResults.complete(null, (Completer) this.delegate);
                break;
            case 14:
                FutureResults.complete((ResultValue) result, (Completer) this.delegate);
                break;
            case 15:
                FutureResults.complete(((Integer) result).longValue(), (Completer) this.delegate);
                break;
            default:
                // The default branch expects an InputBuffer. It stamps the buffer with the
                // encoder's uptime, then marks it end of stream and submits it if it is not yet
                // terminated.
                InputBuffer inputBuffer = (InputBuffer) result;
                EncoderImpl encoder = (EncoderImpl) this.delegate;

                inputBuffer.setPresentationTimeUs(encoder.timeProvider.uptimeUs());
                if (!inputBuffer.terminated.get()) {
                    inputBuffer.endOfStream = true;
                    inputBuffer.submit();
                    // The termination future is made non-cancellable so the follow-up callback,
                    // which wraps this object, still runs on the encoder's executor if the future
                    // is cancelled elsewhere.
                    FutureUtil.addCallback(FutureUtil.nonCancellable(inputBuffer.terminationFuture), new CompositeHolder(21, this), encoder.executor);
                } else {
                    // A buffer that is already terminated is reported as a state error and is not
                    // submitted again.
                    LibraryLog.reportState("The buffer is submitted or canceled.");
                }
                break;
        }
    }

    @Override
    public void onStatusChanged(ConnectionResultInfo result) {
        // Status code 0 counts as success and calls client.getRemoteService with client.scopes.
        // Otherwise the registered failure listener, if any, is told, and with none the result is
        // dropped.
        boolean success = result.statusCode == 0;
        com.google.android.gms.common.internal.BaseGmsClient client = (com.google.android.gms.common.internal.BaseGmsClient) this.delegate;

        if (success) {
            client.getRemoteService(null, client.scopes);
            return;
        }
        CallbackHolder callbackHolder = client.connectionFailedListener;
        if (callbackHolder != null) {
            ((FailureListener) callbackHolder.target).onFailed(result);
        }
    }

    /**
     * Completes the task held by the kind's CallbackHolder with a null result.
     */
    public void signalDone() {
        ((TaskBase) ((CallbackHolder) this.delegate).target).setResult(null);
    }

    /**
     * The messaging methods all delegate to the MessengerDelegate. The variants without a queue or
     * reply callback pass null for it.
     */
    @Override
    public void forwardWithCallback(String channel, MessageHandler messageHandler) {
        ((MessengerDelegate) this.delegate).setHandler(channel, messageHandler, null);
    }

    @Override
    public void forwardWithNullableCallback(String channel, MessageHandler messageHandler, TaskQueue taskQueue) {
        ((MessengerDelegate) this.delegate).setHandler(channel, messageHandler, taskQueue);
    }

    @Override
    public Object fetchValue(String key) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Creates a crypto engine for the given key name, passing null as the factory's second
        // argument; creation exceptions propagate.
        return ((CryptoEngineFactory) this.delegate).create(key, null);
    }

    @Override
    public void sendBuffer(String channel, ByteBuffer buffer) {
        ((MessengerDelegate) this.delegate).send(channel, buffer, null);
    }

    @Override
    public void sendBufferWithCallback(String key, ByteBuffer buffer, ReplyCallback reply) {
        ((MessengerDelegate) this.delegate).send(key, buffer, reply);
    }

    @Override
    public TaskQueue createRequest(TaskQueueOptions options) {
        return ((MessengerDelegate) this.delegate).makeTaskQueue(options);
    }

    @Override
    public Object get() {
        // A null provider goes to Checks.illegalState; null is returned only if that call
        // returns.
        BaseProvider provider = (InstanceProvider) this.delegate;
        if (provider != null) {
            return provider.get();
        }
        Checks.illegalState();
        return null;
    }

    /**
     * Does nothing when the watcher is already in the requested state. Otherwise any registered
     * init callback is removed from the shared registry, whether enabling or disabling.
     */
    public void setWatchEnabled(boolean enabled) {
        EmojiInputWatcher watcher = (EmojiInputWatcher) ((HandleHelper) ((CompositeHolder) this.delegate).inner).watcher;

        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                EmojiRegistry registry = EmojiRegistry.get();
                InitCallback callback = watcher.initCallback;
                registry.getClass();
                ArgChecks.notNull(callback, "initCallback cannot be null");

                ReentrantReadWriteLock rwLock = registry.lock;
                // The registry's callback set is shared, so it is changed only while the write
                // lock is held, and the lock is released in finally even if removal throws.
                rwLock.writeLock().lock();

                try {
                    registry.initCallbacks.remove(callback);
                } finally {
                    rwLock.writeLock().unlock();
                }
            }

            watcher.enabled = enabled;

            if (enabled) {
                // On enable, the registry's current load state is applied to the watcher's target
                // at once instead of waiting for a callback.
                EmojiInputWatcher.applyState(watcher.target, EmojiRegistry.get().loadState());
            }
        }
    }

    /**
     * Writes the same keys and field names the three getters read. A null watchConfig removes
     * "watch"; "notified" and "pending" are always replaced in full. A JSONException thrown while
     * building the JSON stops the method before commit, so nothing is saved.
     */
    public void savePreferences(WatchConfig watchConfig, Map notifiedMap, List pendingEpisodes) throws JSONException {
        SharedPreferences.Editor editor = ((SharedPreferences) this.delegate).edit();

        if (watchConfig == null) {
            editor.remove("watch");
        } else {
            JSONArray feeds = new JSONArray();

            for (Object item : watchConfig.feeds) {
                WatchedFeed feed = (WatchedFeed) item;
                feeds.put(new JSONObject().put("id", feed.id).put("title", feed.title).put("url", feed.url).put("newestMs", feed.newestMs));
            }

            editor.putString("watch", new JSONObject().put("quietStart", watchConfig.quietStart).put("quietEnd", watchConfig.quietEnd).put("feeds", feeds).toString());
        }

        // Sized from the input map so the copy does not rehash. Each value is converted to long,
        // so any Number subtype is stored as a JSON long.
        Map notifiedCollection = new LinkedHashMap(MapBuilders.mapCapacity(notifiedMap.size()));

        for (Map.Entry entry : (Set<Map.Entry>) notifiedMap.entrySet()) {
            notifiedCollection.put(entry.getKey(), Long.valueOf(((Number) entry.getValue()).longValue()));
        }

        editor.putString("notified", new JSONObject(notifiedCollection).toString());

        JSONArray pendingArray = new JSONArray();

        for (PendingEpisode episode : (List<PendingEpisode>) pendingEpisodes) {
            pendingArray.put(new JSONObject().put("feedId", episode.feedId).put("feedTitle", episode.feedTitle).put("episodeTitle", episode.episodeTitle).put("publishedMs", episode.publishedMs));
        }

        editor.putString("pending", pendingArray.toString());
        // commit writes synchronously and its boolean result is ignored.
        editor.commit();
    }
}
