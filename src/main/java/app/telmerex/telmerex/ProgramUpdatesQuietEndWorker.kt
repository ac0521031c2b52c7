/*
 * Runs quietEndWork for this worker on the IO dispatcher and returns whatever Result it produces,
 * so blocking calls inside it stay off the main thread.
 */
package app.telmerex.telmerex

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProgramUpdatesQuietEndWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        quietEndWork(this@ProgramUpdatesQuietEndWorker)
    }
}
