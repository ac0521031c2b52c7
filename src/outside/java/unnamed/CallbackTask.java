/*
 * Carries a target, a payload and a long timestamp to be run later, with kind choosing the action.
 * Kind 0 reports a completed capture sequence, and kind 1 dispatches a capture request. Kinds 2
 * and 3 complete a pending result with TaskResult.of(time, error), and any other kind posts a
 * batched message to a player's host. Each case casts target and payload to the types its kind
 * expects, so a mismatch throws ClassCastException when the task runs.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CallbackTask
        implements Runnable {
    public final int kind;
    public final Object payload;

    public final Object target;

    public final long timestamp;

    public CallbackTask(
            Object target,
            Object payload,
            long timestamp,
            int kind
    ) {
        super();

        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        int kind = this.kind;

        long time = this.timestamp;

        Object payload = this.payload;

        Object target = this.target;

        switch (kind) {
            case 0: {
                CaptureHolder holder = (CaptureHolder) target;

                CameraCaptureSession session =
                        (CameraCaptureSession) payload;

                // The sequence id passed is -1, and the stored timestamp goes in as the third
                // argument.
                holder.callback.onCaptureSequenceCompleted(
                        session,
                        -1,
                        time);

                return;
            }
            case 1:
                ((CaptureDispatcher) target).dispatch(
                        (CaptureRequest) payload,
                        time
                );
                return;
            case 2: {
                TaskHolder taskHolder = (TaskHolder) target;

                Exception error = (Exception) payload;

                taskHolder.completer.complete(TaskResult.of(time, error));

                return;
            }
            case 3: {
                FailureHolder failureHolder = (FailureHolder) target;

                Exception error = (Exception) payload;

                failureHolder.completer.complete(
                        TaskResult.of(time, error));

                return;
            }
            default: {
                Owner owner = ((Wrapper) target).owner;

                String tag = BinarySearch.TAG;

                PlayerController controller = owner.controller;

                HostHandler host = controller.host;

                MessageToken token = host.obtainBatch();

                // The message is posted with code 26 on a token obtained just before. The extra
                // event is dispatched only when the payload is, by identity, the controller's
                // current one.
                host.post(token, 26, new PluginDispatcher(
                        token,
                        payload,
                        time));

                if (controller.currentPayload == payload) {
                    controller.events.dispatch(26, new EventFactory(17));
                }

                return;
            }
        }
    }
}
