package unnamed;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.TransferListener;

/**
 * Media3's DefaultDataSource.Factory (file, content, asset and http(s) uris; kind 24 is the
 * context-only form). source is its transfer listener, told of every transfer it makes.
 */
public final class ContextDataSource implements DataSource.Factory {
    private final DefaultDataSource.Factory factory;
    public TransferListener source;

    public ContextDataSource(Context context, int kind) {
        this.factory = new DefaultDataSource.Factory(context);
    }

    @Override
    public DataSource createDataSource() {
        factory.setTransferListener(source);
        return factory.createDataSource();
    }
}
