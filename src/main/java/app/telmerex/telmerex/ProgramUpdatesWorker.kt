/*
 * Fetches every watched feed, records newly found episodes and then either posts a notification or
 * defers it until quiet hours end. The watch config is read under SettingsStore.sharedLock.
 * Notification permission, app-level enablement and channel importance are checked before any
 * network work. Feeds are fetched outside the lock, so slow downloads never hold it. The lock is
 * then taken again to reread the config, merge new episodes into the pending list, save, and
 * decide whether to notify.
 */
package app.telmerex.telmerex

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import unnamed.PodcastUpdateHelper
import unnamed.RssDateParser
import unnamed.SettingsStore

class ProgramUpdatesWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        sendUpdateNotifications()
        Result.success()
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun ProgramUpdatesWorker.sendUpdateNotifications() {
            val appContext = applicationContext
            // A null watch config ends the run before a channel is created or any feed is fetched.
            val config = synchronized(SettingsStore.sharedLock) {
                SettingsStore(appContext).getWatchConfig()
            } ?: return

            val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created on every run. For an existing id, Android keeps the user's
            // chosen importance, so the importance check below sees that choice.
            manager.createNotificationChannel(
                NotificationChannel(
                    "program_updates",
                    "订阅节目更新",
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            )

            // POST_NOTIFICATIONS is a runtime permission only from API 33. Each early return here
            // skips fetching, so no episode is marked as seen while the user cannot receive it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) return
            if (!NotificationManagerCompat.from(appContext).areNotificationsEnabled()) return
            val channel = manager.getNotificationChannel("program_updates")
            if (channel == null || channel.importance == NotificationManager.IMPORTANCE_NONE) return

            // Each fetch is wrapped on its own. A failing feed maps to null, does not stop the
            // others, and is skipped below with its stored time unchanged.
            val fetchedData = config.feeds.associate { feed ->
                feed.id to runCatching { PodcastUpdateHelper.fetchFeed(feed.url) }.getOrNull()
            }

            // Stopping is only checked after the network phase, so a cancelled run saves nothing.
            if (isStopped) return

            synchronized(SettingsStore.sharedLock) {
                val store = SettingsStore(appContext)
                // The config is reread because it may have changed during the fetch. Feeds added
                // since then have no fetched data and are skipped, and fetched results for removed
                // feeds are ignored.
                val freshConfig = store.getWatchConfig() ?: return

                val newLatestMap = store.getNotifiedMap().toMutableMap()
                var newItems = store.getPendingEpisodes()

                for (feed in freshConfig.feeds) {
                    val feedResult = fetchedData[feed.id] ?: continue
                    val lastTime = newLatestMap[feed.id]
                    val newEpisodes = RssDateParser.filterNewItems(feed, feedResult, lastTime)

                    if (newEpisodes.isNotEmpty()) {
                        // The newest date among the new episodes becomes the feed's stored time.
                        // For example, dates 100, 250 and 180 store 250.
                        val newestTime = newEpisodes.maxOf { it.publishedMs }
                        newLatestMap[feed.id] = newestTime
                        newItems = RssDateParser.mergeItems(newItems, newEpisodes)
                    }
                }

                // State is saved while the lock is still held and before any notification, even
                // when no feed produced new episodes.
                store.savePreferences(freshConfig, newLatestMap, newItems)

                // newItems starts from episodes pending from earlier runs, so this branch can run
                // even when this fetch found nothing new.
                if (newItems.isNotEmpty()) {
                    val inQuiet = RssDateParser.isMinuteInWindow(
                        System.currentTimeMillis(),
                        ZoneId.systemDefault(),
                        freshConfig.quietStart,
                        freshConfig.quietEnd,
                    )
                    // Inside quiet hours the notification is deferred until the quiet period ends.
                    if (inQuiet) {
                        // Inside the quiet window, a quiet-end job is scheduled instead, and the
                        // pending episodes stay saved for it.
                        PodcastUpdateHelper.schedulePostUpdate(
                            PodcastUpdateHelper.MODE_4,
                            appContext,
                            freshConfig,
                        )
                    } else if (PodcastUpdateHelper.notifyNewEpisodes(appContext, store)) {
                        // The unique quiet-end work is cancelled only when notifyNewEpisodes
                        // reports true.
                        WorkManager.getInstance(appContext).cancelUniqueWork("program-updates-quiet-end")
                    }
                }
            }
        }
    }
}
