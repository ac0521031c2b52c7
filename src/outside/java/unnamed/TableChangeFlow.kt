/*
 * Mode 0 keeps the running transform Job in stateHolder. Before each new value it cancels and
 * joins that job, then launches a fresh one, so this collector's transforms never overlap. Mode 1
 * keeps the previous version array in stateHolder and compares each new array with it to find the
 * changed table names.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collector used in two modes: mode 0 restarts the transform for every new value,
 * mode 1 turns table version arrays into the set of table names that changed.
 */
class TableChangeFlow : FlowCollector<Any?> {
    private val mode: Int
    private val stateHolder: ObjectHolder
    private val collector: FlowCollector<Any?>
    private lateinit var scope: CoroutineScope
    /**
     * These lateinit fields are set only by the constructor for their mode, so reading them in the
     * other mode throws.
     */
    private lateinit var producer: TransformLatestFlow
    private lateinit var tableNames: Array<String>
    private lateinit var orderedTableIds: IntArray

    constructor(
        stateHolder: ObjectHolder,
        scope: CoroutineScope,
        producer: TransformLatestFlow,
        collector: FlowCollector<Any?>,
    ) {
        this.mode = 0
        this.stateHolder = stateHolder
        this.scope = scope
        this.producer = producer
        this.collector = collector
    }

    constructor(
        stateHolder: ObjectHolder,
        collector: FlowCollector<Any?>,
        tableNames: Array<String>,
        orderedTableIds: IntArray,
    ) {
        this.mode = 1
        this.stateHolder = stateHolder
        this.collector = collector
        this.tableNames = tableNames
        this.orderedTableIds = orderedTableIds
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val previous = stateHolder.value as Job?
                if (previous != null) {
                    previous.cancel(ScopedFlowCancelledException("Child of the scoped flow was cancelled"))
                    // Joining waits for the old transform to finish cancelling before the next one
                    // starts.
                    previous.join()
                }
                // UNDISPATCHED runs the transform at once on the caller's thread until its first
                // suspension.
                stateHolder.value = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    producer.transform(collector, value)
                }
            }
            else -> emitChangedTables(value as IntArray)
        }
    }

    suspend fun emitChangedTables(newVersions: IntArray) {
        // With no earlier array, every table name is emitted.
        if (stateHolder.value == null) {
            collector.emit(tableNames.toSet())
        } else {
            val tables = ArrayList<String>()
            tableNames.indices.forEach { i ->
                val currentVersions = checkNotNull(stateHolder.value) as IntArray
                // Position i in tableNames maps to a version-array index. With names [a,b] and ids
                // [3,0], a change only at index 3 emits {a}.
                val tableId = orderedTableIds[i]
                if (currentVersions[tableId] != newVersions[tableId]) {
                    tables.add(tableNames[i])
                }
            }
            // Nothing is emitted when no version changed.
            if (tables.isNotEmpty()) {
                collector.emit(tables.toSet())
            }
        }
        // The new array is always stored, so the next call compares against it.
        stateHolder.value = newVersions
    }
}
