/*
 * Exercises the search screen for each tab tag, and the video tab, without a live server. cached()
 * writes a response straight into Volley's disk cache under the exact request URL, and waitFor
 * polls the main looper until the result shows. The URL prefixes and suffixes come from
 * EncodedStringsB, the query comes from UrlEncoder, and the JSON keys come from EncodedStringsA.
 * An entry is used only when its URL string equals the one the request builds, character for
 * character.
 */
package com.jalteren.wakadinali.songs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.jalteren.wakadinali.songs.activity.ActivityPlayerVideo;
import com.jalteren.wakadinali.songs.activity.ActivitySearch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.Song;
import app.music.PrefsHelper;
import app.music.SongManager;
import constants.EncodedStringsA;
import constants.EncodedStringsB;
import constants.PreferenceKeys;
import constants.UiStrings;
import host.Device;
import pages.FragmentVideo;
import util.UrlEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        Device.newProcess();
    }

    /** A response the server would have given, put in Volley's cache under the request's URL. */
    private static void cached(String url, JSONObject body) {
        // Volley's default request queue keeps its cache in the "volley" folder of the cache
        // directory, so the entry is written there.
        DiskBasedCache cache = new DiskBasedCache(new File(Device.app().getCacheDir(), "volley"));
        cache.initialize();
        Cache.Entry entry = new Cache.Entry();
        entry.data = body.toString().getBytes();
        // Both ttl and softTtl are set one hour (3600000 ms) ahead, so Volley treats the entry as
        // fresh and sends no refresh request.
        entry.ttl = entry.softTtl = System.currentTimeMillis() + 3600000;
        entry.responseHeaders = Collections.emptyMap();
        cache.put(url, entry);
    }

    /**
     * Polls at most 200 times, 20 ms apart, about 4 seconds in all. Each round idles the main
     * looper, where Volley delivers its responses. The test fails if done is still false at the
     * end.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static ActivitySearch open(String tag) {
        // Binds the music service first, then opens the search screen with the given tab tag.
        Device.bindMusicService();
        return Robolectric.buildActivity(ActivitySearch.class, new Intent(Device.app(), ActivitySearch.class).putExtra(UiStrings.tabTagExtra, tag)).setup().get();
    }

    /** The user taps the search box, so it has the focus, and types. */
    private static EditText type(ActivitySearch search, String text) {
        EditText box = search.findViewById(R.id.editText);
        shadowOf(search).setCurrentFocus(box);
        // Each setText fires the box's text listeners, so the filtering tabs update on every call.
        box.setText(text);
        return box;
    }

    private static JSONObject video(String id, String title, boolean kept) throws JSONException {
        JSONObject snippet = new JSONObject().put(EncodedStringsA.encodedString08, title).put(EncodedStringsA.encodedString20, "2026-12-01T10:00:00Z");
        // Only items that carry this key, here an empty object, come back from the parse;
        // "Dropped" lacks it.
        if (kept) snippet.put(EncodedStringsA.encodedString19, new JSONObject());
        return new JSONObject().put(EncodedStringsA.encodedString18, snippet).put(EncodedStringsA.encodedString07, new JSONObject().put(EncodedStringsA.encodedString21, id));
    }

    private static JSONObject videos() throws JSONException {
        // Three items with the middle one dropped, so two rows appear, in order.
        return new JSONObject().put(EncodedStringsA.encodedString17, new JSONArray().put(video("v1", "First", true)).put(video("v2", "Dropped", false)).put(video("v3", "Third", true)));
    }

    private static JSONObject songItem(String title) throws JSONException {
        // Every field the parse reads is present. Of the inner array's two entries, only the
        // second carries the song URL.
        return new JSONObject().put(EncodedStringsA.encodedString08, title).put(EncodedStringsA.encodedString09, 86400000)
                .put(EncodedStringsA.encodedString10, "")
                .put(EncodedStringsA.encodedString11, new JSONObject().put(EncodedStringsA.encodedString12, new JSONArray()
                        .put(new JSONObject()).put(new JSONObject().put(EncodedStringsA.encodedString13, "https://example.org/" + title + ".mp3"))))
                .put(EncodedStringsA.encodedString14, new JSONObject().put(EncodedStringsA.encodedString15, "https://example.org/p.png").put(EncodedStringsA.encodedString16, "Band"));
    }

    private static Song local(String title, String path) {
        Song s = new Song();
        s.setTitle(title);
        s.setUrl(path);
        s.setPath(path);
        s.setSource("local");
        return s;
    }

    @Test
    public void localAndFavouritesFilterAsTheUserTypesByTitleOrPath() {
        // Offline, so the filter works only from the saved songs.
        Device.offline();
        SongManager songs = new SongManager(Device.app());
        songs.saveSong(local("Rain.mp3", "/storage/emulated/0/Music/Rain.mp3"));
        songs.saveSong(local("Sun.mp3", "/storage/emulated/0/Downloads/Sun.mp3"));
        Song found = new Song();
        found.setTitle("Rainy Day");
        found.setUrl("https://example.org/rainy.mp3");
        found.setSource("online");
        songs.saveSong(found);
        ActivitySearch search = open("fave");
        RecyclerView list = search.findViewById(R.id.recycleview);
        TextView hint = search.findViewById(R.id.titleTextView);
        // The filter ignores case: "rAIn" matches the local "Rain.mp3" and the online "Rainy Day".
        EditText box = type(search, "rAIn");
        assertEquals(View.VISIBLE, list.getVisibility());
        // Rows show the local title without its ".mp3" extension.
        assertEquals(List.of("Rain", "Rainy Day"), SongListsTest.texts(list, R.id.text));
        // "downloads" matches Sun by its path alone.
        box.setText("downloads");
        assertEquals(List.of("Sun"), SongListsTest.texts(list, R.id.text));
        // Clearing the query hides the list and shows the hint again.
        box.setText("");
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, hint.getVisibility());

        // The "album" tag searches the same saved songs.
        ActivitySearch album = open("album");
        type(album, "rain");
        assertEquals(List.of("Rain", "Rainy Day"), SongListsTest.texts(album.findViewById(R.id.recycleview), R.id.text));
    }

    @Test
    public void homeSearchListsSongsAndOfflineAsksForTheInternet() throws Exception {
        // The saved link "s" is appended at the end of the request URL, as the cached URL shows.
        new PrefsHelper(Device.app()).putString(PreferenceKeys.savedLinkKey, "s");
        // The query "the band" is encoded to "the+band" between the two fixed parts.
        cached(EncodedStringsB.encodedLabel06 + UrlEncoder.encode("the band") + EncodedStringsB.encodedLabel07 + "s",
                new JSONObject().put(EncodedStringsA.encodedString05, new JSONArray().put(songItem("Alpha")).put(songItem("Beta"))));
        ActivitySearch search = open("home");
        // The IME search action starts the query just as the button does.
        type(search, "the band").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recycleview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Alpha", "Beta"), SongListsTest.texts(list, R.id.text));

        // Offline, the button shows checkInternetText in the title view.
        Device.offline();
        ActivitySearch offline = open("home");
        offline.findViewById(R.id.btn_src).performClick();
        assertEquals(UiStrings.checkInternetText, ((TextView) offline.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void aSongItemMissingAFieldEndsTheParse() throws Exception {
        // No saved link is set here, so the URL ends with encodedLabel07 alone. The second item
        // has only a title.
        cached(EncodedStringsB.encodedLabel06 + "x" + EncodedStringsB.encodedLabel07,
                new JSONObject().put(EncodedStringsA.encodedString05, new JSONArray().put(songItem("Alpha")).put(new JSONObject().put(EncodedStringsA.encodedString08, "Broken"))));
        ActivitySearch search = open("home");
        type(search, "x");
        search.findViewById(R.id.btn_src).performClick();
        waitFor(() -> search.findViewById(R.id.spinner).getVisibility() == View.GONE);
        // "Alpha" parsed, yet no adapter is set: one broken item ends the parse and no result is
        // shown.
        assertEquals(null, ((RecyclerView) search.findViewById(R.id.recycleview)).getAdapter());
    }

    @Test
    public void videoSearchKeepsItemsWithTheSnippetKeyAndARowOpensThePlayer() throws Exception {
        // "live set" becomes "live+set" in the URL.
        cached(EncodedStringsB.encodedLabel08 + UrlEncoder.encode("live set") + EncodedStringsB.encodedLabel09, videos());
        ActivitySearch search = open("video");
        type(search, "live set");
        search.findViewById(R.id.btn_src).performClick();
        RecyclerView list = search.findViewById(R.id.recycleview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("First", "Third"), SongListsTest.texts(list, R.id.title));
        // The row's date is the part of the timestamp before the "T", passed through
        // publishedDateFormat.
        assertEquals(String.format(UiStrings.publishedDateFormat, "2026-12-01"), SongListsTest.texts(list, R.id.date).get(0));

        // The row is created and bound by hand at position 1, so its click handler belongs to
        // "Third", v3.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        // The video id reaches the player under the "vid_id" extra.
        assertEquals("v3", open.getStringExtra("vid_id"));
        ActivityPlayerVideo player = Robolectric.buildActivity(ActivityPlayerVideo.class, open).setup().get();
        assertEquals("Third", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        // The player loads encodedLabel13 followed by the video id in its WebView.
        assertEquals(EncodedStringsB.encodedLabel13 + "v3", shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aFailedVideoSearchStopsTheSpinnerAndSaysSo() throws Exception {
        // Nothing is cached for this query, so the request fails.
        ActivitySearch search = open("video");
        type(search, "nothing cached");
        search.findViewById(R.id.btn_src).performClick();
        waitFor(() -> search.findViewById(R.id.spinner).getVisibility() == View.GONE);
        // After the failure the spinner is gone and the title view says checkInternetText.
        assertEquals(UiStrings.checkInternetText, ((TextView) search.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void videoTabListsVideosForTheSavedKeywordsAndNothingWithoutThem() throws Exception {
        // Bound here because this test builds Main directly instead of calling open().
        Device.bindMusicService();
        Main none = Robolectric.buildActivity(Main.class).setup().get();
        // No keywords are saved, so FragmentVideo makes no request and page 2 has no rows.
        assertEquals(0, SongListsTest.tab(none, 2, FragmentVideo.class).getAdapter().getItemCount());

        new PrefsHelper(Device.app()).putString(PreferenceKeys.keywordsYoutubeKey, "hits");
        // "hits" needs no encoding, so it goes into the URL as is.
        cached(EncodedStringsB.encodedLabel08 + "hits" + EncodedStringsB.encodedLabel09, videos());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        RecyclerView list = SongListsTest.tab(main, 2, FragmentVideo.class);
        // The rows arrive only after the cached response is delivered, into the same list the
        // adapter was given.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("First", "Third"), SongListsTest.texts(list, R.id.title));
    }
}
