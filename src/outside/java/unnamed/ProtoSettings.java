/*
 * Defines a settings message type with two string fields, two booleans, two ints and a float. It
 * has one DEFAULT_INSTANCE passed to d with the class, and an i method that returns instances or
 * descriptors by request number.
 */
package unnamed;

public final class ProtoSettings extends f44 {
    private static final ProtoSettings DEFAULT_INSTANCE;
    private int zbd;
    private int zbf;
    private float zbh;
    private boolean zbi;
    private boolean zbj;
    private String zbe;
    private String zbg;

    static {
        d(ProtoSettings.class, DEFAULT_INSTANCE = new ProtoSettings());
    }

    /**
     * Both strings start non-null so a new instance never holds null text.
     */
    public ProtoSettings() {
        this.zbe = "";
        this.zbg = "";
    }

    @Override
    public final Object i(final int n, final f44 message) {
        // The request is n minus 1. A value of 0 gives byte 1, 2 a c54 over the default, 3 a new
        // instance, 4 a ProtoSettingsBuilder, 5 the default, and any other value null.
        final int method = n - 1;
        if (method == 0) return (byte) 1;
        else if (method != 2) {
            if (method == 3) return new ProtoSettings();
            else if (method == 4) return new ProtoSettingsBuilder(ProtoSettings.DEFAULT_INSTANCE);
            else if (method != 5) {
                return null;
            }
            return ProtoSettings.DEFAULT_INSTANCE;
        }
        return new c54(ProtoSettings.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
    }
}
