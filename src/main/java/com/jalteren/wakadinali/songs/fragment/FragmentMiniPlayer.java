/*
 * Runs the mini player bar that follows playback in MusicServices through a MediaBrowserCompat.
 * onCreateView binds the views and connects the browser; once connected, a MediaControllerCompat
 * is built and attached to the activity, and its callback pushes metadata and playback-state
 * changes into the title, artist, play icon, equalizer and progress bar. While playing, a
 * single-thread scheduler ticks once per second and posts a progress refresh to the main thread,
 * and the position between state updates is extrapolated from elapsed time. Tapping the bar opens
 * the full player, with an interstitial on every third open when online. onDestroyView unregisters
 * the callback and disconnects, and onDestroy shuts the scheduler down.
 */
package com.jalteren.wakadinali.songs.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalteren.wakadinali.songs.App;
import com.jalteren.wakadinali.songs.Main;
import com.jalteren.wakadinali.songs.R;
import com.jalteren.wakadinali.songs.activity.ActivityPlayerMusic;
import com.jalteren.wakadinali.songs.services.MusicServices;
import com.safedk.android.utils.Logger;

import eu.gsottbauer.equalizerview.EqualizerView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import constants.AdCompletionCallback;

import app.music.PrefsHelper;
import app.music.SongManager;
import app.music.UiHelper;

public class FragmentMiniPlayer extends Fragment {
    /**
     * Only schedules ticks; all view work is handed to the main-thread handler below.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    public  ImageView searchButton;
    /**
     * Latest state from the controller; updateProgress reads its position, speed and update time.
     */
    PlaybackStateCompat playbackState = null;
    EqualizerView equalizerView;
    private TextView titleText;
    private TextView artistText;
    private ImageView playButton;
    private ProgressBar progressBar;
    private ProgressBar spinner;
    private MediaBrowserCompat mediaBrowser;
    private SongManager songManager;
    /**
     * Handle of the current repeating tick, kept so it can be cancelled before a new one starts.
     */
    private ScheduledFuture<?> progressTask;
    /**
     * Track length in milliseconds, used as the progress bar maximum.
     */
    private int duration;
    /**
     * Counts opens since the last interstitial and cycles through 0, 1, 2.
     */
    private int openCount;
    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    /**
     * Null metadata is ignored. A state change refreshes the bar right away instead of waiting for
     * the next tick.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                updateMetadata(metadata);
                updateDuration(metadata);
            }
        }
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updatePlaybackState(state);
            updateProgress();
        }
    };
    private String consoleTag = "MusicDockConsole";
    /**
     * After connecting, the controller is wired up and MusicServices is started as a foreground
     * service; a RemoteException from building the controller skips both steps.
     */
    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                connectController(mediaBrowser.getSessionToken());
                ContextCompat.startForegroundService(requireActivity(), new Intent(requireActivity(), MusicServices.class));
            } catch (RemoteException ignored) {
            }
        }
    };

    private void connectController(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat controller = new MediaControllerCompat(requireActivity(), token);
        // Attaching the controller to the activity lets the play button find it with
        // getMediaController.
        MediaControllerCompat.setMediaController(requireActivity(), controller);
        // Registered before the current values are read, so any later change still reaches the
        // fragment.
        controller.registerCallback(controllerCallback);
        // With no metadata yet, the callback brings the first song when the service loads it.
        if (controller.getMetadata() == null) {
            return;
        }
        PlaybackStateCompat state = controller.getPlaybackState();
        updateMetadata(controller.getMetadata());
        updatePlaybackState(state);
        MediaMetadataCompat metadata = controller.getMetadata();
        if (metadata != null) {
            updateMetadata(metadata);
        }
        updateDuration(metadata);
        updateProgress();
        // Both playing and buffering start the ticker here; later buffering updates from the
        // callback stop it instead.
        if (state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            startProgressUpdates();
        }
    }

    private void startProgressUpdates() {
        // Cancelling first keeps at most one repeating task alive.
        stopProgressUpdates();
        // After onDestroy shuts the executor down, scheduling is skipped.
        if (!executor.isShutdown()) {
            // First tick after 100 ms, then every 1000 ms.
            progressTask = executor.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            handler.post(updateProgressRunnable);
                        }
                    }, 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressUpdates() {
        if (progressTask != null) {
            // Passing false lets a tick already running finish but prevents further ones.
            progressTask.cancel(false);
        }
    }

    private void openPlayer() {
        // With an empty queue nothing opens and a toast is shown instead.
        if (!songManager.getQueue().isEmpty()) {
            // Every third open goes through an ad when ads are enabled.
            if (App.isOnline() && openCount == 2) {
                ((Main) requireActivity()).adManager.showInterstitialFor(((Main) requireActivity()).adType,
                        new AdCompletionCallback() {
                            @Override
                            public void onComplete() {
                                openCount = 0;
                                Intent i = new Intent(requireActivity(), ActivityPlayerMusic.class);
                                startFragmentActivity(FragmentMiniPlayer.this, i);
                            }
                        });
            } else {
                // When offline at openCount 2, the increment reaches 3 and wraps to 0, so the
                // cycle restarts without an ad.
                if (++openCount >= 3) {
                    openCount = 0;
                }
                Intent i = new Intent(requireActivity(), ActivityPlayerMusic.class);
                startFragmentActivity(FragmentMiniPlayer.this, i);
            }
        } else {
            new UiHelper(requireActivity()).showToast("No music found in device, try Sync in options.");
        }
    }

    private void updateDuration(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        // The duration is read as a long and cast to int, in the same millisecond unit as the
        // position set in updateProgress.
        duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        progressBar.setMax(duration);
    }

    private void updateMetadata(MediaMetadataCompat metadata) {
        titleText.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_TITLE));
        // Removes a storage path prefix that may appear in the artist text.
        artistText.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_ARTIST).toString().replace("/storage/emulated/0", ""));
    }

    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        // Stored before the switch, so updateProgress uses it even for states the switch does not
        // handle.
        playbackState = state;
        Drawable pauseD = ContextCompat.getDrawable(App.getAppContext(), R.drawable.app_pause);
        Drawable playD = ContextCompat.getDrawable(App.getAppContext(), R.drawable.app_play);
        // The spinner is hidden only on PLAYING, so once shown by buffering it stays until
        // playback resumes.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                startProgressUpdates();
                spinner.setVisibility(View.GONE);
                playButton.setImageDrawable(pauseD);
                equalizerView.animateBars();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
                stopProgressUpdates();
                equalizerView.stopBars();
                // falls through
            case PlaybackStateCompat.STATE_NONE:
                // PAUSED and STOPPED fall through to here after halting the ticker and bars; NONE
                // only swaps the icon.
                playButton.setImageDrawable(playD);
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                // Buffering leaves the play icon as it was and shows the spinner.
                stopProgressUpdates();
                spinner.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateProgress() {
        if (playbackState == null) {
            return;
        }
        long cp = playbackState.getPosition();
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Extrapolate the position from the time passed since the last state update.
            int timeDelta = (int) (SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime());
            // Example: position 30,000 ms, last update 2,000 ms ago, speed 1.0 gives 32,000 ms.
            cp = (long) (cp + timeDelta * playbackState.getPlaybackSpeed());
        }
        // Cast to int to match the progress bar, whose maximum is the duration from
        // updateDuration.
        progressBar.setProgress((int) cp);
    }

    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mini_player, container, false);
        // The ad counter restarts each time the view is recreated.
        openCount = 0;
        titleText = rootView.findViewById(R.id.XtextView1);
        artistText = rootView.findViewById(R.id.XtextView2);
        playButton = rootView.findViewById(R.id.XbtnPlay);
        searchButton = rootView.findViewById(R.id.XbtnSearch);
        progressBar = rootView.findViewById(R.id.progressBar);
        spinner = rootView.findViewById(R.id.spinner);
        Button openMiniPlayer = rootView.findViewById(R.id.Xbutton1);
        titleText.setSelected(true);
        this.equalizerView = rootView.findViewById(R.id.lazy_eq);
        // Layer index 1 of the progress drawable is tinted with the user's accent color.
        LayerDrawable d = (LayerDrawable) progressBar.getProgressDrawable();
        d.getDrawable(1).setColorFilter(ContextCompat.getColor(requireActivity(), new UiHelper(requireActivity()).getAccentColor(new PrefsHelper(requireActivity()))), PorterDuff.Mode.SRC_IN);
        songManager = new SongManager(requireActivity());
        openMiniPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayer();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between pause and play according to the controller's current state and
                // does nothing while the queue is empty.
                if (!songManager.getQueue().isEmpty()) {
                    MediaControllerCompat controller = MediaControllerCompat.getMediaController(requireActivity());
                    if (controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                        controller.getTransportControls().pause();
                    } else {
                        controller.getTransportControls().play();
                    }
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Main) requireActivity()).openSearch();
            }
        });
        // A new browser is created and connected every time the view is created; onDestroyView
        // disconnects it.
        mediaBrowser = new MediaBrowserCompat(requireActivity(), new ComponentName(requireActivity(), MusicServices.class), connectionCallback, null);
        // Connecting is asynchronous; the UI fills in when onConnected runs.
        mediaBrowser.connect();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The browser and the callback that onCreateView's connection set up go with the view.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(requireActivity());
        // The controller is absent if the browser never connected.
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressUpdates();
        // After shutdown, startProgressUpdates no longer schedules anything.
        executor.shutdown();
    }

    /**
     * onStart and onStop only call the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
