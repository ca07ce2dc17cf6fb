/*
 * Binds each Lyric of a list into an item_lyric row, showing its time and text, and highlights the
 * line whose time equals the player activity's current time. Each bind compares the row's time
 * against the activity, records a match in selectedPosition and reports it back through
 * setCurrentLyric, so the highlight follows whichever row was last bound while its time matched.
 */
package app.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.R;
import com.jalteren.wakadinali.songs.activity.ActivityPlayerMusic;

import java.util.List;

import app.model.Lyric;

public class LyricAdapter extends RecyclerView.Adapter<LyricAdapter.LyricHolder> {

    private ActivityPlayerMusic activity;
    private int selectedPosition;
    private List<Lyric> lyrics;

    public LyricAdapter(ActivityPlayerMusic activity, List<Lyric> lyricList) {
        this.activity = activity;
        lyrics = lyricList;
    }

    @Override
    public void onBindViewHolder(LyricHolder holder, int position) {
        holder.itemView.setTag(lyrics.get(position));
        Lyric lyric = lyrics.get(position);
        holder.titleText.setText(lyric.getTime());
        holder.subtitleText.setText(lyric.getText());

        // Exact string match on the time; a row becomes selected only if it is bound while the two
        // times are equal.
        if (activity.getCurrentTime().equals(lyric.getTime())) {
            selectedPosition = position;
            activity.setCurrentLyric(position);
        }
        // Only the row being bound is recoloured; other rows keep the colour their last bind gave
        // them.
        if (selectedPosition == position) {
            // Context.getColor(int) needs API 23, so on older devices both branches leave the text
            // colour unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            holder.subtitleText.setTextColor(activity.getColor(R.color.accentColor));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

        } else {
            holder.subtitleText.setTextColor(activity.getColor(R.color.textColorSubTitle));
        }
    }

    @Override
    public LyricHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lyric, parent, false);
        return new LyricHolder(v);
    }

    @Override
    public int getItemCount() {
        return lyrics.size();
    }

    public class LyricHolder extends RecyclerView.ViewHolder {
        TextView subtitleText;
        TextView titleText;

        public LyricHolder(View itemView) {
            super(itemView);
            this.subtitleText = itemView.findViewById(R.id.text1);
            this.titleText = itemView.findViewById(R.id.text2);
        }
    }
}
