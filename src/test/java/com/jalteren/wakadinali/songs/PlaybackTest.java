/*
 * Drives playback end to end under Robolectric: the music service and its media session, the
 * foreground notification, the mini player in Main, the player screen with its timed lyrics, and
 * the equalizer. ShadowMediaPlayer reports every source as 10000 ms long with a 100 ms preparation
 * delay, so the tests advance the main looper by fixed amounts to get past preparation, position
 * ticks and the end of a track. play() hands a queue to SongManager.playSongs, runs the service
 * start it requested, and idles 200 ms so the first song is prepared and playing.
 */
package com.jalteren.wakadinali.songs;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.activity.ActivityEqualizer;
import com.jalteren.wakadinali.songs.activity.ActivityPlayerMusic;
import com.jalteren.wakadinali.songs.activity.ActivitySearch;
import com.jalteren.wakadinali.songs.services.MusicServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model.Song;
import app.music.PrefsHelper;
import app.music.SongManager;
import constants.PreferenceKeys;
import constants.UiStrings;
import host.AudioEffects;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private MusicServices service;

    @Before
    public void setUp() {
        // Every data source gets a 10000 ms duration and a 100 ms preparation delay; the provider
        // is installed before the service is bound, so the first source already uses it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 100));
        Device.newProcess();
        Device.offline();
        service = Device.bindMusicService();
    }

    private static Song song(String title, String lyric) {
        Song s = new Song();
        s.setTitle(title);
        // Each title gets its own URL; with the provider above, every one of them plays for 10000
        // ms.
        s.setUrl("https://example.org/" + title + ".mp3");
        s.setPath("Singles");
        s.setSource("online");
        s.setLyric(lyric);
        return s;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void play(int position, Song... songs) {
        ArrayList<Song> list = new ArrayList<>();
        for (Song s : songs) list.add(s);
        new SongManager(Device.app()).playSongs(position, list);
        // Runs the service start that playSongs requested; the 200 ms idle then covers the 100 ms
        // preparation.
        Device.runStartedServices();
        idle(200);
    }

    private static String title(MediaControllerCompat c) {
        return c.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    private String notificationTitle() {
        // The title of the last notification passed to startForeground.
        return shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was created from, so icons are compared by resource and not
        // by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void serviceStartsWithMetadataAndPlaysTheQueueToItsNextSong() {
        MediaControllerCompat controller = new MediaControllerCompat(Device.app(), service.getSessionToken());
        // Before anything plays, the session already has metadata, with noSelectedSongText as its
        // title.
        assertEquals(PreferenceKeys.noSelectedSongText, title(controller));
        play(0, song("One", null), song("Two", null));
        assertEquals("One", title(controller));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        // Once playing, the service has stored its player's audio session id; 0 is the default
        // read back when nothing was saved.
        assertNotEquals(0, new PrefsHelper(Device.app()).getInt(PreferenceKeys.audioSessionIdKey, 0));
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        assertEquals("One", notificationTitle());
        // 10000 ms is the whole length of "One", so playback moves on to "Two", which is queue
        // index 1.
        idle(10000);
        assertEquals("Two", title(controller));
        assertEquals("Two", notificationTitle());
        assertEquals(1, new SongManager(Device.app()).getCurrentMusicId());
        // Skipping past the last song wraps around to the first.
        controller.getTransportControls().skipToNext();
        idle(200);
        assertEquals("One", title(controller));
    }

    @Test
    public void miniPlayerShowsPlayingSongAndTogglesPlayPause() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Starts at index 1, so the mini player shows "Two", the path "Singles", and a progress
        // maximum equal to the 10000 ms duration.
        play(1, song("One", null), song("Two", null));
        assertEquals("Two", ((TextView) main.findViewById(R.id.XtextView1)).getText().toString());
        assertEquals("Singles", ((TextView) main.findViewById(R.id.XtextView2)).getText().toString());
        assertEquals(10000, ((ProgressBar) main.findViewById(R.id.progressBar)).getMax());
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        // Each click goes through the media session; the 10 ms idle lets the new state arrive
        // before it is read.
        main.findViewById(R.id.XbtnPlay).performClick();
        idle(10);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        main.findViewById(R.id.XbtnPlay).performClick();
        idle(10);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        main.findViewById(R.id.XbtnSearch).performClick();
        assertEquals(ActivitySearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With a queue and the device offline, Xbutton1 opens the player without an interstitial.
        main.findViewById(R.id.Xbutton1).performClick();
        assertEquals(ActivityPlayerMusic.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void miniPlayerConnectedBeforeAnySongPlaysTheQueueFollowsItAndLetsGoWithItsView() throws Exception {
        // Reaches the service's private "session" field by reflection, so renaming that field
        // breaks this test. Clearing the metadata puts the session back in a state where no song
        // was ever set, and the mini player connects to that.
        Field session = MusicServices.class.getDeclaredField("session");
        session.setAccessible(true);
        ((MediaSessionCompat) session.get(service)).setMetadata(null);
        // A queue is set but nothing is played; the mini player's play button must start it.
        new SongManager(Device.app()).setQueue(new ArrayList<>(List.of(song("One", null))));
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        idle(10);
        main.get().findViewById(R.id.XbtnPlay).performClick();
        idle(200);
        assertEquals("One", ((TextView) main.get().findViewById(R.id.XtextView1)).getText().toString());
        // Destroying Main must release its service connection, which leaves exactly one unbound
        // connection recorded.
        main.pause().stop().destroy();
        idle(10);
        assertEquals(1, shadowOf(Device.app()).getUnboundServiceConnections().size());
    }

    @Test
    public void miniPlayerWithAnEmptyQueueGivesTheToastOrOpensTheFavourites() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Empty queue and no saved songs: the click shows the toast and opens nothing.
        main.findViewById(R.id.Xbutton1).performClick();
        assertEquals("No music found in device, try Sync in options.", ShadowToast.getTextOfLatestToast());
        // After a song is saved, the same click opens the player.
        new SongManager(Device.app()).saveSong(song("Kept", null));
        main.findViewById(R.id.Xbutton1).performClick();
        assertEquals(ActivityPlayerMusic.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerShowsSongHighlightsTheTimedLyricAndSavesTheFavourite() {
        // Lyric lines in [mm:ss.xx] form: "first line" at 0 s and "second line" at 5 s.
        play(0, song("One", "[00:00.00] first line\n[00:05.00] second line"));
        ActivityPlayerMusic player = Robolectric.buildActivity(ActivityPlayerMusic.class).setup().get();
        // play already idled 200 ms, 100 of them preparing, so after 5000 ms more the position is
        // about 5100 ms, shown as "00:05". The pause icon shows while the song plays.
        idle(5000);
        assertEquals("One", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        assertEquals("00:05", player.getCurrentTime());
        assertEquals(R.drawable.app_pause, icon(player.findViewById(R.id.btn_play)));
        // Rows take their colour when they are bound again, at the next tick.
        idle(1000);
        RecyclerView list = player.findViewById(R.id.lyric_list);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text1);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text1);
        assertEquals("second line", second.getText().toString());
        // The line whose time, 5 s, was reached most recently is drawn in accentColor, and the
        // earlier line in textColorSubTitle.
        assertEquals(player.getColor(R.color.accentColor), second.getCurrentTextColor());
        assertEquals(player.getColor(R.color.textColorSubTitle), first.getCurrentTextColor());

        // The favourite button stores the playing song in the database.
        player.findViewById(R.id.btn_favorite).performClick();
        assertEquals("One", new SongManager(player).getDatabaseSongs().get(0).getTitle());
        player.findViewById(R.id.btn_equalizer).performClick();
        assertEquals(ActivityEqualizer.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        player.findViewById(R.id.btn_play).performClick();
        idle(10);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, MediaControllerCompat.getMediaController(player).getPlaybackState().getState());
        assertEquals(R.drawable.app_play, icon(player.findViewById(R.id.btn_play)));
        // Seeking while paused moves the position to 2000 ms, shown as "00:02", and it stays
        // there.
        MediaControllerCompat.getMediaController(player).getTransportControls().seekTo(2000);
        idle(10);
        assertEquals("00:02", player.getCurrentTime());
    }

    @Test
    public void songWithoutTimedLinesShowsTheOneLine() {
        // Lyrics with no time stamps give a single row with noLyricsTryMoreText instead of the
        // words.
        play(0, song("One", "plain words"));
        ActivityPlayerMusic player = Robolectric.buildActivity(ActivityPlayerMusic.class).setup().get();
        idle(100);
        RecyclerView list = player.findViewById(R.id.lyric_list);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView line = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text1);
        assertEquals(UiStrings.noLyricsTryMoreText, line.getText().toString());
    }

    @Test
    public void equalizerKeepsEachPresetApartAndFlatResetsIt() {
        ActivityEqualizer eq = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        SeekBar band = eq.findViewById(R.id.slider_1);
        Spinner presets = eq.findViewById(R.id.spinner);
        idle(10);
        // A band slider starts at 50.
        assertEquals(50, band.getProgress());
        band.setProgress(75);
        // The value is stored under profileKey, the preset index, bandText and the band index.
        // Here progress 75 is saved as 750 for preset 0, band 0.
        assertEquals(750, new PrefsHelper(eq).getInt(PreferenceKeys.profileKey + 0 + UiStrings.bandText + 0, 0));
        // Preset 1 shows its own stored value, 50, and returning to preset 0 brings back 75,
        // because each preset has its own keys.
        presets.setSelection(1);
        idle(10);
        assertEquals(50, band.getProgress());
        presets.setSelection(0);
        idle(10);
        assertEquals(75, band.getProgress());
        eq.findViewById(R.id.flat).performClick();
        assertEquals(50, band.getProgress());
        // The default of -1 shows that Flat wrote 0 for the key rather than removing it; the
        // slider reads 50 again.
        assertEquals(0, new PrefsHelper(eq).getInt(PreferenceKeys.profileKey + 0 + UiStrings.bandText + 0, -1));
    }

    @Test
    public void equalizerWithFewerBandsTurnsOnAndReleasesItsEffects() {
        // bands and released are static, shared by every test, so the finally block restores 5
        // bands.
        AudioEffects.bands = 3;
        try {
            ActivityEqualizer eq = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
            int released = AudioEffects.released;
            ((SwitchCompat) eq.findViewById(R.id.enabled)).setChecked(true);
            // Turning the switch on releases exactly one more effect.
            assertEquals(released + 1, AudioEffects.released);
        } finally {
            AudioEffects.bands = 5;
        }
    }
}
