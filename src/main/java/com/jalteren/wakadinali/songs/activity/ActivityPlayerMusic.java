/*
 * Connects to MusicServices through a MediaBrowserCompat. Once connected, it drives playback only
 * through a MediaControllerCompat, whose callback repaints the title, artist, play button and
 * lyrics. Lyrics come from SongManager's saved queue and current index rather than from the
 * session, and they are parsed into Lyric rows once per distinct lyric text. A handler tick
 * redraws the lyric list every second, keeping the rows in step with the playback clock that
 * getCurrentTime reads. getCurrentTime tolerates the controller being null before connection and
 * then reports position 0.
 */
package com.jalteren.wakadinali.songs.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.R;
import com.jalteren.wakadinali.songs.services.MusicServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adapter.LyricAdapter;
import app.model.Lyric;
import app.model.Song;
import app.music.SongManager;
import app.music.UiHelper;
import constants.UiStrings;

/**
 * The player screen: the playing song, its controls, its timed lyrics, favourite and equalizer.
 */
public class ActivityPlayerMusic extends AppCompatActivity {
    /**
     * Matches a trimmed line such as "[01:23.45] Hello": group 1 is "01:23", the fraction is
     * dropped, and group 2 is the text after any spaces. Minutes and seconds need exactly two
     * digits each, so "[1:23]" is skipped.
     */
    private static final Pattern TIMED_LINE = Pattern.compile("\\[(\\d{2}:\\d{2})(?:\\.\\d+)?\\]\\s*(.*)");
    /**
     * A main-looper handler, so the tick touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Lyric> lyrics = new ArrayList<>();
    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat controller;
    private SongManager songManager;
    private TextView titleText;
    private TextView artistText;
    private RecyclerView lyricList;
    private LyricAdapter lyricAdapter;
    /**
     * The lyric text last parsed, so showSong can skip reparsing when the metadata changes but the
     * song's lyric does not.
     */
    private String lyricSource;

    /**
     * Re-posts itself every second until onDestroy removes it, and each time redraws every row
     * rather than one.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            lyricAdapter.notifyDataSetChanged();
            handler.postDelayed(this, 1000);
        }
    };

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            showSong(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            showState(state);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_music);
        songManager = new SongManager(this);
        titleText = findViewById(R.id.player_title);
        artistText = findViewById(R.id.player_artist);
        lyricList = findViewById(R.id.lyric_list);
        lyricList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        lyricAdapter = new LyricAdapter(this, lyrics);
        lyricList.setAdapter(lyricAdapter);
        findViewById(R.id.btn_play).setOnClickListener(v -> {
            // A null state, where nothing has been published yet, counts as not playing, so the
            // press sends play.
            PlaybackStateCompat state = controller.getPlaybackState();
            if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                controller.getTransportControls().pause();
            } else {
                controller.getTransportControls().play();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(v -> controller.getTransportControls().skipToNext());
        findViewById(R.id.btn_previous).setOnClickListener(v -> controller.getTransportControls().skipToPrevious());
        findViewById(R.id.btn_favorite).setOnClickListener(v -> {
            // Takes the queue entry at the saved index, the same one MusicServices stores through
            // saveMusicId before playing it; SongDatabase ignores a second save of the same url.
            songManager.saveSong(currentSong());
            new UiHelper(this).showToast(currentSong().getTitle());
        });
        findViewById(R.id.btn_equalizer).setOnClickListener(v -> startActivity(new Intent(this, ActivityEqualizer.class)));
        // The final null is the root-hints bundle; the connection is asynchronous, so controller
        // stays null until onConnected runs.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicServices.class), new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                controller = new MediaControllerCompat(ActivityPlayerMusic.this, mediaBrowser.getSessionToken());
                MediaControllerCompat.setMediaController(ActivityPlayerMusic.this, controller);
                // The callback is registered first and the current metadata and state are read
                // next, so the screen is right even if nothing changes afterwards.
                controller.registerCallback(controllerCallback);
                showSong(controller.getMetadata());
                showState(controller.getPlaybackState());
            }
        }, null);
        mediaBrowser.connect();
        handler.postDelayed(tick, 1000);
    }

    private Song currentSong() {
        // The queue must be non-empty and the saved id within range, otherwise get throws.
        return songManager.getQueue().get(songManager.getCurrentMusicId());
    }

    private void showSong(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        titleText.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_TITLE));
        artistText.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // An empty queue gives null lyric text, which parses to the single placeholder line.
        String lyric = songManager.getQueue().isEmpty() ? null : currentSong().getLyric();
        // When lyricSource is null, on the first call or after a song with no lyric, the text is
        // always reparsed; equal text skips clearing and refilling the list.
        if (lyricSource != null && lyricSource.equals(lyric)) {
            return;
        }
        lyricSource = lyric;
        lyrics.clear();
        // parseLyrics never returns an empty list, so the adapter always has at least one row.
        lyrics.addAll(parseLyrics(lyric));
        lyricAdapter.notifyDataSetChanged();
    }

    /**
     * The play button shows pause while playing and play otherwise, as the mini player does.
     */
    private void showState(PlaybackStateCompat state) {
        ((ImageView) findViewById(R.id.btn_play)).setImageResource(state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING ? R.drawable.app_pause : R.drawable.app_play);
    }

    /**
     * Each "[mm:ss.xx] text" line is one Lyric; text without timed lines gives the one line
     * noLyricsTryMoreText.
     */
    static List<Lyric> parseLyrics(String text) {
        List<Lyric> list = new ArrayList<>();
        if (text != null) {
            // The split is on \n only; trim then removes a trailing \r before matching.
            for (String line : text.split("\n")) {
                Matcher m = TIMED_LINE.matcher(line.trim());
                // Untimed lines, such as headers, are dropped rather than shown.
                if (m.matches()) {
                    list.add(new Lyric(m.group(1), m.group(2)));
                }
            }
        }
        if (list.isEmpty()) {
            // The empty time marks the placeholder row.
            list.add(new Lyric("", UiStrings.noLyricsTryMoreText));
        }
        return list;
    }

    /**
     * The playing position, formatted with UiStrings.timeFormat.
     */
    public String getCurrentTime() {
        // Without a controller or a state, the position stays 0.
        long position = 0;
        PlaybackStateCompat state = controller == null ? null : controller.getPlaybackState();
        if (state != null) {
            position = state.getPosition();
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // The session publishes a position only when the state changes, so the time
                // elapsed since that update, times the speed, is added. Example: 10000 ms
                // published 2500 ms ago at speed 1 gives 12500 ms.
                position += (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
            }
        }
        // Formatting a Date built from milliseconds in UTC turns the position into a clock time
        // with no time-zone shift; with an mm:ss pattern, 65000 ms reads 01:05.
        SimpleDateFormat format = new SimpleDateFormat(UiStrings.timeFormat, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(position));
    }

    public void setCurrentLyric(int position) {
        // Posted so the scroll runs after the list's pending layout.
        lyricList.post(() -> lyricList.scrollToPosition(position));
    }

    @Override
    protected void onDestroy() {
        // The tick is removed first so it cannot run on a destroyed screen.
        handler.removeCallbacks(tick);
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
        super.onDestroy();
    }
}
