/*
 * Shows video items as rows with id, title, publish date and a thumbnail, and opens the video
 * player when a row is tapped. The thumbnail URL is the item id placed between two string
 * constants, loaded through Glide with the application context. Taps read the id and title back
 * from the row's text views and pass them as the vid_id and vid_title extras to
 * ActivityPlayerVideo.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.App;
import com.jalteren.wakadinali.songs.R;
import com.jalteren.wakadinali.songs.activity.ActivityPlayerVideo;
import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;

import java.util.List;

import app.model.SongItem;
import constants.EncodedStringsB;
import constants.UiStrings;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    private final Context context;
    private final List<SongItem> songItemList;


    public VideoAdapter(Context context, List<SongItem> songItems) {
        this.context = context;
        songItemList = songItems;
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        holder.itemView.setTag(songItemList.get(position));
        SongItem songitem = songItemList.get(position);
        // The id is shown as text because openVideo later reads it back from this view.
        holder.idView.setText(songitem.getId());
        holder.titleView.setText(songitem.getTitle());
        // Keeps the first ten characters of the date string and formats them with
        // publishedDateFormat; a date shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        holder.dateView.setText(String.format(UiStrings.publishedDateFormat, songitem.getDate().substring(0, 10)));
        // Using the application context ties the load to the application's lifetime rather than an
        // activity's.
        Glide.with(App.getAppContext()).load(EncodedStringsB.encodedLabel10 + songitem.getId() + EncodedStringsB.encodedLabel11).centerCrop().into(holder.thumbnailView);
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new VideoHolder(v);
    }

    @Override
    public int getItemCount() {
        return songItemList.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView idView;
        ImageView thumbnailView;
        TextView thumbText;
        TextView titleView;

        public VideoHolder(View itemView) {
            super(itemView);
            this.idView = itemView.findViewById(R.id.id);
            this.titleView = itemView.findViewById(R.id.title);
            this.dateView = itemView.findViewById(R.id.date);
            this.thumbText = itemView.findViewById(R.id.thumb);
            this.thumbnailView = itemView.findViewById(R.id.imageView);

            // Set once per holder; because openVideo reads the views at tap time, it follows
            // whatever item the recycled row was last bound to.
            itemView.setOnClickListener(v -> VideoHolder.this.openVideo(v));
        }

        private void openVideo(View v) {
            Intent startIntent = new Intent(App.getAppContext(), ActivityPlayerVideo.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startIntent.putExtra("vid_id", idView.getText().toString());
            startIntent.putExtra("vid_title", titleView.getText().toString());
            logAndStartActivity(context, startIntent);
        }

        /**
         * Logs a fixed line, ignores a null intent, and otherwise starts it on the given context.
         */
        public static void logAndStartActivity(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }
}
