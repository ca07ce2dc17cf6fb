package pages;

import java.util.ArrayList;

import app.model.Song;
import app.music.SongManager;

/**
 * Favourites tab: the saved songs, read afresh each time the view is made.
 */
public class FragmentFavorite extends FragmentSongs {

    @Override
    protected ArrayList<Song> loadSongs(SongManager songManager) {
        return songManager.getDatabaseSongs();
    }
}
