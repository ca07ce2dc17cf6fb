/*
 * Supplies FragmentSongs with SongManager's database songs instead of another list. Each resume
 * replaces the list's adapter with one built from a new SongManager, so the rows are rebuilt
 * rather than updated in place.
 */
package pages;

import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.R;

import java.util.ArrayList;

import app.model.Song;
import app.music.SongManager;

/**
 * Favourites tab: the saved songs, read afresh each time the page comes back into view.
 */
public class FragmentFavorite extends FragmentSongs {

    @Override
    protected ArrayList<Song> loadSongs(SongManager songManager) {
        return songManager.getDatabaseSongs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player may have saved a favourite while this page was out of view.
        ((RecyclerView) requireView().findViewById(R.id.recycleview)).setAdapter(createAdapter(new SongManager(requireActivity())));
    }
}
