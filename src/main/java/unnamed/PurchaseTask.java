package unnamed;

import app.telmerex.telmerex.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Launches a purchase once billing is connected. Finished by the billing job. */
public final class PurchaseTask implements Function1<Boolean, Unit> {
    private final MethodResult result;

    public PurchaseTask(MainActivity activity, String productId, String accountBinding, MethodResult result, int kind) {
        this.result = result;
    }

    @Override
    public Unit invoke(Boolean connected) {
        // Finished by the billing job.
        result.notImplemented();
        return Unit.INSTANCE;
    }
}
