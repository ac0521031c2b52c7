package unnamed;

/** Role of the merged classes that no job here reaches: a minimal compiling type. */
public class Wrapper {
    public Object target;
    public Object behavior;
}
