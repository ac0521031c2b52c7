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

    public ProtoSettings() {
        this.zbe = "";
        this.zbg = "";
    }

    @Override
    public final Object i(final int n, final f44 message) {
        final int n2 = n - 1;
        if (n2 == 0) return (byte) 1;
        else if (n2 != 2) {
            if (n2 == 3) return new ProtoSettings();
            else if (n2 == 4) return new ProtoSettingsBuilder(ProtoSettings.DEFAULT_INSTANCE);
            else if (n2 != 5) {
                return null;
            }
            return ProtoSettings.DEFAULT_INSTANCE;
        }
        return new c54(ProtoSettings.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
    }
}
