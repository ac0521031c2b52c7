/*
 * Writes one timestamp to the workspec row whose id matches, inside a database callback. Kind 0
 * sets schedule_requested_at and returns the row count from RowCounter as an Integer; any other
 * kind sets last_enqueue_time and returns Unit.INSTANCE. In both cases the statement is closed in
 * a finally block, and any failure is rethrown as is, without wrapping.
 */
package unnamed;

public final class WorkSpecUpdate implements Callback {
    public final int kind;
    public final long time;
    public final String workSpecId;

    public WorkSpecUpdate(long time, String workSpecId, int kind) {
        this.kind = kind;
        this.time = time;
        this.workSpecId = workSpecId;
    }

    @Override
    public final Object invoke(Object dbObj) {
        try {
            Database _connection = (Database) dbObj;
            switch (this.kind) {
                case 0:
                    Statement _stmt = _connection.prepare("UPDATE workspec SET schedule_requested_at=? WHERE id=?");
                    int updatedRows;
                    try {
                        // bindLong takes the value before its index 1, while bindText takes index
                        // 2 before the value; both placeholders are bound before step runs the
                        // update.
                        _stmt.bindLong(this.time, 1);
                        _stmt.bindText(2, this.workSpecId);
                        _stmt.step();
                        // The row count is read after step has run but before the statement is
                        // closed.
                        updatedRows = RowCounter.count(_connection);
                    } finally {
                        _stmt.close();
                    }
                    return Integer.valueOf(updatedRows);
                default:
                    Statement _stmt2 = _connection.prepare("UPDATE workspec SET last_enqueue_time=? WHERE id=?");
                    try {
                        _stmt2.bindLong(this.time, 1);
                        _stmt2.bindText(2, this.workSpecId);
                        _stmt2.step();
                    } finally {
                        _stmt2.close();
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; its return type only lets this line be written
            // as a throw, so the method needs no return after the catch.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
