/*
 * Coroutine body with two jobs chosen by kind. Kind 0 enables or disables the RescheduleReceiver
 * component for the given context, using the boolean handed to create. Kind 1 writes the active
 * resume mode into a camera session's graph state unless the session is already closed. invoke
 * always builds a fresh instance through create, runs invokeSuspend on it directly and returns
 * Unit.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.work.impl.background.systemalarm.RescheduleReceiver;

import kotlin.Unit;

public final class CameraSetupCoroutine extends c33 implements n31 {
    public final int kind;
    /**
     * For kind 0 this is filled from create's argument; for kind 1 it is fixed by the constructor
     * and copied into each new instance.
     */
    public boolean enabled;
    public final Object payload;

    public CameraSetupCoroutine(Context context, q80 continuation) {
        super(2, continuation);
        this.kind = 0;
        this.payload = context;
    }

    public CameraSetupCoroutine(q80 continuation, CameraUseCaseSession session, boolean enabled) {
        super(2, continuation);
        this.kind = 1;
        this.payload = session;
        this.enabled = enabled;
    }

    @Override
    public final q80 create(Object value, q80 continuation) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                CameraSetupCoroutine coroutine = new CameraSetupCoroutine((Context) payload, continuation);
                // The value must be a non-null Boolean, because unboxing null would throw.
                coroutine.enabled = ((Boolean) value).booleanValue();
                return coroutine;
            default:
                return new CameraSetupCoroutine(continuation, (CameraUseCaseSession) payload, this.enabled);
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                ((CameraSetupCoroutine) create((Boolean) value, (q80) continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((CameraSetupCoroutine) create((n90) value, (q80) continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0:
                {
                    ResultChecker.check(result);
                    boolean enable = this.enabled;
                    PackageComponentHelper.setComponentEnabled((Context) this.payload, RescheduleReceiver.class, enable);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ResultChecker.check(result);
                    CameraUseCaseSession session = (CameraUseCaseSession) this.payload;
                    // A closed session is only logged, at debug level 3, and no resume mode is
                    // written.
                    if (session.closedFlag.value()) {
                        if (LogLevels.isLoggable(3, "CXCP")) {
                            Log.d("CXCP", "UseCaseCamera is closed before setActiveResumeMode, skipping setup.");
                        }
                    } else {
                        // The graph state is read from requestControl on each run rather than
                        // kept.
                        CameraGraphState graphState = session.requestControl.current();
                        boolean active = this.enabled;
                        ResumeModeState resumeMode = graphState.resumeModeState;
                        // The flag is written under the resume-mode lock, so code that reads it
                        // under the same lock sees the new value.
                        synchronized (resumeMode.lock) {
                            resumeMode.activeResumeMode = active;
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
