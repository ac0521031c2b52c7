package unnamed;

/** Placeholder for the local-media job (its own class is in src/outside): only the members the merged classes call. */
public class IllegalPickerKindException extends RuntimeException {
}
