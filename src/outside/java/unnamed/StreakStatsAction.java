/*
 * Action that reads the player's video size and audio encoding, then appends a SizeEvent with the
 * position, width, height and a derived code to the callback's EventLog and notifies it. The
 * encoding is consulted only when both dimensions are non-zero and force is false; otherwise the
 * frame value stays at 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class StreakStatsAction extends BaseAction {
    public final boolean force;

    public StreakStatsAction(ActionTarget mediaPlayer,
                             ActionCallback handler, boolean force) {
        super(mediaPlayer, handler);
        this.force = force;
    }

    @Override
    public void execute() {
        // target and callback.receiver are cast without checks, so they must be a PlayerController
        // and an EventLog.
        PlayerController player = (PlayerController) this.target;
        player.ensureReady();
        VideoSize size = player.videoSize;
        int width = size.width;
        int height = size.height;
        int bytesPerInt2Frame = 1;
        if (width != 0 && height != 0 && !this.force) {
            // ensureReady is called again before reading format, just as it was before reading
            // videoSize.
            player.ensureReady();
            AudioFormat2 format = player.format;
            // Fails with NullPointerException if the player has no format yet.
            Objects.requireNonNull(format);
            int encoding = format.encoding;

            try {
                bytesPerInt2Frame = CommonUtils.fromEncoding(encoding);
            } catch (IllegalArgumentException ignored) {
                // Unsupported encodings keep the default.
            }
        }

        long position = player.getPosition();
        int code = CommonUtils.toCode(bytesPerInt2Frame);
        EventLog log = (EventLog) callback.receiver;
        SizeEvent event = new SizeEvent(position, width, height, code);
        ((ArrayList) log.entries).add(event);
        log.notifyChanged();
    }
}
