/*
 * Provides a search screen whose behaviour depends on a mode string passed in the launching
 * intent. onCreate binds the views and may show a banner, then openMode attaches one kind of
 * handler. For "local", "fave" and "album", a text watcher filters a list from SongManager as the
 * user types. For "home" and "video", the keyboard's search action and the search button send a
 * Volley GET request built from the query and a value saved in SongManager. Responses are parsed
 * into Song or SongItem lists and shown through a new adapter on the single RecyclerView, while
 * the progress bar and title text switch between hint, loading and offline states. requestVideos
 * and parseVideos are static, so the same query and parsing run without an instance of this
 * activity.
 */
package com.jalteren.wakadinali.songs.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.App;
import com.jalteren.wakadinali.songs.R;

import quanofen.AdDispatcher;

import app.adapter.SongAdapter;
import app.adapter.VideoAdapter;
import app.music.PrefsHelper;
import app.music.SongManager;

import constants.AppStrings;
import constants.EncodedStringsA;
import constants.EncodedStringsB;
import constants.UiStrings;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import util.UrlEncoder;

import app.model.Song;
import app.model.SongItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySearch extends AppCompatActivity implements AppStrings {

    /**
     * Replaced by each list setup method and by each successful song response; the text watchers
     * call filter on whichever adapter is current at that moment.
     */
    SongAdapter songAdapter;
    SongManager songManager;
    ImageView searchButton;
    TextView titleView;
    private VideoAdapter videoAdapter;
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ProgressBar progressBar;

    public AdDispatcher adDispatcher;
    /**
     * Online song results: searchSongs clears this list and handleSongResults refills it before a
     * new SongAdapter is built over it.
     */
    public ArrayList<Song> songs = new ArrayList<>();
    /**
     * Video results, final and reused: searchVideos clears it and parseVideos appends to it, so
     * each video search replaces the previous results instead of adding to them.
     */
    private final List<SongItem> songItems = new ArrayList<>();

    private void searchSongs(String query) {
        songs.clear();
        // The adapter from the previous search was built over this same list, so it is detached
        // right after clearing and the list stays empty until the response arrives.
        recyclerView.setAdapter(null);

        // The query is URL-encoded before it goes into the URL, as in the video query.
        String api = EncodedStringsB.encodedLabel06 + UrlEncoder.encode(query) + EncodedStringsB.encodedLabel07 + songManager.getSavedLink();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, api, null,
                object -> handleSongResults(object), error -> onSongsError(error));
        // A new request queue is created on every search; Volley runs the request in the
        // background and delivers the response or error lambda on the main thread.
        Volley.newRequestQueue(this).add(request);
    }

    private void searchVideos(String query) {
        songItems.clear();
        recyclerView.setAdapter(null);
        requestVideos(songManager, query, object -> handleVideoResults(object), error -> onSongsError(error));
    }

    /**
     * The video query, shared with the Video tab; a failed request goes to errorListener.
     */
    public static void requestVideos(SongManager songManager, String query, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The query is URL-encoded before it goes into the URL.
        String url = EncodedStringsB.encodedLabel08 + UrlEncoder.encode(query) + EncodedStringsB.encodedLabel09 + songManager.getSavedSource();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                listener, errorListener);
        // The method is static and has no activity, so the queue is built from the application
        // context.
        Volley.newRequestQueue(App.getAppContext()).add(request);
    }

    PrefsHelper prefsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String mode;
        // A launch with no extras leaves mode null; openMode receives it unchanged.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            mode = null;
        } else {
            mode = extras.getString(UiStrings.tabTagExtra);
        }
        searchButton = findViewById(R.id.btn_src);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        FrameLayout layout = findViewById(R.id.ad_view_container);
        progressBar = findViewById(R.id.spinner);
        searchEditText = findViewById(R.id.editText);
        searchEditText.requestFocus();

        songManager = new SongManager(this);
        prefsHelper = new PrefsHelper(this);
        // The ad type falls back to "1" when the preference has never been saved.
        String adtype = prefsHelper.getString("ads_type", "1");
        adDispatcher = new AdDispatcher(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView = findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(layoutManager);

        titleView = findViewById(R.id.titleTextView);
        titleView.setText(UiStrings.searchHintText);
        // The list starts hidden behind the hint text; the text watchers or the search handlers
        // make it visible.
        recyclerView.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        // The banner is requested only if App.isOnline() reports a connection during onCreate, and
        // nothing here retries it later.
        if (App.isOnline()) adDispatcher.showBannerFor(adtype, layout);
        // openMode runs last because the setup methods use searchEditText, searchButton,
        // recyclerView and songManager, which are all assigned above.
        openMode(mode);
    }

    private void setupAlbum() {
        // Filters the list from SongManager.getFavoriteSongs as the user types. An empty box hides
        // the list and shows the hint again, and filter still runs with the empty string.
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.INVISIBLE);
                }
                songAdapter.filter(s.toString());
            }
        });
        // The adapter is created after the watcher is added, which works because onTextChanged
        // only fires on a later edit, when songAdapter is already set.
        songAdapter = new SongAdapter(this, songManager.getFavoriteSongs());
        recyclerView.setAdapter(songAdapter);
    }

    /**
     * Same filtering behaviour as setupAlbum, but over the list from SongManager.getDatabaseSongs.
     */
    private void setupFavorites() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.INVISIBLE);
                }
                songAdapter.filter(s.toString());
            }
        });
        songAdapter = new SongAdapter(this, songManager.getDatabaseSongs());
        recyclerView.setAdapter(songAdapter);
    }

    private void setupHome() {
        // The keyboard's search action and the button both lead to onSearchClick, so the online
        // song search has one entry point.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        searchButton.setOnClickListener(v -> onSearchClick(v));
    }

    /**
     * Same filtering behaviour as setupAlbum, over the list from SongManager.getLocalSongs.
     */
    private void setupLocal() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.INVISIBLE);
                }
                songAdapter.filter(s.toString());
            }
        });
        songAdapter = new SongAdapter(this, songManager.getLocalSongs());
        recyclerView.setAdapter(songAdapter);
    }

    private void setupVideo() {
        // Mirrors setupHome, but routes both triggers to the video search.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onVideoEditorAction(v, actionId, event));
        searchButton.setOnClickListener(v -> onVideoSearchClick(v));
    }

    private void handleSongResults(JSONObject object) {
        try {
            // Each array entry becomes a Song. A missing key or wrong type throws JSONException
            // and abandons the batch, even if some songs were already added to the list.
            JSONArray array = object.getJSONArray(EncodedStringsA.encodedString05);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Song s = new Song();
                s.setTitle(item.getString(EncodedStringsA.encodedString08));
                // The int is the song's length in milliseconds, shown as mm:ss like the player's
                // position.
                s.setTime(formatTime(item.getInt(EncodedStringsA.encodedString09)));
                String picture = item.getString(EncodedStringsA.encodedString10);
                // The URL is taken from the second element (index 1) of a nested array, so an
                // entry whose array has fewer than two elements throws and ends the parse.
                s.setUrl(item.getJSONObject(EncodedStringsA.encodedString11).getJSONArray(EncodedStringsA.encodedString12).getJSONObject(1).getString(EncodedStringsA.encodedString13));
                JSONObject artist = item.getJSONObject(EncodedStringsA.encodedString14);
                // When the item's own picture is an empty string, the artist's picture is used
                // instead.
                if (picture.isEmpty()) picture = artist.getString(EncodedStringsA.encodedString15);
                s.setLyric(UiStrings.noLyricText);
                s.setArtist(artist.getString(EncodedStringsA.encodedString16));
                s.setImage(picture);
                s.setSource("online");
                songs.add(s);
            }

            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A fresh adapter is built over songs on each successful response, rather than reusing
            // the one searchSongs detached.
            songAdapter = new SongAdapter(this, songs);
            recyclerView.setAdapter(songAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure only the spinner is hidden; the click handler already hid the
            // title, so neither results nor a message appear.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the song and video searches: every kind of VolleyError hides the spinner and shows
     * the same offline message in the title.
     */
    private void onSongsError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(UiStrings.checkInternetText);
    }

    /**
     * Parses a video query's response into songItems; shared with the Video tab.
     */
    public static void parseVideos(JSONObject object, List<SongItem> songItems) throws JSONException {
        // Appends to songItems without clearing it; searchVideos clears the list before its
        // request.
        JSONArray array = object.getJSONArray(EncodedStringsA.encodedString17);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            JSONObject snippet = item.getJSONObject(EncodedStringsA.encodedString18);
            JSONObject idobj = item.getJSONObject(EncodedStringsA.encodedString07);
            SongItem s = new SongItem();
            s.setId(idobj.getString(EncodedStringsA.encodedString21));
            s.setTitle(snippet.getString(EncodedStringsA.encodedString08));
            s.setDate(snippet.getString(EncodedStringsA.encodedString20));
            // The id, title and date are read for every entry, so a missing one throws. An entry
            // whose snippet lacks the key checked here is then skipped without error.
            if (snippet.has(EncodedStringsA.encodedString19)) songItems.add(s);
        }
    }

    private void handleVideoResults(JSONObject object) {
        try {
            parseVideos(object, songItems);

            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            videoAdapter = new VideoAdapter(this, songItems);
            recyclerView.setAdapter(videoAdapter);
            videoAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is handled, by delegating to the button so keyboard and
        // button share one path. Returning false lets the editor also apply its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchButton.performClick();
        }
        return false;
    }
    /**
     * Identical to onEditorAction; which search runs depends on the click listener that setupVideo
     * put on searchButton.
     */
    private boolean onVideoEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchButton.performClick();
        }
        return false;
    }
    private void onSearchClick(View v) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus, and that throws into the
            // catch block, which runs the search once.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
            if (App.isOnline()) {
                titleView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                searchSongs(searchEditText.getText().toString());
            } else titleView.setText(UiStrings.checkInternetText);
            return;
        }
        // Once the keyboard is hidden, the same online check follows: when offline only the title
        // text changes and no request is sent.
        if (App.isOnline()) {
            titleView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            searchSongs(searchEditText.getText().toString());
        } else {
            titleView.setText(UiStrings.checkInternetText);
        }
    }

    /**
     * Mirrors onSearchClick, including the null-focus path through the catch block, but calls
     * searchVideos.
     */
    private void onVideoSearchClick(View v) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
            if (App.isOnline()) {
                titleView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                searchVideos(searchEditText.getText().toString());
            } else titleView.setText(UiStrings.checkInternetText);
            return;
        }
        if (App.isOnline()) {
            titleView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            searchVideos(searchEditText.getText().toString());
        } else {
            titleView.setText(UiStrings.checkInternetText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate; tapping it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Sets up the search behaviour for the screen that opened this activity
    private void openMode(String mode) {
        // mode must not be null, because a switch on a null String throws NullPointerException.
        // That happens when the intent has no extras or no string under UiStrings.tabTagExtra. Unknown
        // values match no case, so no listener is attached and the search box does nothing.
        switch (mode) {
            case "video":
                setupVideo();
                break;
            case "local":
                setupLocal();
                break;
            case "fave":
                setupFavorites();
                break;
            case "album":
                setupAlbum();
                break;
            case "home":
                setupHome();
                break;
            default:
                break;
        }
    }

    private String formatTime(long time) {
        // A new formatter is made on every call. Date treats the value as an instant since the
        // epoch, so with a mm:ss pattern 215000 becomes 03:35.
        SimpleDateFormat f = new SimpleDateFormat(UiStrings.timeFormat, Locale.US);
        return f.format(new Date(time));
    }

}
