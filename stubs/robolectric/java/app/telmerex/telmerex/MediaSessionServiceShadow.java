/*
 * Hands a controller's custom action straight to the callback binder of every constructed session
 * with a matching token, using this process's pid and uid; reset empties the static session list.
 */
package app.telmerex.telmerex;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The system's media-session service, which Robolectric lacks: a controller's custom action
 * reaches the session that made its token through the session's own binder callback, as the
 * service hands it on.
 */
@Implements(MediaSession.class)
public class MediaSessionServiceShadow extends ShadowMediaSession {
    private static final List<MediaSession> sessions = new ArrayList<>();

    @RealObject
    private MediaSession session;

    @Implementation
    @Override
    protected void __constructor__(Context context, String tag) {
        super.__constructor__(context, tag);
        sessions.add(session);
    }

    @Resetter
    public static void reset() {
        ShadowMediaSession.reset();
        sessions.clear();
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        private MediaController.TransportControls controls;

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            for (MediaSession session : sessions) {
                if (session.getSessionToken().equals(controller.getSessionToken())) {
                    ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), "onCustomAction",
                            ClassParameter.from(String.class, controller.getPackageName()),
                            ClassParameter.from(int.class, Process.myPid()), ClassParameter.from(int.class, Process.myUid()),
                            ClassParameter.from(String.class, action), ClassParameter.from(Bundle.class, args));
                }
            }
        }
    }
}
