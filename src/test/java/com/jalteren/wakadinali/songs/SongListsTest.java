/*
 * Robolectric tests of Main's song tabs, each starting from a fresh Device.newProcess() with the
 * music service bound. Most tests reach Main through start(), which mimics an offline launch with
 * storage granted. They then switch the ViewPager with tab() and read every row's text with
 * texts(). Files, preferences and saved songs are prepared before Main is built, so the tabs see
 * them when they are created. Playback and favourite state are checked through a new SongManager,
 * so what the screens stored must be visible to a fresh instance.
 */
package com.jalteren.wakadinali.songs;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalteren.wakadinali.songs.activity.ActivityPlayerMusic;
import com.jalteren.wakadinali.songs.fragment.FragmentMoreApp;
import com.jalteren.wakadinali.songs.services.MusicServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.model.Song;
import app.music.PrefsHelper;
import app.music.SongManager;
import constants.AppStrings;
import constants.DataConstants;
import constants.EncodedStringsB;
import constants.PreferenceKeys;
import host.Device;
import pages.FragmentFavorite;
import pages.FragmentLocal;
import pages.FragmentSongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongListsTest {

    /**
     * Every test starts as a new process; the restart tests call Device.newProcess() again midway
     * to drop in-memory state but keep what was stored.
     */
    @Before
    public void setUp() {
        Device.newProcess();
        Device.bindMusicService();
    }

    /** Starts as a user does on these machines: offline, Splash, Allow, then Main. */
    private static ActivityController<Main> start() {
        // Offline must be set before Splash is built, so that Splash takes the path that goes
        // straight to Main once the permission is granted.
        Device.offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Device.answerPermission(splash, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Runs the main-looper work posted by the permission answer, including the start of Main,
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Main is built from the exact intent Splash started, so anything Splash put in it reaches
        // Main. The controller is returned so that callers can drive Main's lifecycle later, as
        // the favourites test does.
        return Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /**
     * The page index and the fragment class must match, for example 1 with FragmentLocal. The
     * looper is idled so the pager's fragment transaction finishes before the fragments are
     * searched. The exact class is compared, so a subclass does not match. A page whose fragment
     * is not attached fails with an AssertionError.
     */
    static RecyclerView tab(Main main, int page, Class<? extends Fragment> type) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return f.getView().findViewById(R.id.recycleview);
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Creates and binds a new holder for every adapter position instead of reading laid-out rows,
     * so rows off screen are read too. It uses view type 0 for all rows and gives an empty list
     * for an empty adapter.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> titles(RecyclerView list) {
        return texts(list, R.id.text);
    }

    /**
     * An online song whose URL is built from the title, so each title gives a distinct URL.
     */
    private static Song song(String title) {
        Song s = new Song();
        s.setTitle(title);
        s.setUrl("https://example.org/" + title + ".mp3");
        s.setPath("Singles");
        s.setSource("online");
        return s;
    }

    /**
     * setLength gives the file its size without writing any content, which is enough to test the
     * size threshold.
     */
    private static void file(String name, long size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
    }

    @Test
    public void songsTabListsTheBundledSongsAndATapPlaysThem() {
        Main main = start().get();
        RecyclerView list = tab(main, 0, FragmentSongs.class);
        assertEquals(List.of("Morning Drive", "City Nights", "Homecoming"), titles(list));
        assertEquals(List.of("Singles - The Placeholders", "Singles - The Placeholders", "Album - Example Quartet"), texts(list, R.id.text1));
        // Clicks the row at position 1, which must already be laid out for
        // findViewHolderForAdapterPosition to return it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play;
        // Skips services started for other reasons until the ACTION_PLAY start appears. If there
        // is none, getNextStartedService returns null and the loop fails with a
        // NullPointerException rather than an assertion.
        do {
            play = shadowOf(Device.app()).getNextStartedService();
        } while (!MusicServices.ACTION_PLAY.equals(play.getAction()));
        assertEquals(MusicServices.class.getName(), play.getComponent().getClassName());
        SongManager songs = new SongManager(main);
        // Tapping row 1 makes the whole list the queue with the tapped index as current, so index
        // 1 is "City Nights".
        assertEquals(1, songs.getCurrentMusicId());
        assertEquals("City Nights", songs.getQueue().get(1).getTitle());
    }

    @Test
    public void localTabListsMp3sOfAtLeast4000000BytesAndTheBundledSongs() throws IOException {
        // These sizes bracket the threshold: 4000000 bytes is listed and 3999999 is not.
        // "LOUD.MP3" shows the extension match ignores case, and "notes.txt" is refused despite
        // its size.
        file("big.mp3", 4000000);
        file("LOUD.MP3", 4000001);
        file("small.mp3", 3999999);
        file("notes.txt", 5000000);
        List<String> titles = titles(tab(start().get(), 1, FragmentLocal.class));
        assertTrue(titles.contains("big"));
        assertTrue(titles.contains("LOUD"));
        assertTrue(titles.contains("Homecoming"));
        // Five titles are the two qualifying files, listed without extension, plus the three
        // bundled songs.
        assertEquals(5, titles.size());
        // A relaunch in the same process lists each song once.
        assertEquals(titles, titles(tab(start().get(), 1, FragmentLocal.class)));
        // A process that the system brings back at Main, with no Splash, scans as well.
        Device.newProcess();
        assertEquals(titles, titles(tab(Robolectric.buildActivity(Main.class).setup().get(), 1, FragmentLocal.class)));
    }

    @Test
    public void fetchedSongsShowTheirPathAndArtist() throws JSONException {
        SongManager songs = new SongManager(Device.app());
        // Stores one fetched song as a raw JSON response under songsKey, as the server would
        // return it.
        songs.saveResponse(new JSONObject().put(DataConstants.songsKey, new JSONArray().put(new JSONObject().put("id", "9").put("title", "Fetched")
                .put("size", "1 MB").put("url", "https://example.org/f.mp3").put("thumbnail", "https://example.org/f.jpg").put("path", "Live").put("artist", "Band"))).toString());
        songs.loadOnlineSongs(null);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The second row line joins path and artist with " - ", giving "Live - Band".
        assertEquals(List.of("Live - Band"), texts(tab(main, 0, FragmentSongs.class), R.id.text1));
    }

    @Test
    public void favouritesTabListsSavedSongsOnceAndShowsNewOnesOnReturn() {
        new SongManager(Device.app()).saveSong(song("Kept"));
        Device.newProcess();
        // The saved favourite survives the simulated process restart before the UI is involved.
        assertEquals("Kept", new SongManager(Device.app()).getDatabaseSongs().get(0).getTitle());
        ActivityController<Main> main = start();
        assertEquals(List.of("Kept"), titles(tab(main.get(), 3, FragmentFavorite.class)));

        // From the Favourites page the user plays a song, opens the player and taps favourite twice.
        new SongManager(main.get()).playSongs(0, new ArrayList<>(List.of(song("New"))));
        // Xbutton1 on Main opens the player, whose intent is read from Main's started activities.
        main.get().findViewById(R.id.Xbutton1).performClick();
        // Main is paused and stopped as it would be behind the player, so that restart() and
        // resume() can bring it back afterwards.
        main.pause().stop();
        ActivityPlayerMusic player = Robolectric.buildActivity(ActivityPlayerMusic.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.btn_favorite).performClick();
        // After two taps the list still holds "New" exactly once, next to "Kept".
        player.findViewById(R.id.btn_favorite).performClick();
        player.finish();
        // Main is resumed rather than rebuilt, so the Favourites tab must refresh itself on return
        // to show "New".
        main.restart().resume();
        assertEquals(List.of("Kept", "New"), titles(tab(main.get(), 3, FragmentFavorite.class)));
    }

    @Test
    public void moreTabListsSavedAppsAndATapOpensTheStore() {
        Main empty = start().get();
        RecyclerView none = tab(empty, 4, FragmentMoreApp.class);
        // With nothing stored under moreDataKey, the More tab shows an empty list.
        assertEquals(0, none.getAdapter().getItemCount());

        new PrefsHelper(Device.app()).putString(PreferenceKeys.moreDataKey, "[{\"title\":\"Radio\",\"link\":\"org.example.radio\",\"image\":\"https://example.org/r.png\"}]");
        // A new Main is built after the preference is written, so the tab reads the JSON array
        // when it is created.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        RecyclerView list = tab(main, 4, FragmentMoreApp.class);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tx_title);
        assertEquals("Radio", title.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address is the encodedLabel04 prefix followed by the app's "link" value.
        assertEquals(EncodedStringsB.encodedLabel04 + "org.example.radio", store.getDataString());
    }

    @Test
    public void queueIsKeptAcrossRestartsAndTheStreamUrlNamesTheApp() throws InterruptedException {
        ArrayList<Song> queue = new ArrayList<>(List.of(song("A"), song("B")));
        assertTrue(new SongManager(Device.app()).setQueue(queue));
        PrefsHelper prefs = new PrefsHelper(Device.app());
        // Polls the preference "key" at most 100 times, 20 ms apart (about 2 s). It stops early
        // once a value appears and otherwise carries on, because the queue may be stored after
        // setQueue returns.
        for (int i = 0; i < 100 && prefs.getString("key", null) == null; i++) Thread.sleep(20);
        Device.newProcess();
        SongManager restarted = new SongManager(Device.app());
        assertEquals("B", restarted.getQueue().get(1).getTitle());
        // The rebuilt SongManager must give the second queued song and a stream URL that contains
        // AppStrings.appName.
        assertTrue(restarted.getStreamUrl().contains(AppStrings.appName));
    }
}
