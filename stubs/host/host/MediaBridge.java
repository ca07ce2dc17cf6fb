/*
 * Stands in for the system's media session service between MediaController and MediaSession,
 * which Robolectric does not play: each session's metadata reaches its controllers, and a
 * controller's transport controls reach the session's callback on the main looper.
 */
package host;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class MediaBridge {
    private static final List<Session> SESSIONS = new ArrayList<>();
    private static final List<MediaController> CONTROLLERS = new ArrayList<>();

    private MediaBridge() {}

    private static Session sessionFor(MediaSession.Token token) {
        for (Session s : SESSIONS) {
            if (s.real.getSessionToken().equals(token)) return s;
        }
        return null;
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject MediaSession real;
        MediaMetadata metadata;
        MediaSession.Callback callback;

        private void register() {
            if (!SESSIONS.contains(this)) SESSIONS.add(this);
        }

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            register();
            // The handler argument is ignored: transport commands always reach the callback on the
            // main looper, whereas Android runs them on the given handler's thread.
            this.callback = callback;
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            register();
            this.metadata = metadata;
            for (MediaController c : CONTROLLERS) {
                if (c.getSessionToken().equals(real.getSessionToken())) {
                    ShadowMediaController shadow = Shadow.extract(c);
                    shadow.setMetadata(metadata);
                    // Controller callbacks run at once on the calling thread here; on Android they
                    // arrive through the handler each callback was registered with.
                    shadow.executeOnMetadataChanged(metadata);
                }
            }
        }

        @Resetter
        public static void reset() {
            ShadowMediaSession.reset();
            SESSIONS.clear();
            CONTROLLERS.clear();
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject MediaController real;

        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            CONTROLLERS.add(real);
            Session session = sessionFor(token);
            if (session != null && session.metadata != null) setMetadata(session.metadata);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Transport {
        @RealObject MediaController.TransportControls real;

        private void send(Consumer<MediaSession.Callback> call) {
            try {
                java.lang.reflect.Field outer = MediaController.TransportControls.class.getDeclaredField("this$0");
                outer.setAccessible(true);
                Session session = sessionFor(((MediaController) outer.get(real)).getSessionToken());
                if (session != null && session.callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> call.accept(session.callback));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation protected void play() { send(MediaSession.Callback::onPlay); }
        @Implementation protected void pause() { send(MediaSession.Callback::onPause); }
        @Implementation protected void stop() { send(MediaSession.Callback::onStop); }
        @Implementation protected void skipToNext() { send(MediaSession.Callback::onSkipToNext); }
        @Implementation protected void skipToPrevious() { send(MediaSession.Callback::onSkipToPrevious); }
        @Implementation protected void seekTo(long pos) { send(cb -> cb.onSeekTo(pos)); }
    }
}
