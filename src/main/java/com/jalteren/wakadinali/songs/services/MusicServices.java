/*
 * Owns one MediaPlayer and one MediaSessionCompat and keeps them in step. Session callbacks play,
 * pause, skip, seek and stop, and every change is published back as session metadata through
 * publish and as playback state through setState. The song is SongManager's queue at index, which
 * starts from the saved current id, wraps around on skip and on completion, and is saved back
 * before each new song. Playback is asynchronous: playCurrent makes a fresh player and reports
 * buffering, and only the prepared listener starts it and sets prepared, which guards every other
 * player call. Browsing returns an empty tree.
 */
package com.jalteren.wakadinali.songs.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.jalteren.wakadinali.songs.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.Song;
import app.music.PrefsHelper;
import app.music.SongManager;
import constants.PreferenceKeys;
import constants.UiStrings;

/**
 * Plays SongManager's queue with MediaPlayer and publishes it through a media session, in the
 * foreground.
 */
public class MusicServices extends MediaBrowserServiceCompat {
    /**
     * An intent with this action makes onStartCommand reload the saved index and start that song.
     */
    public static final String ACTION_PLAY = "com.jalteren.wakadinali.songs.action.PLAY";
    private MediaSessionCompat session;
    private MediaPlayer player;
    /**
     * True only between the prepared callback and the next release; start, pause, seek and
     * position reads happen only while it holds.
     */
    private boolean prepared;
    private SongManager songManager;
    private PrefsHelper prefs;
    /**
     * Position in the queue; playCurrent resets it to 0 when it is out of range.
     */
    private int index;

    private final MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // Resumes a prepared player; otherwise it starts the current song from scratch, which
            // also covers a stopped or never-started service.
            if (player != null && prepared) {
                player.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
            } else {
                playCurrent();
            }
        }

        @Override
        public void onPause() {
            // Pausing while paused or buffering is ignored, so no state is published.
            if (player != null && prepared && player.isPlaying()) {
                player.pause();
                setState(PlaybackStateCompat.STATE_PAUSED);
            }
        }

        @Override
        public void onSkipToNext() {
            skip(1);
        }

        @Override
        public void onSkipToPrevious() {
            skip(-1);
        }

        @Override
        public void onSeekTo(long pos) {
            if (player != null && prepared) {
                // The state is published once the seek has completed.
                player.seekTo((int) pos);
            }
        }

        @Override
        public void onStop() {
            // The player is released before STOPPED is published, so setState reports position 0.
            release();
            setState(PlaybackStateCompat.STATE_STOPPED);
            // true also removes the notification.
            stopForeground(true);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        songManager = new SongManager(this);
        prefs = new PrefsHelper(this);
        session = new MediaSessionCompat(this, "MusicServices");
        session.setCallback(sessionCallback);
        setSessionToken(session.getSessionToken());
        session.setActive(true);
        // Metadata from the start: the mini player shows the saved song, or that none is selected.
        index = songManager.getCurrentMusicId();
        List<Song> queue = songManager.getQueue();
        // A saved id past the end of the queue publishes the no-song placeholder instead of a
        // song.
        publish(index < queue.size() ? queue.get(index) : null, 0);
        // STATE_NONE with position 0 until something plays.
        setState(PlaybackStateCompat.STATE_NONE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service enters the foreground on every start command, whatever the action.
        startForeground(1, buildNotification());
        if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
            index = songManager.getCurrentMusicId();
            playCurrent();
        }
        // Not sticky, so a service killed by the system is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        // Channels exist only from Android O; creating an existing channel again just updates its
        // name and description, so repeating this on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(UiStrings.playbackChannelId, UiStrings.mediaPlaybackTitle, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(UiStrings.mediaPlaybackDescription);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // The title is read back from the session, so it shows whatever publish set last.
        MediaMetadataCompat metadata = session.getController().getMetadata();
        return new NotificationCompat.Builder(this, UiStrings.playbackChannelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(metadata == null ? null : metadata.getText(MediaMetadataCompat.METADATA_KEY_TITLE))
                .build();
    }

    private void skip(int step) {
        int size = songManager.getQueue().size();
        if (size > 0) {
            // The double modulo keeps the result non-negative. With size 5, index 0 and step -1,
            // (-1 % 5 + 5) % 5 = 4; index 4 with step 1 gives 0.
            index = ((index + step) % size + size) % size;
            playCurrent();
        }
    }

    private void playCurrent() {
        ArrayList<Song> queue = songManager.getQueue();
        if (queue.isEmpty()) {
            return;
        }
        // The queue may have shrunk since index was set.
        if (index >= queue.size()) {
            index = 0;
        }
        // Saved first, so SongManager's current id, which the player screen reads, matches the
        // song now loading.
        songManager.saveMusicId(index);
        Song song = queue.get(index);
        // The old player is released before a new one is made, so two never exist at once and
        // prepared is reset.
        release();
        player = new MediaPlayer();
        // The duration is known only after preparing, so metadata is published a second time here
        // with it.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            publish(song, mp.getDuration());
            setState(PlaybackStateCompat.STATE_PLAYING);
        });
        // Completion wraps from the last song back to the first.
        player.setOnCompletionListener(mp -> skip(1));
        // After a seek, publishes the new position as playing or paused, according to the player's
        // actual state.
        player.setOnSeekCompleteListener(mp -> setState(mp.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED));
        // Stored for every new player, since each MediaPlayer has its own audio session id.
        prefs.putInt(PreferenceKeys.audioSessionIdKey, player.getAudioSessionId());
        // Title and artist go out at once with duration 0, before buffering ends.
        publish(song, 0);
        // The notification follows each change of song.
        startForeground(1, buildNotification());
        try {
            // Any source other than "local" streams from the url.
            player.setDataSource("local".equals(song.getSource()) ? song.getPath() : song.getUrl());
            player.prepareAsync();
            // Buffering is published only after prepareAsync has returned without throwing.
            setState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            release();
            setState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset even when there was no player.
        prepared = false;
    }

    private void publish(Song song, long duration) {
        // With no song, the placeholder title from PreferenceKeys and an empty artist are
        // published.
        String title = song == null ? PreferenceKeys.noSelectedSongText : song.getTitle();
        // A local song's artist is its path.
        String artist = song == null ? "" : song.getArtist() != null ? song.getArtist() : song.getPath() != null ? song.getPath() : "";
        session.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build());
    }

    private void setState(int state) {
        // An unprepared player is never asked for its position; 0 is reported instead.
        long position = player != null && prepared ? player.getCurrentPosition() : 0;
        // Speed is 1 only while playing, so clients that extrapolate see the position stand still
        // otherwise; all five actions are always advertised, whatever the state.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_STOP)
                .setState(state, position, state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f)
                .build());
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Every caller gets the same root, with no extras.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Always an empty list, so clients work through the session and not through browsing.
        result.sendResult(new ArrayList<>());
    }

    @Override
    public void onDestroy() {
        // The player is released before the session.
        release();
        session.release();
        super.onDestroy();
    }
}
