/*
 * Combines several flows. Each source is collected in its own coroutine in scope and sends
 * index-tagged values into one channel. The loop keeps the latest value for each index and calls
 * combiner only after every source has produced at least once. The last source to finish, normally
 * or not, closes the channel, which ends the loop.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

suspend fun ParallelSourceCollector(
    sources: Array<Flow<Any?>>,
    arrayFactory: FlowArrayHolder,
    combiner: Combiner,
    collector: FlowCollector<Any?>,
    scope: CoroutineScope,
) {
    val size = sources.size
    if (size == 0) {
        return
    }

    // UNSET marks sources with no value yet; remainingAbsentValues counts them down to zero.
    val latestValues = Array<Any?>(size, { UNSET })
    val resultChannel = Channel<SourceUpdate>(size)
    val nonClosed = AtomicInteger(size)

    sources.indices.forEach { i ->
        scope.launch {
            try {
                sources[i].collect { value ->
                    resultChannel.send(SourceUpdate(i, value))
                }
            } finally {
                if (nonClosed.decrementAndGet() == 0) {
                    resultChannel.close()
                }
            }
        }
    }

    // Each batch gets a new epoch number, and the Byte wraps after 256 values. A batch drains
    // queued updates without suspending and ends when one source repeats. The repeat is still
    // stored, so queued (0,a),(1,b),(0,c) gives the combiner [c,b].
    val lastReceivedEpoch = ByteArray(size)
    var remainingAbsentValues = size
    var currentEpoch: Byte = 0
    while (true) {
        currentEpoch++
        var update = resultChannel.receiveCatching().getOrNull() ?: break
        // Drain queued updates until a source reports twice within the same epoch.
        while (true) {
            val index = update.index
            val previous = latestValues[index]
            latestValues[index] = update.value
            if (previous === UNSET) {
                remainingAbsentValues--
            }
            if (lastReceivedEpoch[index] == currentEpoch) {
                break
            }
            lastReceivedEpoch[index] = currentEpoch
            update = resultChannel.tryReceive().getOrNull() ?: break
        }
        if (remainingAbsentValues == 0) {
            // The result array is sized from arrayFactory.flows, and the latest values are copied
            // into it so the combiner gets its own array.
            val results = arrayOfNulls<SourceValue>((arrayFactory.flows as Array<Flow<*>>).size)
            @Suppress("UNCHECKED_CAST")
            latestValues.copyInto(results as Array<Any?>)
            combiner.combine(collector, results)
        }
    }
}
