/*
 * Shows a song list in a vertical RecyclerView and lets subclasses choose what fills it. Each time
 * the view is created, onCreateView makes a new SongManager and passes it to createAdapter. By
 * default createAdapter wraps the result of loadSongs in a SongAdapter. A subclass overrides
 * loadSongs to change only the source of the songs, or overrides createAdapter to replace the
 * adapter entirely.
 */
package pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.R;

import java.util.ArrayList;

import app.adapter.SongAdapter;
import app.model.Song;
import app.music.SongManager;

/**
 * Songs tab: the online songs. The Local, Video and Favourites tabs list theirs the same way.
 */
public class FragmentSongs extends Fragment {

    /**
     * Default source for the tab; it is read again every time the view is created, because
     * createAdapter calls it from onCreateView.
     */
    protected ArrayList<Song> loadSongs(SongManager songManager) {
        return songManager.getOnlineSongs();
    }

    /**
     * requireActivity throws when the fragment is not attached; onCreateView calls this while it
     * is attached.
     */
    protected RecyclerView.Adapter<?> createAdapter(SongManager songManager) {
        return new SongAdapter(requireActivity(), loadSongs(songManager));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_songs, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        // The SongManager is built per view and handed down, so subclasses never create their own.
        recyclerView.setAdapter(createAdapter(new SongManager(requireActivity())));
        return rootView;
    }
}
