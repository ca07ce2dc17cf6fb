/*
 * Checks the main screen's bottom navigation, its overflow menu and the rating dialog shown on
 * back. Each test starts from a new process, offline, with the music service bound, and uses a
 * Main activity taken through setup. Started activities are read from the shadow in the order they
 * were started, so each read takes the intent that the step just before it started.
 */
package com.jalteren.wakadinali.songs;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import constants.EncodedStringsB;
import constants.UiStrings;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Main main;

    @Before
    public void setUp() {
        Device.newProcess();
        Device.offline();
        Device.bindMusicService();
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    /**
     * Takes the next started intent and expects a VIEW whose data is encodedLabel04 followed by
     * this app's package name.
     */
    private void assertOpensStore() {
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(EncodedStringsB.encodedLabel04 + main.getPackageName(), store.getDataString());
    }

    @Test
    public void eachTabSetsItsTitleMiniPlayerAndSearchTag() {
        // items, titles and tags are parallel arrays indexed by page. The More page, 4, reuses the
        // "local" search tag and hides the mini player.
        int[] items = {R.id.navigation_songs, R.id.navigation_local, R.id.navigation_video, R.id.navigation_favotite, R.id.navigation_more};
        String[] titles = {main.getString(R.string.app_name), "Local", "Video Music", "Favorite", "More"};
        String[] tags = {"home", "local", "video", "fave", "local"};
        NavigationBarView nav = main.findViewById(R.id.nav_view);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pages are visited in an order that starts away from the default page 0 and ends on
        // it, so every selection is a real change.
        for (int page : new int[]{4, 1, 2, 3, 0}) {
            nav.setSelectedItemId(items[page]);
            assertEquals(page, pager.getCurrentItem());
            assertTrue(nav.getMenu().getItem(page).isChecked());
            assertEquals(titles[page], main.getSupportActionBar().getTitle());
            // R.id.fragment is hidden only on the More page.
            assertEquals(page == 4 ? View.GONE : View.VISIBLE, main.findViewById(R.id.fragment).getVisibility());
            // The search intent carries the current page's tag in tabTagExtra, and the next read
            // takes it back.
            main.openSearch();
            assertEquals(tags[page], shadowOf(main).getNextStartedActivity().getStringExtra(UiStrings.tabTagExtra));
        }
    }

    @Test
    public void menuRatesSharesAndShowsDisclaimerAndPrivacy() {
        // The positive button of the rate dialog opens the store page.
        shadowOf(main).clickMenuItem(R.id.rate);
        assertEquals(UiStrings.rateAppTitle, Dialogs.title());
        Dialogs.click(Dialogs.POSITIVE);
        assertOpensStore();

        shadowOf(main).clickMenuItem(R.id.share);
        // Share starts a chooser that wraps the send intent in EXTRA_INTENT. The shared text is
        // encodedLabel05 followed by the package name.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(EncodedStringsB.encodedLabel05 + main.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.disclamer);
        assertEquals(UiStrings.disclaimerText, Dialogs.title());
        assertTrue(Dialogs.message().startsWith(main.getString(R.string.app_name) + " is an unofficial music app"));

        shadowOf(main).clickMenuItem(R.id.privacy);
        assertEquals(UiStrings.privacyPolicyText, Dialogs.title());
        assertTrue(Dialogs.message().contains("keeps your favourite songs"));
    }

    @Test
    public void backAsksToRateHidesOrCancels() {
        // Back asks for a rating. Positive opens the store, negative moves the task to the back,
        // and neutral closes the dialog while Main keeps running.
        main.onBackPressed();
        assertEquals("Love this App?", Dialogs.title());
        Dialogs.click(Dialogs.POSITIVE);
        assertOpensStore();

        main.onBackPressed();
        Dialogs.click(Dialogs.NEGATIVE);
        assertTrue(shadowOf(main).isTaskMovedToBack());

        main.onBackPressed();
        Dialogs.click(Dialogs.NEUTRAL);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }
}
