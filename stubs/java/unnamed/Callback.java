package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Stand-in for kotlin.jvm.functions.Function1 under the name the code uses. */
public interface Callback extends Function1<Object, Object> {
    // PluginDispatcher's Media3 listener role (invoke 20-26) names this type too; no-ops here.
    default void onCueChanged(Cue cue) {
    }

    default void onFormatChanged(Format format) {
    }

    default void onMetadata(Metadata metadata) {
    }

    default void onTracksChanged(Tracks tracks) {
    }

    default void onPlayerError(PlayerError error) {
    }

    default void onCues(List cues) {
    }

    // DispatchTask kinds 1 and 7 (library roles) name this type too.
    Object owner = null;

    default void execute() {
    }
}
