package unnamed;

public final class ThresholdMessage extends GeneratedMessage {
    private static final ThresholdMessage DEFAULT_INSTANCE;
    private int gamma_;
    private float beta_;
    private int mode_ = 3;
    private float alpha_ = 100000.0F;

    @Override // unnamed.GeneratedMessage
    public final Object dispatchMethod(int i, GeneratedMessage generatedMessage) {
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 == 3) {
                    return new ThresholdMessage();
                }
                if (i2 == 4) {
                    return new ThresholdBuilder(DEFAULT_INSTANCE);
                }
                if (i2 != 5) {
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
