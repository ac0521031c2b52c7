package unnamed;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

/** Media3's DefaultMediaSourceFactory over a DataSource.Factory (it applies an item's clipping). */
public final class SourceFactory {
    public final MediaSource.Factory factory;

    public SourceFactory(DataSource.Factory dataSourceFactory) {
        this.factory = new DefaultMediaSourceFactory(dataSourceFactory);
    }
}
