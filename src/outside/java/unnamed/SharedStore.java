/*
 * Lazily created, process-wide SharedStore that holds one StandardExecutor; getInstance uses
 * double-checked locking on a volatile field.
 */
package unnamed;

public final class SharedStore extends ExecutorBase {

  public final StandardExecutor store;

  public SharedStore() {
    store = new StandardExecutor();
  }

  public static SharedStore getInstance() {
    SharedStore result = instance;
    if (result != null) {
      return result;
    }

    synchronized (SharedStore.class) {
      // Checking again under the lock stops two concurrent first callers from each creating an
      // instance.
      if (instance == null) {
        instance = new SharedStore();
      }
      return instance;
    }
  }

  public static volatile SharedStore instance;
  public static final StaticExecutor fallback = new StaticExecutor(0);
}
