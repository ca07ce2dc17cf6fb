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

import com.jalteren.wakadinali.songs.App;
import com.jalteren.wakadinali.songs.R;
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
 * Video tab: the videos for the keywords AdsManager saved, through the search screen's query.
 */
public class FragmentVideo extends Fragment {
    private final List<SongItem> songItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_songs, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        VideoAdapter adapter = new VideoAdapter(requireActivity(), songItems);
        recyclerView.setAdapter(adapter);
        String keywords = new PrefsHelper(requireActivity()).getString(PreferenceKeys.keywordsYoutubeKey, "");
        if (App.isOnline() && keywords != null && !keywords.isEmpty()) {
            ActivitySearch.requestVideos(new SongManager(requireActivity()), keywords, object -> {
                try {
                    songItems.clear();
                    ActivitySearch.parseVideos(object, songItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            });
        }
        return rootView;
    }
}
