/*
 * Turns media session transport callbacks and custom actions into command strings for the
 * activity's sendMediaCommand. Each call carries the owner and request ids copied from the
 * activity at construction.
 */
package unnamed;

import android.media.session.MediaSession;
import android.os.Bundle;

import app.telmerex.telmerex.MainActivity;

public final class MediaSessionCallback extends MediaSession.Callback {

	public final MainActivity activity; // enclosing scope

	public final String ownerId;
	public final String requestId;

	public MediaSessionCallback(MainActivity enclosing) {
		activity = enclosing;

		// The ids are read only once. Later changes to the activity's fields do not reach commands
		// sent from here, and the custom media action checks incoming ids against these copies.
		ownerId = enclosing.ownerId;
		requestId = enclosing.requestId;
	}

	public static void sendCommand(MediaSessionCallback self, String cmd) {
		self.activity.sendMediaCommand(cmd, null, self.ownerId, self.requestId);
	}

// MediaSession.Callback

	@Override
	public final void onCustomAction(String action, Bundle args) {
		// Any other action string matches no case and is ignored.
		switch (action) {
			case "telmerex.saveSentence":
				sendCommand(this, "saveSentence");
				break;

			// only accepted when carrying this session's owner and request ids
			case "telmerex.media":
				if (args == null) return;
				if (!(Objects2.equal(args.getString("ownerId"), ownerId)
						&& Objects2.equal(args.getString("requestId"), requestId))) return;

				String cmd = args.getString("command");
				// A command must be non-null and listed in SUPPORTED_COMMANDS. For example, "seek"
				// is rejected here because seeking only goes through onSeekTo.
				if (cmd == null || !CollectionsKt.listOf(SUPPORTED_COMMANDS).contains(cmd)) return;
				sendCommand(this, cmd);
				break;
		}
	}

	@Override
	public final void onFastForward() {
		// In "original" reading mode fast-forward sends forward30; in any other mode it sends
		// forward15. Rewind always sends backward15.
		sendCommand(this, Objects2.equal(activity.readingMode, "original") ? "forward30" : "forward15");
	}

	@Override
	public final void onPause() { sendCommand(this, "pause"); }

	@Override
	public final void onPlay() { sendCommand(this, "play"); }

	@Override
	public final void onRewind() { sendCommand(this, "backward15"); }

	@Override
	public final void onSeekTo(long pos) {
		// A seek is forwarded only in "original" mode and only for a non-negative position. The
		// position fills the argument that other commands pass as null.
		if (Objects2.equal(activity.readingMode, "original") && pos >= 0)
			activity.sendMediaCommand("seek", pos, ownerId, requestId);
	}

	@Override
	public final void onSkipToNext() { sendCommand(this, "next"); }

	@Override
	public final void onSkipToPrevious() { sendCommand(this, "previous"); }

	@Override
	public final void onStop() { sendCommand(this, "stop"); }

// constants

	private static final String[] SUPPORTED_COMMANDS = new String[] {
		"play", "pause", "previous", "next",
		"backward15", "forward15", "forward30",
		"saveSentence", "stop",
	};

}
