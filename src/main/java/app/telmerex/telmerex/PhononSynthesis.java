/*
 * Loads the telmerex_phonon native library once, at class initialization, and exposes one shared
 * instance; the handle returned by open is what render and close take.
 */
package app.telmerex.telmerex;

import java.util.function.BooleanSupplier;

/**
 * JNI bridge to the {@code telmerex_phonon} native library.
 */
public final class PhononSynthesis {
    public static final PhononSynthesis INSTANCE = new PhononSynthesis();

    private static final boolean available;

    static {
        boolean loaded = false;
        try {
            System.loadLibrary("telmerex_phonon");
            loaded = true;
        } catch (UnsatisfiedLinkError error) {
            // A missing library leaves available false instead of failing class initialization;
            // calling a native method then throws UnsatisfiedLinkError.
            loaded = false;
        }
        available = loaded;
    }

    private PhononSynthesis() {
    }

    public boolean getAvailable() {
        return available;
    }

    public native long open(byte[] voicePackBytes);

    public native float[] render(
            long sessionHandle,
            byte[] utf8Text,
            byte[] jsonModelConfig,
            BooleanSupplier isCancelled
    );

    public native void close(long sessionHandle);
}
