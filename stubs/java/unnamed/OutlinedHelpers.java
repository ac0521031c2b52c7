package unnamed;

/** Code that the optimiser outlined from Kotlin data classes' hashCode and toString. */
public final class OutlinedHelpers {
    private OutlinedHelpers() {
    }

    /** One step of a data class hashCode: (result + value.hashCode()) * multiplier. */
    public static int hashStep(Object value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }

    /** Ends a data class toString with the last value and the closing text. */
    public static String finishToString(StringBuilder builder, long value, String end) {
        return builder.append(value).append(end).toString();
    }
}
