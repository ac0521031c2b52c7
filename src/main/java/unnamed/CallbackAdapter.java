/*
 * Turns a save's outcome, received as an untyped Kotlin Result, into a success map or an error on
 * the waiting call.
 */
package unnamed;

import java.util.Collections;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Answers a background MediaStore save (kind 3): {filePath: the item's uri}, or save_failed. */
public final class CallbackAdapter implements Function1<Object, Unit> {
    private final MethodResult onFinish;

    public CallbackAdapter(MethodResult onFinish, int kind) {
        this.onFinish = onFinish;
    }

    @Override
    public Unit invoke(Object outcome) {
        // A failed Result arrives as Result.Failure; any other object is the success value itself.
        if (outcome instanceof Result.Failure) {
            onFinish.error("save_failed", ((Result.Failure) outcome).exception.getLocalizedMessage(), null);
        } else {
            // String.valueOf turns a null outcome into the text "null" instead of throwing.
            onFinish.success(Collections.singletonMap("filePath", String.valueOf(outcome)));
        }
        return Unit.INSTANCE;
    }
}
