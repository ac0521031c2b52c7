/*
 * Starts sharing for any positive subscriber count. Otherwise it yields, emits STOP, and reaches
 * the cache reset only after the maximal delay ends.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

suspend fun ReplayLifecycleJob(owner: ReplayOwner, collector: FlowCollector<SharingCommand>, subscriptionCount: Int) {
    if (subscriptionCount > 0) {
        collector.emit(SharingCommand.START)
        return
    }
    delay(0)
    collector.emit(SharingCommand.STOP)
    delay(Long.MAX_VALUE)
    collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
}
