package unnamed;

import java.util.concurrent.CancellationException;

/** kotlinx.coroutines role (DispatchLambda 0): a minimal compiling type. */
public interface j50 {
    void t(CancellationException e);

    void j0(Throwable e);

    void W(Object value);
}
