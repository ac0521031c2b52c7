/*
 * Checked exception that keeps the unhandled input format; its message is the given text, a space,
 * then the format.
 */
package unnamed;

public final class UnsupportedFormatException extends Exception {
    public final InputFormat format;

    public UnsupportedFormatException(String message, InputFormat format) {
        super(message + " " + format);
        this.format = format;
    }

    public UnsupportedFormatException(InputFormat format) {
        this("Unhandled input format:", format);
    }
}
