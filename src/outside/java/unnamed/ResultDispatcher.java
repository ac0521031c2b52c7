/*
 * Runnable that, when run, computes ur.c(source) and passes the int to target.e if mode is 0, or
 * to target.a for every other mode.
 */
package unnamed;

public final class ResultDispatcher implements Runnable {

    public final int mode;
    public final vr target;
    public final uj2 source;

    public ResultDispatcher(vr target, ur dispatcher, uj2 source, int mode) {
        this.mode = mode;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                vr receiver = this.target;
                int n = ur.c(this.source);
                receiver.a(n);
                return;
            }
            // Mode 0 falls out of the switch to the call below it.
            case 0:
        }
        vr receiver = this.target;
        int n = ur.c(this.source);
        receiver.e(n);
    }
}
