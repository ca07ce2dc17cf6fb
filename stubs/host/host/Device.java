/*
 * Stand-in for the device and the system services that Robolectric does not play: the network,
 * the user's answer to a permission request, the system running a started service and binding
 * the app's MediaBrowserService, and the lifecycle-process provider. Shared by the start command
 * and the tests.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.media.MediaBrowserServiceCompat;

import com.jalteren.wakadinali.songs.services.MusicServices;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
    private static ServiceController<MusicServices> music;

    private Device() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** No active network, as these machines are. */
    public static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The cellular network is active again. */
    public static void online() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The user answers an activity's permission request. */
    public static void answerPermission(Activity activity, String permission, boolean allow) {
        // The system's permission screen takes the request.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        if (allow) {
            shadowOf(app()).grantPermissions(permission);
        }
        // The request code is always 1 here, whereas Android hands back the code the activity
        // passed to requestPermissions.
        activity.onRequestPermissionsResult(1, new String[]{permission},
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /**
     * Creates the music service and registers its browser binder, as the system would on a bind;
     * it must run before an activity that connects to it starts.
     */
    public static MusicServices bindMusicService() {
        music = Robolectric.buildService(MusicServices.class).create();
        // onBind always gets the MediaBrowserService action, whatever intent the connecting client
        // sent.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicServices.class),
                music.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return music.get();
    }

    /** Delivers each intent that startService recorded to the bound music service. */
    public static void runStartedServices() {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (music != null && MusicServices.class.getName().equals(intent.getComponent().getClassName())) {
                // Every delivery gets flags 0 and start id 1, where Android gives each start a
                // fresh id; an intent for another service, or any intent before bindMusicService,
                // is taken from the queue and dropped.
                music.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    /** Starts the app as a new process would: SongManager's shared lists are empty again. */
    public static void newProcess() {
        for (String name : new String[]{"localSongs", "onlineSongs", "favoriteSongs", "queue"}) {
            try {
                Field f = app.music.SongManager.class.getDeclaredField(name);
                f.setAccessible(true);
                ((java.util.List<?>) f.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Creates the provider of lifecycle-process's manifest entry, as a device does before the
     * application starts, so ON_START and ON_STOP reach observers as the app comes to and leaves
     * the foreground. ProcessLifecycleOwner outlives a test here: it first starts over as in a new
     * process, with no started activity and no observer.
     */
    public static void startProcessLifecycle() {
        LifecycleRegistry registry = new LifecycleRegistry(ProcessLifecycleOwner.get());
        Map<String, Object> fresh = Map.of("mStartedCounter", 0, "mResumedCounter", 0, "mPauseSent", true, "mStopSent", true, "mRegistry", registry);
        try {
            for (Map.Entry<String, Object> e : fresh.entrySet()) {
                Field f = ProcessLifecycleOwner.class.getDeclaredField(e.getKey());
                f.setAccessible(true);
                f.set(ProcessLifecycleOwner.get(), e.getValue());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.jalteren.wakadinali.songs.lifecycle-process");
    }
}
