package app.telmerex.telmerex;

import android.app.Application;

import androidx.work.Configuration;

/**
 * The application. The app has no startup provider, so WorkManager is initialised on demand: the
 * first WorkManager.getInstance(context) takes its configuration from here.
 */
public class TelmerexApplication extends Application implements Configuration.Provider {
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
