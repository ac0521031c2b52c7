package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Answers a method call with a Boolean once it is known (stopPreview, pausePreview). */
public final class BooleanResultCallback implements Function1<Boolean, Unit> {
    private final MethodResult result;

    public BooleanResultCallback(MethodResult result, int kind) {
        this.result = result;
    }

    @Override
    public Unit invoke(Boolean value) {
        result.success(value);
        return Unit.INSTANCE;
    }
}
