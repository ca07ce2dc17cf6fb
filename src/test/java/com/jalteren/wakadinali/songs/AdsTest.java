/*
 * Checks how ads follow the "ads_type" preference and connectivity. Type "1" puts an AdView in the
 * banner and watches the foreground for app-open ads. Type "2" uses a MaxAdView. Type "0" never
 * delays a player open, and offline there is no banner at all. Each test starts from a new process
 * with the music service bound. main() builds Main and drains the main looper, so ad and consent
 * callbacks have run before the assertions. The consent tests call ConsentManager directly and
 * read the resulting User Messaging Platform status.
 */
package com.jalteren.wakadinali.songs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.jalteren.wakadinali.songs.activity.ActivityPlayerMusic;
import com.jalteren.wakadinali.songs.activity.ActivitySearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.model.Song;
import app.music.PrefsHelper;
import app.music.SongManager;
import constants.UiStrings;
import host.Device;
import quanofen.ConsentManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        Device.newProcess();
        Device.bindMusicService();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void adsType(String type) {
        // Written under the raw key; it must be set before main() or App.onCreate, which is when
        // the tests see its effect.
        new PrefsHelper(Device.app()).putString("ads_type", type);
    }

    private static Main main() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        return main;
    }

    private static FrameLayout banner(android.app.Activity activity) {
        return activity.findViewById(R.id.ad_view_container);
    }

    /**
     * The messages logged under the "AppOpenManager" tag, oldest first, which tell whether an
     * app-open ad was shown.
     */
    private static List<String> appOpenLog() {
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) log.add(item.msg);
        return log;
    }

    @Test
    public void appStartWatchesTheForegroundOnlyForAdMobOnline() {
        // Counting observers on the process lifecycle shows whether App.onCreate registered the
        // foreground watcher. Expected counts: the same for "2", one more for "1", and no further
        // one when offline.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        int observers = process.getObserverCount();
        adsType("2");
        Device.app().onCreate();
        assertEquals(observers, process.getObserverCount());
        adsType("1");
        Device.app().onCreate();
        assertEquals(observers + 1, process.getObserverCount());
        Device.offline();
        Device.app().onCreate();
        assertEquals(observers + 1, process.getObserverCount());
    }

    @Test
    public void appOpenAdLoadsOnStartShowsOnEachReturnAndLoadsAgainAfterDismissal() {
        adsType("1");
        // Starts the process lifecycle so the start and stop events below reach the app-open
        // watcher.
        Device.startProcessLifecycle();
        Device.app().onCreate();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        idle();
        // On the first start the ad is still loading, so the only entry is the refusal.
        assertEquals(List.of("Can not show ad."), appOpenLog());
        for (int i = 0; i < 2; i++) {
            // Home, then back to the app.
            main.pause().stop();
            // The process lifecycle reports the app as stopped only after a short delay; idling
            // one second lets the return count as a new start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.restart().resume();
            idle();
        }
        // Each of the two returns shows an ad, so the ad shown on the first return was replaced by
        // a new load after it was dismissed.
        assertEquals(List.of("Can not show ad.", "Will show ad.", "Will show ad."), appOpenLog());
    }

    /** The banner is a banner's height, and the content above it keeps its room in the window. */
    private static void assertBannerLeavesRoom(android.app.Activity activity, int content) {
        idle();
        View root = activity.findViewById(android.R.id.content);
        // The expected height is 50 dp in pixels: density 1.0 gives 50 px, and density 2.625 gives
        // 131.25, rounded to 131.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), banner(activity).getHeight());
        assertTrue(activity.findViewById(content).getHeight() > 0);
        // The banner ends within the content root, so it is not pushed below the window.
        assertTrue(banner(activity).getBottom() <= root.getHeight());
    }

    @Test
    public void mainOnlineShowsTheProvidersBannerAndOfflineNone() {
        adsType("1");
        Main admob = main();
        assertTrue(banner(admob).getChildAt(0) instanceof AdView);
        assertBannerLeavesRoom(admob, R.id.viewPager);
        View nav = admob.findViewById(R.id.nav_view);
        // The bottom navigation keeps a height and stays inside its parent even with the banner
        // added.
        assertTrue(nav.getHeight() > 0 && nav.getBottom() <= ((View) nav.getParent()).getHeight());
        // Starting Main online with type "1" also ends with consent OBTAINED.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(Device.app()).getConsentStatus());
        adsType("2");
        assertTrue(banner(main()).getChildAt(0) instanceof MaxAdView);
        Device.offline();
        adsType("1");
        // Offline, the container gets no ad view at all, whatever the type.
        assertEquals(0, banner(main()).getChildCount());
    }

    @Test
    public void everyThirdPlayerOpenOnlineGoesThroughTheInterstitial() {
        // For every type, the first two opens start the player at once. For "1" and "2" the third
        // open first starts nothing and reaches the player only after the looper drains. The
        // message such as "13" names the type and the open that failed.
        for (String type : new String[]{"1", "2", "0"}) {
            adsType(type);
            Main main = mainWithAQueue();
            for (int open = 1; open <= 3; open++) {
                main.findViewById(R.id.Xbutton1).performClick();
                if (open == 3 && !type.equals("0")) {
                    // Nothing has started yet: the third open waits on the interstitial.
                    assertNull(shadowOf(main).getNextStartedActivity());
                    idle();
                }
                Intent player = shadowOf(main).getNextStartedActivity();
                assertEquals(type + open, ActivityPlayerMusic.class.getName(), player.getComponent().getClassName());
            }
        }
    }

    @Test
    public void aFailedAppLovinLoadCompletesOnlyTheOpenThatWaits() {
        // The queue is set before Main is created so that Xbutton1 has something to open.
        adsType("2");
        new SongManager(Device.app()).setQueue(new ArrayList<>(List.of(new Song())));
        // Only created, so that the network can be dropped before the activity starts.
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).create();
        // The network drops while the interstitial loads, and again while the next one loads.
        Device.offline();
        main.start().resume().visible();
        Device.online();
        for (int open = 1; open <= 3; open++) {
            main.get().findViewById(R.id.Xbutton1).performClick();
            // Dropping the network while the looper drains makes the pending load fail.
            Device.offline();
            idle();
            Device.online();
            // Each open starts the player exactly once; the second read proves a failed load did
            // not start it a second time.
            assertEquals(ActivityPlayerMusic.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(main.get()).getNextStartedActivity());
        }
    }

    private static Main mainWithAQueue() {
        ArrayList<Song> queue = new ArrayList<>();
        queue.add(new Song());
        new SongManager(Device.app()).setQueue(queue);
        return main();
    }

    @Test
    public void theThirdOpenOpensThePlayerWhenTheNetworkCameBackAfterAnOfflineStart() {
        for (String type : new String[]{"1", "2"}) {
            adsType(type);
            Device.offline();
            Main main = mainWithAQueue();
            // Main started offline and the network is back before the first open; all three opens
            // must still reach the player directly.
            Device.online();
            for (int open = 1; open <= 3; open++) {
                main.findViewById(R.id.Xbutton1).performClick();
                assertEquals(type + open, ActivityPlayerMusic.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void searchShowsABannerOnline() {
        // The "local" tab tag is enough to open the search screen, which shows an AdView banner.
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class,
                new Intent(Device.app(), ActivitySearch.class).putExtra(UiStrings.tabTagExtra, "local")).setup().get();
        assertTrue(banner(search).getChildAt(0) instanceof AdView);
        // The list is the content that must keep its room above the banner.
        assertBannerLeavesRoom(search, R.id.recycleview);
    }

    @Test
    public void consentShowsTheFormUntilObtainedAndGoesOnAfterAFailure() {
        adsType("2");
        Main main = main();
        AtomicInteger done = new AtomicInteger();
        new ConsentManager().requestConsent(main, done::incrementAndGet);
        idle();
        // The form flow completes once and consent becomes OBTAINED.
        assertEquals(1, done.get());
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(main).getConsentStatus());

        // Offline, the consent update fails, yet onDone still runs once more, bringing the count
        // to 2.
        Device.offline();
        new ConsentManager().requestConsent(main, done::incrementAndGet);
        idle();
        assertEquals("update failure goes on", 2, done.get());
    }

    @Test
    public void consentGoesOnWhenTheFormFailsToLoad() {
        adsType("2");
        Main main = main();
        AtomicInteger done = new AtomicInteger();
        new ConsentManager().requestConsent(main, done::incrementAndGet);
        // The network drops after the request has started but before the looper runs, so the form
        // fails to load. onDone still runs once, and the status stays REQUIRED.
        Device.offline();
        idle();
        assertEquals(1, done.get());
        assertEquals(ConsentInformation.ConsentStatus.REQUIRED, UserMessagingPlatform.getConsentInformation(main).getConsentStatus());
    }
}
