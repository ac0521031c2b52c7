package unnamed;

import android.content.Context;

/** A library copy's shared store, made once from the application context (PodcastUpdateHelper.get). */
public final class AppStore {
    public static AppStore instance;
    public final Context context;

    public AppStore(Context context) {
        this.context = context;
    }
}
