/*
 * Holds one shared CodecHelper instance, created when the class is initialised.
 */
package unnamed;

public abstract class CodecDefaults {
    public static final CodecHelper DISPATCHER = new CodecHelper(14);
}
