/*
 * The quiet-end run: when quiet hours end, posts the summary of the episodes that the periodic
 * check kept pending during them. Like the periodic check, it reads the state and clears the
 * pending list under SettingsStore.sharedLock; a notification that cannot be shown leaves the list
 * for a later run.
 */
package app.telmerex.telmerex

import androidx.work.ListenableWorker.Result
import unnamed.PodcastUpdateHelper
import unnamed.SettingsStore

fun quietEndWork(worker: ProgramUpdatesQuietEndWorker): Result {
    val appContext = worker.applicationContext
    synchronized(SettingsStore.sharedLock) {
        PodcastUpdateHelper.notifyNewEpisodes(appContext, SettingsStore(appContext))
    }
    return Result.success()
}
