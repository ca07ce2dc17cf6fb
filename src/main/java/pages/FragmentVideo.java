/*
 * Fills the video tab from a keyword search. createAdapter returns an empty adapter bound to
 * songItems at once. It starts ActivitySearch.requestVideos only when the app is online and
 * keywords are saved. The callback refills songItems in place and notifies the adapter, so the
 * adapter and this list must stay the same object.
 */
package pages;

import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.App;
import com.jalteren.wakadinali.songs.activity.ActivitySearch;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.adapter.VideoAdapter;
import app.model.SongItem;
import app.music.PrefsHelper;
import app.music.SongManager;
import constants.PreferenceKeys;

/**
 * Video tab: the videos for the keywords AdsManager saved, through the search screen's query; a
 * failed query leaves it empty.
 */
public class FragmentVideo extends FragmentSongs {
    /**
     * Shared by the adapter and the request callback; it is never replaced, only cleared and
     * refilled.
     */
    private final List<SongItem> songItems = new ArrayList<>();

    @Override
    protected RecyclerView.Adapter<?> createAdapter(SongManager songManager) {
        VideoAdapter adapter = new VideoAdapter(requireActivity(), songItems);
        // Null and empty keywords both skip the request, which leaves the adapter with no rows.
        String keywords = new PrefsHelper(requireActivity()).getString(PreferenceKeys.keywordsYoutubeKey, "");
        // Connectivity is checked only once, when the view is created; coming online later starts
        // no query until the view is built again.
        if (App.isOnline() && keywords != null && !keywords.isEmpty()) {
            ActivitySearch.requestVideos(songManager, keywords, object -> {
                try {
                    // Cleared first so that a repeated callback replaces the rows instead of
                    // appending to them.
                    songItems.clear();
                    ActivitySearch.parseVideos(object, songItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the list shows whatever songItems holds at
                // that point.
                adapter.notifyDataSetChanged();
            }, null);
        }
        return adapter;
    }
}
