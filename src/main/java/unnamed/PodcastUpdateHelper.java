/*
 * Bundles podcast feed update logic with a set of small callbacks from unrelated interfaces, and
 * the int mode tells the instances apart. applyFeedConfig turns a config map into a WatchConfig.
 * Under SettingsStore.sharedLock it saves that config along with the pending episodes and notified
 * entries that still match its feeds. It then enqueues a six-hour periodic ProgramUpdatesWorker
 * and, when episodes are pending, calls schedulePostUpdate to enqueue a one-shot quiet-end worker.
 * notifyNewEpisodes turns the saved pending episodes into one summary notification and clears them
 * once it is posted. fetchFeed downloads an RSS document through manually followed redirects and
 * parses its items.
 */
package unnamed;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.telmerex.telmerex.MainActivity;
import app.telmerex.telmerex.ProgramUpdatesQuietEndWorker;
import app.telmerex.telmerex.ProgramUpdatesWorker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class PodcastUpdateHelper implements BufferFactory, SeekMapOutput, PermissionChecker, RegistrationListener, ElapsedRealtimeClock, InfoFactory, KeyPairGeneratorEngine, SocketAdapterFactory, ChangeListener, CacheKeyConverter, ReleaseListener, CameraConfigProvider {

    /**
     * Tells instances apart: the static constants use 1 to 5, ensureInstance uses 0, the channel
     * constructor sets 21, the Context constructor sets 25, and toString checks for 22.
     */
    public final int mode;

    public PodcastUpdateHelper(int mode) {
        this.mode = mode;
    }

    /**
     * Shared instances for modes 1 to 5, built when the class loads.
     */
    public static final PodcastUpdateHelper MODE_1 = new PodcastUpdateHelper(1);
    public static final PodcastUpdateHelper MODE_2 = new PodcastUpdateHelper(2);
    public static final PodcastUpdateHelper MODE_3 = new PodcastUpdateHelper(3);
    public static final PodcastUpdateHelper MODE_4 = new PodcastUpdateHelper(4);
    public static final PodcastUpdateHelper MODE_5 = new PodcastUpdateHelper(5);

    /**
     * Set lazily by ensureInstance to a mode-0 instance; it stays null until then.
     */
    public static PodcastUpdateHelper instance;

    /**
     * This class supports neither buffer creation nor seek maps, so each of these calls throws.
     */
    @Override
    public final ByteBuffer newBuffer(int size, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void seekMap(SeekMap seekMap) {
        throw new UnsupportedOperationException();
    }

    /**
     * Each output byte is digitValue of the first character shifted left four bits plus digitValue
     * of the second, so values 1 and 15 give 16 + 15 = 31. An odd-length string logs an error and
     * returns null rather than throwing.
     */
    public static ByteString hexToByteString(String hexString) {
        ByteString byteString;
        if (hexString.length() % 2 == 0) {
            byte[] bytes = new byte[hexString.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                int charIndex = i * 2;
                int high = HexUtil.digitValue(hexString.charAt(charIndex)) << 4;
                bytes[i] = (byte) (HexUtil.digitValue(hexString.charAt(charIndex + 1)) + high);
            }
            byteString = new ByteString(bytes);
        } else {
            LibraryLog.error("Unexpected hex string: ".concat(hexString));
            byteString = null;
        }
        return byteString;
    }

    public static ByteString stringToByteString(String str) {
        // getClass() is used as a null check here and elsewhere in the class: a null argument
        // throws NullPointerException.
        str.getClass();
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        bytes.getClass();
        ByteString byteString = new ByteString(bytes);
        // The original string is kept alongside its UTF-8 bytes in the text field.
        byteString.text = str;
        return byteString;
    }

    /**
     * Returns null for a non-http(s) scheme, a redirect without Location, any status other than
     * 200 or 3xx, a body over 5 MB, six redirects in a row, or a parse failure. Malformed URLs and
     * connection errors propagate as IOException.
     */
    public static List<ParsedItem> fetchFeed(String url) throws IOException {
        URL hopUrl = new URL(url);
        byte[] bytes = null;
        // 跟随重定向
        for (int r = 0; r < 6; r++) {
            // The scheme is checked on every hop, so a redirect to another scheme also ends the
            // fetch with null.
            if (!Objects2.equal(hopUrl.getProtocol(), "https") && !Objects2.equal(hopUrl.getProtocol(), "http")) {
                return null;
            }
            URLConnection connection = hopUrl.openConnection();
            connection.getClass();
            // The cast relies on the scheme check above, which limits connections to http and
            // https.
            HttpURLConnection conn = (HttpURLConnection) connection;
            try {
                // Redirects are turned off so that each hop goes back through the scheme check and
                // counts toward the six-request limit.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setRequestProperty("Accept", "application/rss+xml, application/xml, text/xml");
                int code = conn.getResponseCode();
                if (300 <= code && code < 400) {
                    String loc = conn.getHeaderField("Location");
                    if (loc == null) return null;
                    // A relative Location value resolves against the current hop's URL.
                    hopUrl = new URL(hopUrl, loc);
                } else if (code == 200 && conn.getContentLengthLong() <= 5L * 1024 * 1024) {
                    try (InputStream stream = conn.getInputStream()) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        byte[] buffer  = new byte[16384];
                        long read = 0L;
                        while (true) {
                            int n = stream.read(buffer);
                            if (n < 0) break;
                            read += n;
                            // 超过 5 MB 则放弃
                            if (read > 5L * 1024 * 1024) {
                                return null;
                            }
                            outputStream.write(buffer, 0, n);
                        }
                        bytes = outputStream.toByteArray();
                    }
                    break;
                } else {
                    return null;
                }
            } finally {
                // Runs on every path, including the early returns inside the try block.
                conn.disconnect();
            }
        }

        if (bytes == null) {
            return null;
        }

        List entries;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser pull = factory.newPullParser();
            // With a null encoding, the parser detects the encoding from the document itself.
            pull.setInput(new ByteArrayInputStream(bytes), null);
            entries = RssDateParser.parseRssItems(pull);
        } catch (Throwable ignored) {
            entries = null;
        }

        return entries;
    }

    /**
     * Double-checked lazy creation of the shared AppStore from the application context. The second
     * read inside the lock stops two callers that both saw null from each creating a store.
     */
    public AppStore get(Context context) {
        context.getClass();
        AppStore store = AppStore.instance;
        if (store == null) {
            synchronized (this) {
                store = AppStore.instance;
                if (store == null) {
                    store = new AppStore(Objects.requireNonNull(ContextHelper.getApplicationContext(context)));
                    AppStore.instance = store;
                }
            }
        }
        return store;
    }

    /**
     * An entry is kept only if it has a non-empty trimmed id, an http or https url (prefix matched
     * case-insensitively) and a numeric newestMs. A null config, or one with no usable entry,
     * leads to the cancel-and-clear path.
     */
    public void applyFeedConfig(final Context context, final Map config) throws JSONException {
        context.getClass();
        Context applicationContext = context.getApplicationContext();
        WatchConfig schedule = null;
        if (config != null) {
            TextPattern rfc822Pattern = RssDateParser.RFC822_PATTERN;
            Object feeds = config.get("feeds");
            // A missing or non-list "feeds" value is treated as an empty list.
            Iterable raw = feeds instanceof List ? (List) feeds : null;
            if (raw == null) {
                raw = EmptyList.INSTANCE;
            }
            iter:{
                ArrayList result = new ArrayList<>();

                Iterator iterator = raw.iterator();

                while (iterator.hasNext()) {
                    Object element = iterator.next();

                    WatchedFeed feedEntry;
                    Map item = element instanceof Map ? (Map) element : null;
                    if (item != null) {
                        Object idValue = item.get("id");
                        String id = idValue instanceof String ? (String) idValue : null;
                        if (id != null) id = StringsKt.trim(id).toString();
                        // A missing or non-string id becomes empty, which makes the entry unusable
                        // below.
                        if (id == null) id = "";

                        Object urlValue = item.get("url");
                        String url = urlValue instanceof String ? (String) urlValue : null;
                        if (url != null) url = StringsKt.trim(url).toString();
                        if (url == null) url = "";

                        Object newestValue = item.get("newestMs");
                        // newestMs may be any Number and is truncated to a long; an entry without
                        // it is dropped.
                        Number newest = newestValue instanceof Number ? (Number) newestValue : null;

                        if (newest != null) {
                            long newestMs = newest.longValue();
                            // 仅保留有 id 且为 http(s) 地址的订阅
                            boolean usable = id.length() != 0 && (StringsKt.startsWith(url, "https://", true) || StringsKt.startsWith(url, "http://", true));
                            if (usable) {
                                Object titleValue = item.get("title");
                                String title = titleValue instanceof String ? (String) titleValue : null;
                                if (title != null) title = StringsKt.trim(title).toString();
                                // The title is optional and defaults to an empty string.
                                if (title == null) title = "";
                                feedEntry = new WatchedFeed(newestMs, id, title, url);
                            }else feedEntry = null;
                        }else feedEntry = null;
                    }else feedEntry = null;

                    if (feedEntry != null) {
                        result.add(feedEntry);
                    }
                }

                // Among duplicate ids, only the first entry in list order is kept, so two entries
                // with id "a" keep the earlier one's url and title.
                HashSet seenIds = new HashSet();
                ArrayList destination = new ArrayList();

                for (Object element1 : result) {
                    WatchedFeed it = (WatchedFeed)element1;
                    if (seenIds.add(it.id)) {
                        destination.add(element1);
                    }
                }

                // Breaking out here leaves schedule null, just as a null config does.
                if (destination.isEmpty()) {
                    break iter;
                }

                Object quietStartValue = config.get("quietStart");
                Number num = quietStartValue instanceof Number ? (Number) quietStartValue : null;
                int minutes = num == null ? 0 : num.intValue();
                // Quiet start and end are minutes of the day clamped to 0..1439. A missing value
                // means 0 (midnight), and 1500 becomes 1439 (23:59).
                int quietStart = RangesKt.coerceIn(minutes, 0, 1439);
                Object quietEndValue = config.get("quietEnd");
                num = quietEndValue instanceof Number ? (Number) quietEndValue : null;
                minutes = num == null ? 0 : num.intValue();
                int quietEnd = RangesKt.coerceIn(minutes, 0, 1439);
                schedule = new WatchConfig(destination, quietStart, quietEnd);
            }
        }
        if (schedule == null) {
            // 没有可用订阅：取消全部任务并清空保存的状态
            applicationContext.getClass();
            WorkManager.getInstance(applicationContext).cancelUniqueWork("program-updates-periodic");
            WorkManager.getInstance(applicationContext).cancelUniqueWork("program-updates-quiet-end");
            // Clearing under the same lock as the save below keeps the two from interleaving, and
            // commit() writes synchronously.
            synchronized (SettingsStore.sharedLock) {
                applicationContext.getApplicationContext().getSharedPreferences("telmerex-program-updates", 0).edit()
                        .clear().commit();
            }
            return;
        }
        ArrayList pending;
        // Rewrites the stored state so it matches the new feed list, all under one lock.
        synchronized(SettingsStore.sharedLock) {
            SettingsStore store = new SettingsStore(Objects.requireNonNull(applicationContext));
            ArrayList mappedFeeds = schedule.feeds;
            ArrayList feedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(mappedFeeds, 10));

            for (Object mappedFeed : mappedFeeds) {
                feedIds.add(((WatchedFeed) mappedFeed).id);
            }

            Set idSet = CollectionsKt.toSet(feedIds);

            TextPattern rfc822Pattern = RssDateParser.RFC822_PATTERN;
            Iterable stored = store.getPendingEpisodes();

            pending = new ArrayList();

            // Pending episodes of feeds no longer watched are dropped: stored episodes for feeds a
            // and c, with new ids {a, b}, keep only a's.
            for (Object element : stored) {
                if (idSet.contains(((PendingEpisode) element).feedId)) {
                    pending.add(element);
                }
            }

            // 只保留仍在订阅列表中的节目
            Map notified = store.getNotifiedMap();
            // Notified entries are keyed by feed id, and the LinkedHashMap keeps them in their
            // stored iteration order.
            AbstractMap keptNotified = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) notified.entrySet()) {
                if (idSet.contains(entry.getKey())) {
                    keptNotified.put(entry.getKey(), entry.getValue());
                }
            }

            // The new config and both filtered collections are written in one call.
            store.savePreferences(schedule, keptNotified, pending);
        }
        // The periodic work runs only while a network is connected.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // The repeat interval and the flex are both 21,600,000 ms (six hours). coerceIn leaves the
        // flex unchanged because it already lies within 300,000..21,600,000 ms, so the run may
        // fall anywhere in each period.
        PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(ProgramUpdatesWorker.class,
                21600000L, TimeUnit.MILLISECONDS, RangesKt.coerceIn(21600000L, 300000L, 21600000L), TimeUnit.MILLISECONDS)
                .setConstraints(constraints).build();
        // KEEP leaves an already queued periodic request, and its timing, in place when the config
        // is applied again.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork("program-updates-periodic", ExistingPeriodicWorkPolicy.KEEP, periodicRequest);

        // With nothing pending, any queued quiet-end job is cancelled instead of rescheduled.
        if (pending.isEmpty()) {
            WorkManager.getInstance(applicationContext).cancelUniqueWork("program-updates-quiet-end");
            return;
        }
        // Outside quiet hours, this enqueues the quiet-end job with no delay.
        schedulePostUpdate(this, applicationContext, schedule);
    }

    /**
     * Enqueues one quiet-end worker and replaces any request still queued under that name. The
     * delay is zero outside the quiet window; inside it, the delay runs to the next quietEnd
     * minute in the system default zone.
     */
    public static void schedulePostUpdate(final PodcastUpdateHelper helper, final Context context, final WatchConfig schedule) {
        long currentTime = System.currentTimeMillis();
        context.getClass();
        ZoneId zone = ZoneId.systemDefault();
        TextPattern rfc822Pattern = RssDateParser.RFC822_PATTERN;
        zone.getClass();
        int start = schedule.quietStart;
        int quietEnd = schedule.quietEnd;

        //静默时段
        boolean inQuietHours = RssDateParser.isMinuteInWindow(currentTime, zone, start, quietEnd);

        long initialDelay = 0L;
        if (inQuietHours) {
            ZonedDateTime now = Instant.ofEpochMilli(currentTime).atZone(zone);
            int mins = now.getHour() * 60 + now.getMinute();
            // Example: at 23:00 (1380) with quietEnd 420 (07:00), 1380 >= 420, so the target is
            // 07:00 tomorrow, eight hours away; at 06:00 (360) the target is 07:00 today, one hour
            // away.
            LocalDate date = now.toLocalDate();
            //quietEnd变为每天的LocalTime，用ZonedDateTime转换用户已选时区时间，再转换为对应毫秒时间戳
            long delay = ZonedDateTime.of(mins >= quietEnd ? date.plusDays(1L) : date,
                    LocalTime.of(quietEnd / 60, quietEnd % 60), zone)
                    .toInstant().toEpochMilli() - currentTime;
            // A negative result leaves the delay at zero, so the job runs at once.
            if (delay >= 0L) {
                initialDelay = delay;
            }
        }
        // If the current time plus the delay would overflow a long, only a warning is logged and
        // nothing is enqueued.
        if (Long.MAX_VALUE - System.currentTimeMillis() > initialDelay) {
            OneTimeWorkRequest oneTimeRequest = new OneTimeWorkRequest.Builder(ProgramUpdatesQuietEndWorker.class)
                    .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS).build();
            // REPLACE drops any earlier quiet-end request, so only the newest delay counts.
            WorkManager.getInstance(context).enqueueUniqueWork("program-updates-quiet-end", ExistingWorkPolicy.REPLACE, oneTimeRequest);
            return;
        }
        LibraryLog.warning("The given initial delay is too large and will cause an overflow!");
    }

    /**
     * Returns true only when a notification was posted, and the pending list is cleared only then.
     * Nothing pending, missing notification permission on API 33 and later, disabled notifications
     * or a channel turned off all return false and leave pending episodes saved.
     */
    public static boolean notifyNewEpisodes(final Context context, final SettingsStore settings) throws JSONException {
        context.getClass();
        TextPattern rfc822Pattern = RssDateParser.RFC822_PATTERN;

        List pending = settings.getPendingEpisodes();

        final UpdateNotification state;
        if (pending.isEmpty()) {
            state = null;
        } else {
            // The first element after sorting with FieldComparator(6) supplies the single-feed
            // titles and the feed id that a tap opens.
            List sorted = CollectionsKt.sortedWith(pending, new FieldComparator(6));
            PendingEpisode anchor = (PendingEpisode) CollectionsKt.first(sorted);
            // Keeps the first episode of each feed, in sorted order, so uniqueList lists the
            // distinct feeds in that order.
            HashSet seenPodIds = new HashSet<>();
            ArrayList uniqueList = new ArrayList<>();

            Iterator iterator = sorted.iterator();
            while (iterator.hasNext()) {
                Object it = iterator.next();
                if (seenPodIds.add(((PendingEpisode) it).feedId)) {
                    uniqueList.add(it);
                }
            }

            int distinctPods = uniqueList.size();
            int totalEps = sorted.size();

            // Episodes from feeds A, A and B give distinctPods 2 and totalEps 3, so the third
            // branch names both feeds and the total of 3.
            if (distinctPods == 1 && totalEps == 1) {
                state = new UpdateNotification(StringConcat.concat("「", anchor.feedTitle, "」更新了"),
                        anchor.episodeTitle,
                        anchor.feedId
                );
            } else if (distinctPods == 1) {
                state = new UpdateNotification(StringConcat.concat("「", anchor.feedTitle, "」更新了"),
                        "新增 " + totalEps + " 集：" + anchor.episodeTitle,
                        anchor.feedId
                );
            } else if (distinctPods == 2) {
                state = new UpdateNotification(
                    "订阅节目有更新",
                        ((PendingEpisode) uniqueList.get(0)).feedTitle + "、" + ((PendingEpisode) uniqueList.get(1)).feedTitle
                        + " 更新了 " + totalEps + " 集",
                        anchor.feedId
                );
            } else {
                // With three or more feeds, only the first two titles are named, followed by the
                // feed count and the episode count.
                state = new UpdateNotification(
                    "订阅节目有更新",
                        ((PendingEpisode) uniqueList.get(0)).feedTitle + "、" + ((PendingEpisode) uniqueList.get(1)).feedTitle + " 等 "
                        + distinctPods + " 档节目更新了 " + totalEps + " 集",
                        anchor.feedId
                );
            }
        }

        if (state != null) {
            final String content = state.body;
            Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
            service.getClass();
            NotificationManager manager = (NotificationManager)service;
            // Recreating an existing channel keeps the importance the user has set.
            NotificationChannel channel = new NotificationChannel(
            "program_updates",
                    "订阅节目更新", NotificationManager.IMPORTANCE_DEFAULT
            );
            // Creating the channel on every call makes sure it exists before
            // getNotificationChannel reads it below.
            manager.createNotificationChannel(channel);

            // 需要通知权限、通知开关以及频道未被关闭
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                    && new NotificationChecker(context).manager.areNotificationsEnabled()) {
                NotificationChannel channelCheck = manager.getNotificationChannel("program_updates");
                // IMPORTANCE_NONE means the user has turned this channel off.
                if (channelCheck != null && channelCheck.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                    Uri uri = (new Uri.Builder()).scheme("telmerex")
                            .authority("podcast")
                            .appendPath(state.podcastId)
                            .build();
                    // NEW_TASK is needed because the context may not be an activity.
                    Intent intent = new Intent(context, MainActivity.class)
                            .setAction(Intent.ACTION_VIEW)
                            .setData(uri)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.getClass();
                    // The fixed request code and notification id mean each post replaces the
                    // previous one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 7816, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // The application's icon is used as the small icon, and BigTextStyle shows the
                    // full body when the notification is expanded.
                    Notification notification = (new Notification.Builder(context, "program_updates"))
                            .setSmallIcon(context.getApplicationInfo().icon)
                            .setContentTitle(state.title)
                            .setContentText(content)
                            .setStyle((new Notification.BigTextStyle())
                                    .bigText(content))
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .build();

                    notification.getClass();
                    Object notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationService.getClass();
                    ((NotificationManager) notificationService).notify("program-updates", 7816, notification);
                    // After posting, the watch config and notified map are saved back as read, and
                    // pending episodes are replaced with an empty list.
                    settings.savePreferences(settings.getWatchConfig(), settings.getNotifiedMap(), EmptyList.INSTANCE);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one mode-0 instance.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new PodcastUpdateHelper(0);
        }
    }

    /**
     * Builds a mode-21 instance and registers a handler, wrapping this object, on the
     * "flutter/sensitivecontent" channel with the standard codec.
     */
    public PodcastUpdateHelper(PluginBinding pluginBinding) {
        this.mode = 21;
        ChannelHandlerAdapter adapter = new ChannelHandlerAdapter(this);
        ChannelHandle channel = new ChannelHandle(pluginBinding, "flutter/sensitivecontent", MessageCodecs.STANDARD_CODEC, null, 20);
        channel.setHandler(adapter);
    }

    /**
     * Builds a mode-25 instance.
     */
    public PodcastUpdateHelper(Context context) {
        this.mode = 25;
    }

    @Override
    public final int checkPermission(Context context, String permission, boolean z) {
        return PermissionUtil.checkPermission(context, permission, z);
    }

    @Override
    public final int getPermissionFlags(Context context, String permission) {
        return PermissionUtil.getPermissionFlags(context, permission);
    }

    @Override
    public final void onRegister(Registration registration) {
    }

    @Override
    public final void endTracks() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onEvent(int i, Registration registration, EventArgs args) {
        registration.getClass();
    }

    @Override
    public final long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public final MessageInfo getMessageInfo(Class cls) {
        if (GeneratedMessage.class.isAssignableFrom(cls)) {
            try {
                return (MessageInfo) GeneratedMessage.getDefaultInstance(cls.asSubclass(GeneratedMessage.class)).dynamicMethod(3, null);
            } catch (Exception e) {
                Diagnostics.error("Unable to get message info for ".concat(cls.getName()), e);
                return null;
            }
        }
        LibraryLog.warning("Unsupported message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public final boolean isMessageClass(Class cls) {
        return GeneratedMessage.class.isAssignableFrom(cls);
    }

    @Override
    public final Object createKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        if (null == provider ) return KeyPairGenerator.getInstance(algorithm);
        return KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public final boolean isGmsConscryptSocket(SSLSocket socket) {
        return StringsKt.startsWith(socket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public final void onChanged(int i, Object obj) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final Object convertKey(Object key) {
        ResolvedCacheKey resolvedCacheKey = (ResolvedCacheKey) key;
        return new EncodedKey(resolvedCacheKey.encoded_provider, resolvedCacheKey.encoded_key, resolvedCacheKey.format, "");
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final MutableOptions createDefault() {
        return MutableOptions.create();
    }

    @Override
    public final UseCaseConfig createInstance() {
        return new MeteringRepeatingConfig();
    }

    @Override
    public final OpenSslAdapter getOpenSslAdapter(SSLSocket socket) throws NoSuchMethodException {
        Class superclass = socket.getClass();
        while (!superclass.getSimpleName().equals("OpenSSLSocketImpl")) {
            superclass = superclass.getSuperclass();
            if (superclass == null) {
                Diagnostics.warning(socket.getClass(), "No OpenSSLSocketImpl superclass of socket of type ");
                return null;
            }
        }
        return new OpenSslSocketAdapter(superclass);
    }

    @Override
    public final String toString() {
        if (this.mode == 22) {
            return "SharingStarted.Lazily";
        }
        return super.toString();
    }
}
