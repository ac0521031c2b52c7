/*
 * Protocol-buffer-lite style message holding four float bounds and a presence bit field, with one
 * dispatch method that answers the runtime's numbered requests.
 */
package unnamed;

public final class BoundsMessage extends GeneratedMessage {
    private static final BoundsMessage DEFAULT_INSTANCE = new BoundsMessage();
    private int bitField0;
    private float bottom;
    private float left;
    private float right;
    private float top;

    static {
        GeneratedMessage.registerDefaultInstance(BoundsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int methodToInvoke, GeneratedMessage arg1) {
        // After subtracting 1: request 1 always reports initialized (1), 3 returns schema info, 4
        // a new instance, 5 a builder and 6 the default instance; any other number, including 2,
        // returns null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{
                        "",
                        "",
                        "",
                        "",
                        ""
                });
            case 3:
                return new BoundsMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
