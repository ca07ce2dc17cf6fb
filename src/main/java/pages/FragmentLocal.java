/*
 * Lists the songs SongManager.getLocalSongs returns, reusing all of FragmentSongs' view setup by
 * overriding only loadSongs.
 */
package pages;

import java.util.ArrayList;

import app.model.Song;
import app.music.SongManager;

/**
 * Local tab: the songs found on the device, with the bundled ones.
 */
public class FragmentLocal extends FragmentSongs {

    @Override
    protected ArrayList<Song> loadSongs(SongManager songManager) {
        return songManager.getLocalSongs();
    }
}
