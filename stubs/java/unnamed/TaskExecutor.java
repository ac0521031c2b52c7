package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the Executor that Play services Tasks call their listeners on. */
public interface TaskExecutor extends Executor {
}
