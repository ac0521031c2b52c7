/*
 * Message type with five int settings fields, created through the message runtime's dynamicMethod
 * protocol. A default instance is registered with the runtime once, when the class is initialised.
 * It backs the layout, builder and default-instance requests. New instances start with repeatDays
 * and reminderCount set to 1, while the other three fields stay 0.
 */
package unnamed;

public final class ProtoSettings2 extends GeneratedMessage {

    private static final ProtoSettings2 DEFAULT_INSTANCE;

    static {
        ProtoSettings2 defaultInstance = new ProtoSettings2();
        registerDefaultInstance(ProtoSettings2.class, defaultInstance);
        DEFAULT_INSTANCE = defaultInstance;
    }

    private int startHour;
    private int endHour;
    private int enabledFlags;
    private int repeatDays;
    private int reminderCount;

    public ProtoSettings2() {
        this.repeatDays = 1;
        this.reminderCount = 1;
    }

    // Answers the message runtime's requests, selected by method number.
    @Override
    public final java.lang.Object dynamicMethod(int n, Object message) {
        // Case 4 yields a fresh instance and case 5 a builder seeded with the default; unknown
        // numbers return null.
        switch (n) {
            case 1:
                return (byte) 1;
            case 3: {
                ProtoSettings2 defaultInstance = DEFAULT_INSTANCE;
                Object[] objects = {"", "", "", "", ""};
                return new FieldLayoutInfo(defaultInstance,
                        "",
                        objects);
            }
            case 4: {
                return new ProtoSettings2();
            }
            case 5: {
                return new ProtoSettings2Builder(DEFAULT_INSTANCE);
            }
            case 6: {
                return DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }
}
