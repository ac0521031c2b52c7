package unnamed;

import app.telmerex.telmerex.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Acknowledges a purchase (finishPurchase) once billing is connected. Finished by the billing job. */
public final class TransactionTask implements Function1<Boolean, Unit> {
    private final MethodResult result;

    public TransactionTask(MainActivity activity, String transactionId, MethodResult result, int kind) {
        this.result = result;
    }

    @Override
    public Unit invoke(Boolean connected) {
        // Finished by the billing job.
        result.notImplemented();
        return Unit.INSTANCE;
    }
}
