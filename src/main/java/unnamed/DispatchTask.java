/*
 * Runs one of many unrelated small jobs on whatever thread or executor it is posted to. run picks
 * the job by taskId and casts target to the type that job expects, so a taskId paired with a
 * target of another type fails with ClassCastException. The two-argument constructor sets taskId
 * and target. The three- and four-argument constructors set taskId to -1 and leave target null,
 * and run then hands off to answer, which replies to a method call according to kind. The task
 * keeps no state between jobs; any locking uses the locks of the objects it is given.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import app.telmerex.telmerex.MainActivity;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.io.File;
import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchTask implements Runnable {
    /**
     * Selects the job in run: -1 means the reply forms handled by answer, and a value with no case
     * of its own falls to the frame-scheduler default.
     */
    public final int taskId;
    /**
     * Object the job acts on; its required type differs for each taskId, and it is null for the
     * reply forms.
     */
    public final Object target;

    // The three- and four-argument forms: taskId -1, their own fields and kinds.
    public Object first;
    public Object second;
    public Object value;
    /**
     * Reply kind for answer; the three-argument constructor leaves it at -1, which answer ignores.
     */
    public int kind;

    public DispatchTask(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Delegates to the two-argument form, so taskId becomes -1 and target null, which routes run
     * to answer.
     */
    public DispatchTask(Object first, Object second, Object value, int kind) {
        this(-1, null);
        this.first = first;
        this.second = second;
        this.value = value;
        this.kind = kind;
    }

    public DispatchTask(Object first, Object second, Object value) {
        this(first, second, value, -1);
    }

    // Kinds 20 and 21 answer a reminders call once: 20 succeeds with the value, 21 reports the
    // exception as "evening_notification", and later answers (the deadline) are dropped. Kind 26
    // answers a preview pause that the engine did not confirm in time: the utterance is stopped
    // where it stands, unless a word or the sentence end answered the pause already. Kind 27
    // answers status/restore with the owned purchase, restored. The other forms (GL renderer init,
    // setForegroundAsync, audio encoding) are library roles that no job here reaches: they do
    // nothing.
    private final void answer() {
        if (kind == 26) {
            MainActivity activity = (MainActivity) first;
            // A different or null pending result means a word or the sentence end already answered
            // this pause, so the timeout must not answer it again.
            if (activity.pendingPauseResult != second) {
                return;
            }
            // Both fields are cleared before replying, so no other path finds this pause still
            // pending.
            activity.pendingPauseResult = null;
            activity.pauseTimeout = null;
            // With no utterance left, speech counts as paused, as in "pause" itself.
            ((MethodResult) second).success(activity.currentUtteranceId == null || activity.cancelSpeech((String) value));
            return;
        }
        if (kind == 27) {
            ((MethodResult) first).success(((MainActivity) second).buildPurchaseResult("restored", (ProductHolder) value));
            return;
        }
        // The AtomicBoolean is shared by the competing answers, and only the first to flip it from
        // false to true replies, so these tasks do not answer the MethodResult twice. Kind -1, or
        // any other kind not handled above, returns here.
        if ((kind != 20 && kind != 21) || !((AtomicBoolean) first).compareAndSet(false, true)) {
            return;
        }
        MethodResult result = (MethodResult) second;
        if (kind == 20) {
            result.success(value);
        } else {
            result.error("evening_notification", ((Throwable) value).getMessage(), null);
        }
    }

    /**
     * Under the controller's lock, clears the scheduled future, then takes any value stored
     * meanwhile, nulls the field and delivers it. Because the field is emptied before delivery, a
     * stored value is delivered only once.
     */
    private final void flushPending() {
        SessionController sessionController = (SessionController) this.target;
        synchronized (sessionController.lock) {
            sessionController.pendingFuture = null;
            PendingValue pending = sessionController.pendingValue;
            if (pending != null) {
                sessionController.pendingValue = null;
                sessionController.deliver(pending);
            }
        }
    }

    /**
     * Does nothing without a session. Otherwise it releases the holder, then under the registry's
     * entriesLock removes each entry whose key is in keys, or every registered key when keys is
     * null. Keys with no entry are skipped.
     */
    private final void unregisterAll() {
        ContextHolder contextHolder = (ContextHolder) this.target;
        if (contextHolder.session != null) {
            contextHolder.release();
            Registry registry = (Registry) contextHolder.registry;
            registry.getClass();
            Set keys = (HashSet) contextHolder.keys;
            synchronized (registry.entriesLock) {
                for (Iterator iterator = (keys == null ? registry.entries.keySet() : keys).iterator(); iterator.hasNext();) {
                    Key key = (Key) iterator.next();
                    if (registry.entries.containsKey(key)) {
                        registry.removeEntry((Entry) registry.entries.get(key));
                    }
                }
            }
        }
    }

    /**
     * Reads the provider's state for a listener that is still referenced, then works under the
     * tracker's lock. It acts only when no state was seen yet (lastState 0) or resetOnStateChange
     * is set, and only when the state changed or no country is known. States 0, 1 and 8 are only
     * recorded. Any other state fills in the country once, re-estimates the bitrate, reports the
     * open sample and restarts sampling.
     */
    private final void updateState() {
        StateSource stateSource = (StateSource) this.target;
        ListenerRef listenerRef = (ListenerRef) stateSource.listenerReference.get();
        if (listenerRef != null) {
            int state = stateSource.provider.getState();
            Tracker tracker = listenerRef.tracker;
            synchronized (tracker) {
                int lastState = tracker.lastState;
                if (lastState == 0 || tracker.resetOnStateChange) {
                    if (lastState != state || tracker.countryCode == null) {
                        tracker.lastState = state;
                        if (state != 1 && state != 0 && state != 8) {
                            if (tracker.countryCode == null) {
                                Context context = tracker.context;
                                String platformLabel = PlatformInfo.label;
                                String country;
                                TelephonyManager telephonyManager;
                                String networkCountryIso;
                                // Prefer the network's country, fall back to the default locale.
                                if (context != null
                                        && (telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)) != null
                                        && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                    country = StringUtil.normalize(networkCountryIso);
                                } else {
                                    country = StringUtil.normalize(Locale.getDefault().getCountry());
                                }
                                tracker.countryCode = country;
                            }
                            tracker.bitrateEstimate = tracker.estimateFor(state);
                            tracker.clock.getClass();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            long streams = tracker.streamCount;
                            // With no active streams the reported elapsed time is 0; for example,
                            // streamCount 2, now 5000 and sampleStartMs 3500 report 1500 ms.
                            int elapsedMs = streams > 0 ? (int) (elapsedRealtime - tracker.sampleStartMs) : 0;
                            tracker.notifyEstimate(elapsedMs, tracker.sampleBytes, tracker.bitrateEstimate);
                            // Counters and the sample buffer restart here, so the next estimate
                            // starts from this state change.
                            tracker.sampleStartMs = elapsedRealtime;
                            tracker.sampleBytes = 0L;
                            tracker.totalBytes = 0L;
                            tracker.totalElapsedTime = 0L;
                            Buffer buffer = tracker.buffer;
                            ((ArrayList) buffer.samples).clear();
                            buffer.sortOrder = -1;
                            buffer.nextIndex = 0;
                            buffer.total = 0;
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Dispatches on taskId; each case casts target to its own type and returns after its job.
     */
    @Override
    public final void run() {
        if (this.taskId == -1) {
            answer();
            return;
        }
        switch (this.taskId) {
            // Loads emoji font metadata. It stops if no callback is waiting, then fetches fonts
            // and builds a typeface and metadata from the mapped file. The result, or any
            // Throwable, goes to the callback read under loaderLock, and finishLoading runs on
            // both paths.
            case 0:
                FontLoader fontLoader = (FontLoader) this.target;
                synchronized (fontLoader.loaderLock) {
                    if (fontLoader.callback == null) {
                        return;
                    }
                }
                try {
                    FontResult fontResult = fontLoader.fetchFonts();
                    int resultCode = fontResult.resultCode;
                    if (resultCode == 2) {
                        synchronized (fontLoader.loaderLock) {
                        }
                    }
                    // Any non-zero code fails the load; for example, code 1 throws "fetchFonts
                    // result is not OK. (1)", which the catch below passes to onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadata emojiMetadata;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = fontLoader.context;
                        fontLoader.helper.getClass();
                        Typeface typeface = TypefaceBuilder.build(context, new FontResult[]{fontResult}, 0);
                        MappedByteBuffer buffer = BufferMapper.map(fontLoader.context, fontResult.source);
                        // A missing buffer or typeface takes the same failure path through the
                        // catch.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        // The inner Trace section ends before the outer one, keeping begin and end
                        // calls paired even when an exception escapes.
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            emojiMetadata = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock because it can be null by now,
                    // since loading ran outside the lock.
                    synchronized (fontLoader.loaderLock) {
                        LoadCallback loadCallback = fontLoader.callback;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(emojiMetadata);
                        }
                    }
                    fontLoader.finishLoading();
                } catch (Throwable error) {
                    synchronized (fontLoader.loaderLock) {
                        LoadCallback failedCallback = fontLoader.callback;
                        if (failedCallback != null) {
                            failedCallback.onFailed(error);
                        }
                    }
                    fontLoader.finishLoading();
                }
                return;
            case 1:
                ((Callback) this.target).execute();
                return;
            case 2:
                flushPending();
                return;
            case 3:
                unregisterAll();
                return;
            case 4:
                Releasable releasable = (Releasable) this.target;
                if (releasable != null) {
                    releasable.release(null);
                    return;
                }
                return;
            case 5:
                // Waits up to 8 seconds for the bridge's executor to finish and deletes the cache
                // directory's entries only if it did. The outcome is then posted to the main
                // thread as a CleanupRunnable of kind 3.
                LocalVideoBridge cleaner = (LocalVideoBridge) this.target;
                File file = cleaner.cacheDir;
                boolean terminated;
                try {
                    terminated = cleaner.executor.awaitTermination(8L, TimeUnit.SECONDS);
                } catch (InterruptedException interrupted) {
                    // The interrupt flag is restored for code further up; the wait counts as not
                    // terminated, so nothing is deleted.
                    Thread.currentThread().interrupt();
                    terminated = false;
                }
                boolean deleted = false;
                if (terminated) {
                    try {
                        boolean allDeleted = true;
                        if (file.exists()) {
                            FileIterator fileIterator = new FileIterator(new FileHolder(file));
                            while (fileIterator.hasNext()) {
                                File child = (File) fileIterator.next();
                                // Every entry is attempted, even after a failed one.
                                allDeleted = (child.delete() || !child.exists()) && allDeleted;
                            }
                        }
                        // A missing directory counts as fully deleted, while an exception during
                        // iteration leaves deleted false.
                        deleted = allDeleted;
                    } catch (Exception ignored) {
                    }
                }
                cleaner.mainHandler.post(new CleanupRunnable(cleaner, deleted, 3));
                return;
            case 6:
                try {
                    ((GlHolder) this.target).objectsProvider.release(GlUtil.currentDisplay());
                    return;
                } catch (Exception e) {
                    Logger.error("MultiInputVG", "Error releasing GlObjectsProvider", e);
                    return;
                }
            case 7:
                GlHolder glHolder = (GlHolder) ((Callback) this.target).owner;
                glHolder.listener.onFinished(glHolder.result);
                return;
            case 8:
                updateState();
                return;
            case 9:
                ((io.flutter.plugin.platform.PlatformViewsController) this.target).e(false);
                return;
            case 10:
                ((Counter) this.target).count--;
                return;
            case 11:
                ContextHolder contextHolder = (ContextHolder) this.target;
                // Here keys holds a Handle, not a key set: its resource is closed if present, and
                // the field is cleared either way.
                Handle handle = (Handle) contextHolder.keys;
                if (handle != null) {
                    ((Closeable) handle.resource).close();
                }
                contextHolder.keys = null;
                return;
            case 12:
                ((Recorder) this.target).update();
                return;
            case 13:
                LifecycleHolder lifecycleHolder = (LifecycleHolder) this.target;
                LifecycleOwner lifecycleOwner = lifecycleHolder.registry;
                // ON_PAUSE is sent when nothing is resumed. ON_STOP follows only when nothing is
                // started and a pause was dispatched, now or earlier. For example, resumed 0 and
                // started 0 send both, while resumed 1, started 0 and no earlier pause send
                // neither.
                if (lifecycleHolder.resumedCount == 0) {
                    lifecycleHolder.pauseDispatched = true;
                    lifecycleOwner.handleEvent(Event.ON_PAUSE);
                }
                if (lifecycleHolder.startedCount == 0 && lifecycleHolder.pauseDispatched) {
                    lifecycleOwner.handleEvent(Event.ON_STOP);
                    lifecycleHolder.stopDispatched = true;
                    return;
                }
                return;
            case 14:
                Runner runner = (Runner) this.target;
                SetupHolder setupHolder = (SetupHolder) runner.setup;
                // Retries only while setup is incomplete, queuing a SetupTask of kind 4 to run on
                // callbackExecutor once the executor's future completes.
                if (!setupHolder.completed) {
                    DebugLogger.log("Recorder", "Retry setupVideo #" + setupHolder.retryCount);
                    Input input = setupHolder.input;
                    Output output = setupHolder.output;
                    Executor executor = setupHolder.executor;
                    executor.getFuture().addListener(new SetupTask(setupHolder, input, output, 4), executor.callbackExecutor);
                    return;
                }
                return;
            case 15:
                ((Surface) this.target).showBitmap(Bitmap.createBitmap(new int[]{Color.BLACK}, 1, 1, Bitmap.Config.ARGB_8888));
                return;
            case 16:
                ((Pump) this.target).pump();
                return;
            case 17:
                Restarter restarter = (Restarter) this.target;
                try {
                    // A released surface is left alone. Otherwise the current player is drained
                    // and released, its elapsed time is added to the total, and a player for the
                    // next item is created and started.
                    if (!restarter.surface.released) {
                        restarter.surface.drain();
                        restarter.totalElapsed += restarter.surface.elapsed;
                        restarter.surface.player.release();
                        restarter.surface.prepared = false;
                        Surface surface = restarter.surface;
                        int nextIndex = surface.index + 1;
                        surface.index = nextIndex;
                        Sequence sequence = surface.sequence;
                        // Wraps to the first item and counts a loop; for example, with size 3,
                        // index 2 moves to 3, which resets to 0 and increments loopCount.
                        if (nextIndex == sequence.size) {
                            surface.index = 0;
                            surface.loopCount++;
                        }
                        Item item = (Item) sequence.get(surface.index);
                        Factory factory = surface.factory;
                        // The new player is bound to this thread's Looper; on a thread without
                        // one, getClass throws NullPointerException, which the catch reports like
                        // any other RuntimeException.
                        Looper myLooper = Looper.myLooper();
                        myLooper.getClass();
                        surface.player = factory.create(item, myLooper, surface, surface.listener);
                        restarter.surface.player.start();
                        return;
                    }
                    return;
                } catch (RuntimeException e) {
                    // A RuntimeException in this job is handed to the surface as error code 1000
                    // instead of propagating.
                    restarter.surface.onError(ErrorWrapper.wrap(1000, e));
                    return;
                }
            case 18:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) ((Wrapper) this.target).behavior;
                int state = sideSheetBehavior.d;
                // The behavior's field d is set to 0 only when it holds 2.
                if (state == 2 && state != 0) {
                    sideSheetBehavior.d = 0;
                    return;
                }
                return;
            case 19:
                StateMachine machine = (StateMachine) ((StateWrapper) this.target).machine;
                machine.ready = true;
                // The machine is marked ready in every case but advanced only when its state is 2.
                if (machine.state == 2) {
                    machine.advance();
                    return;
                }
                return;
            case 20:
                PendingDelivery delivery = (PendingDelivery) this.target;
                ((Dispatcher) delivery.owner).receiver.accept(delivery.payload);
                return;
            case 21:
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                return;
            case 22:
                ((Scheduler) this.target).dispatch();
                return;
            case 23:
                AbstractMap children = (ChildMap) ((Host) this.target).children;
                // A null child map is skipped; otherwise each child is cancelled.
                if (children != null) {
                    for (Child child : (Collection<Child>) children.values()) {
                        child.cancel();
                    }
                }
                return;
            case 24:
                View attachedView = ((ViewRef) this.target).view;
                ViewParent parent = attachedView.getParent();
                // The view is detached only when its parent is a ViewGroup; otherwise nothing
                // changes.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(attachedView);
                    return;
                }
                return;
            case 25:
                ArrayList executors = (ArrayList) this.target;
                try {
                    // Every executor is told to stop before any is awaited, so they wind down
                    // together, and each wait lasts at most one second. An interrupt ends the
                    // waiting early, skips the executors left, and is rethrown unchecked.
                    int size = executors.size();
                    int shutdownIndex = 0;
                    while (shutdownIndex < size) {
                        Object service = executors.get(shutdownIndex);
                        shutdownIndex++;
                        ((ExecutorService) service).shutdownNow();
                    }
                    int awaitSize = executors.size();
                    int awaitIndex = 0;
                    while (awaitIndex < awaitSize) {
                        Object service = executors.get(awaitIndex);
                        awaitIndex++;
                        ((ExecutorService) service).awaitTermination(1L, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
                return;
            case 26:
                ExecutorService executorService = (ExecutorService) this.target;
                // The same stop-then-wait sequence as the previous case, for a single executor.
                executorService.shutdownNow();
                try {
                    executorService.awaitTermination(1L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
                return;
            case 27:
                ((Worker) this.target).process();
                return;
            case 28:
                ((FutureHolder) this.target).result.resolve(null);
                return;
            default:
                // Every taskId without a case above, including negatives other than -1, posts the
                // scheduler to its choreographer as a vsync callback.
                FrameScheduler frameScheduler = (FrameScheduler) this.target;
                frameScheduler.choreographer.postVsyncCallback(frameScheduler);
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
