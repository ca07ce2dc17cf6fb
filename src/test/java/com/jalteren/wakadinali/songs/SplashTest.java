/*
 * Robolectric tests of Splash, the launcher activity, each from a fresh process with the music
 * service bound. The storage-permission answer decides the outcome. Allow goes on to Main: at once
 * when offline, or after a failed server request when online. Deny, or an empty answer, finishes
 * Splash with a toast. Dialog contents are read through the Dialogs helper. The first-start
 * privacy notice depends on state that outlives one Splash within the same test.
 */
package com.jalteren.wakadinali.songs;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import constants.EncodedStringsB;
import constants.UiStrings;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        Device.newProcess();
        Device.bindMusicService();
    }

    /**
     * Runs everything queued on the main looper, such as the start of Main after the answer.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineWithPermissionOpensMainWithFiveTabs() {
        Device.offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Device.answerPermission(splash, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        // Splash finishes itself after starting Main, so Back cannot return to it.
        assertTrue(splash.isFinishing());
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The pager and the bottom navigation both have five entries, one menu item per page.
        assertEquals(5, ((NavigationBarView) main.findViewById(R.id.nav_view)).getMenu().size());
    }

    @Test
    public void deniedOrEmptyAnswerClosesWithTheToast() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // A denied answer finishes Splash and shows the toast without any looper idling, so this
        // happens inside the result callback.
        Device.answerPermission(splash, Manifest.permission.READ_EXTERNAL_STORAGE, false);
        assertTrue(splash.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Application needs permission to run."));
        assertNull(shadowOf(splash).getNextStartedActivity());

        Splash cancelled = Robolectric.buildActivity(Splash.class).setup().get();
        // Empty permission and result arrays, as a cancelled request delivers, also finish Splash.
        cancelled.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void privacyPolicyShowsOnTheFirstStartOnly() {
        Device.offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The privacy dialog appears as soon as the first Splash is set up, before any permission
        // answer.
        assertEquals(UiStrings.privacyPolicyText, Dialogs.title());
        assertTrue(Dialogs.message().contains("keeps your favourite songs"));
        // Offline, the start goes on to Main and Splash finishes before the OK is pressed.
        Device.answerPermission(splash, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(Splash.class).setup();
        // The second Splash shows no dialog of its own, so the shown-dialog count stays at 1
        // across both launches.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void onlineTheStartGoesOnToMainWhenTheServerCanNotBeReached() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Device.answerPermission(splash, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Not offline here, so Splash tries the server; SearchTest.waitFor polls until Splash
        // finishes off the main thread's schedule.
        SearchTest.waitFor(splash::isFinishing);
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Load data failed...!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDialogOpensTheStoreOrCloses() {
        // Without the permission the start waits at its request.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Drops anything Splash started during setup, so the next started activity is the one the
        // dialog button opens.
        shadowOf(splash).clearNextStartedActivities();
        splash.showUpdateDialog();
        assertEquals("UPDATE APP", Dialogs.title());
        Dialogs.click(Dialogs.POSITIVE);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address is encodedLabel04 followed by this app's package name; opening it also
        // finishes Splash.
        assertEquals(EncodedStringsB.encodedLabel04 + splash.getPackageName(), store.getDataString());
        assertTrue(splash.isFinishing());

        Splash later = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(later).clearNextStartedActivities();
        later.showDownloadDialog();
        assertEquals("GET NEW APP", Dialogs.title());
        Dialogs.click(Dialogs.NEGATIVE);
        assertTrue(later.isFinishing());
        // The negative button closes Splash and starts nothing.
        assertNull(shadowOf(later).getNextStartedActivity());
    }
}
