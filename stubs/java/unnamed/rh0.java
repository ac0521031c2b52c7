package unnamed;

/** kotlinx.coroutines role (DispatchLambda 0): a minimal compiling type. */
public interface rh0 {
    Object j();
}
