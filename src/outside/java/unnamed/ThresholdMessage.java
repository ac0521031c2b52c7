/*
 * Generated message with numeric fields and a default instance registered when the class loads.
 * dispatchMethod serves the initialized byte, schema info, new instances, a builder and the
 * default by id.
 */
package unnamed;

public final class ThresholdMessage extends GeneratedMessage {
    private static final ThresholdMessage DEFAULT_INSTANCE;
    private int gamma_;
    private float beta_;
    /**
     * Nonzero field defaults mean every new instance, including the default, starts with mode 3
     * and alpha 100000.0 rather than zero.
     */
    private int mode_ = 3;
    private float alpha_ = 100000.0F;

    @Override // unnamed.GeneratedMessage
    public final Object dispatchMethod(int methodId, GeneratedMessage generatedMessage) {
        // Id 1 returns the byte 1; 3 returns schema info including DefaultValues.verifier; 4 a new
        // instance; 5 a ThresholdBuilder on the default; 6 the default; anything else null.
        int method = methodId - 1;
        if (method != 0) {
            if (method != 2) {
                if (method == 3) {
                    return new ThresholdMessage();
                }
                if (method == 4) {
                    return new ThresholdBuilder(DEFAULT_INSTANCE);
                }
                if (method != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", DefaultValues.verifier, "", ""});
        }
        return (byte) 1;
    }

    static {
        ThresholdMessage thresholdMessage = new ThresholdMessage();
        DEFAULT_INSTANCE = thresholdMessage;
        GeneratedMessage.registerDefault(ThresholdMessage.class, thresholdMessage);
    }
}
