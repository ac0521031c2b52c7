package app.telmerex.telmerex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;

import unnamed.IntentExtras;

public final class ReadingMediaCommandReceiver extends BroadcastReceiver {
    /**
     * Forwards the command in the intent as a custom action to the media session named by its token;
     * without a token nothing is sent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        MediaSession.Token token;
        // From API 33 the token is read through IntentExtras. Earlier versions read the "session"
        // extra directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            token = (MediaSession.Token) IntentExtras.getSessionToken(intent);
        } else {
            token = intent.getParcelableExtra("session");
        }
        if (token == null) return;
        MediaController controller = new MediaController(context, token);
        MediaController.TransportControls controls = controller.getTransportControls();
        Bundle arguments = new Bundle();
        // Missing extras are sent as null strings. The session always gets all three keys under
        // the "telmerex.media" action.
        arguments.putString("ownerId", intent.getStringExtra("ownerId"));
        arguments.putString("requestId", intent.getStringExtra("requestId"));
        arguments.putString("command", intent.getStringExtra("command"));
        controls.sendCustomAction("telmerex.media", arguments);
    }
}
