package unnamed;

import androidx.media3.datasource.DataSource;

/**
 * A data-source factory of the app. Kind 12 (tracked source, context factory): the original-audio
 * player's data sources, made by the context factory that tells the tracked source of transfers.
 */
public final class FormatterCache implements DataSource.Factory {
    private final int kind;
    private final Object tracked;
    private final Object factory;

    public FormatterCache(int kind, Object tracked, Object factory) {
        this.kind = kind;
        this.tracked = tracked;
        this.factory = factory;
    }

    @Override
    public DataSource createDataSource() {
        return ((DataSource.Factory) factory).createDataSource();
    }
}
