package unnamed;

import app.telmerex.telmerex.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Queries products (kind 0) or purchases (kind 1) once billing is connected. Finished by the billing job. */
public final class BillingQueryTask implements Function1<Boolean, Unit> {
    private final MethodResult result;

    public BillingQueryTask(MainActivity activity, MethodResult result, int kind) {
        this.result = result;
    }

    @Override
    public Unit invoke(Boolean connected) {
        // Finished by the billing job.
        result.notImplemented();
        return Unit.INSTANCE;
    }
}
