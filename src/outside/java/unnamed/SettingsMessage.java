/*
 * Message type with a bit field, an items list starting as d54.u and a String text; its default
 * instance goes to h44.d when the class loads.
 */
package unnamed;

public final class SettingsMessage extends h44 {

    private static final SettingsMessage DEFAULT_INSTANCE;

    static {
        SettingsMessage settingsMessage = new SettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        h44.d(SettingsMessage.class, settingsMessage);
    }

    private int bitField0;
    private n44 items = d54.u;
    private String text = "";

    @Override
    public final Object dynamicMethod(int n, h44 instance) {
        // n of 1 yields byte 1, 3 an e54 naming dt3 among four entries, 4 a new instance, 5 a kp3
        // and 6 the default; other n yield null.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new e54(DEFAULT_INSTANCE, "", new Object[]{"", "", dt3.class, ""});
            }
            case 3: {
                return new SettingsMessage();
            }
            case 4: {
                return new kp3(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }

}
