/*
 * Helpers that pick the coroutine context for Room database work and run blocking or suspending
 * transaction blocks with the receiver database and their flags.
 */
package unnamed

import androidx.room.RoomDatabase
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

suspend fun RoomDatabase.getQueryDispatcher(): CoroutineContext {
    // When j() holds and the caller's context has a b83.g element, transactionContextError() is
    // called first; otherwise both paths return the database coroutineScope's context.
    if (j()) {
        if (coroutineContext[b83.g] == null) {
            return coroutineScope.coroutineContext
        }
        transactionContextError()
    }
    return coroutineScope.coroutineContext
}

fun RoomDatabase.runInTransaction(isReadOnly: Boolean, inTransaction: Boolean, block: BlockingTransactionBlock): Any? {
    a()
    // Before a blocking transaction is run, a() is called, and an error is raised when j() holds,
    // k() does not, and h holds a value.
    if (j() && !k() && h.get() != null) {
        error("Cannot access database on a different coroutine context inherited from a suspending transaction.")
    }
    return runBlockingTask {
        block.run(this@runInTransaction, isReadOnly, inTransaction)
    }
}

suspend fun RoomDatabase.withTransaction(transactional: Boolean, block: SuspendTransactionBlock): Any? {
    if (j() && m() && k()) {
        // When j(), m() and k() all hold, the block runs through q with the transactional flag
        // instead of switching context.
        return q(transactional) {
            block.run(this@withTransaction, transactional)
        }
    }
    val context = getQueryDispatcher()
    return withContext(context) {
        block.run(this@withTransaction, transactional)
    }
}
