/*
 * Shows songs from a filtered working copy of the song list and plays the tapped one through
 * SongManager. filter() rebuilds the working copy from the full copy by case-insensitive substring
 * match on title or path, then notifies the whole list. Rows bind from the working copy, so
 * positions refer to the current filter result.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import app.model.Song;
import app.music.SongManager;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> implements View.OnClickListener {

    private Context context;
    private String currentPath;
    private ArrayList<Song> filteredSongs;
    private ArrayList<Song> allSongs;

    /**
     * Lowercases with the default locale on both sides; an empty query restores every song. For
     * the query "rock", a song titled "Rock.mp3" or stored under a path containing "/rock/" is
     * kept.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        filteredSongs.clear();
        if (charText.length() == 0) {
            filteredSongs.addAll(allSongs);
        } else {
            for (Song song : allSongs) {
                if (!(song.getTitle().toLowerCase(Locale.getDefault()).contains(charText) || song.getPath().toLowerCase(Locale.getDefault()).contains(charText))) {
                    continue;
                }
                filteredSongs.add(song);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Both lists are copies, so later changes to the caller's list do not show here, and filter()
     * clearing the working copy leaves the full copy intact.
     */
    public SongAdapter(Context context, ArrayList<Song> allSongs) {
        this.context = context;
        filteredSongs = new ArrayList<>(allSongs);
        this.allSongs = new ArrayList<>(allSongs);
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        holder.itemView.setTag(filteredSongs.get(position));
        Song song = filteredSongs.get(position);
        String artist = song.getArtist();
        currentPath = song.getPath();
        song.getAlbum();
        String title = song.getTitle();
        String source = song.getSource();
        final SongManager sm = new SongManager(context);
        String art = song.getImage();
        // No image load is started for a song without artwork; a recycled row drops the last one.
        if (art != null) {
            Glide.with(context).load(art).circleCrop().placeholder(R.mipmap.ic_launcher_round).into(holder.artworkView);
        } else {
            Glide.with(context).clear(holder.artworkView);
            holder.artworkView.setImageResource(R.mipmap.ic_launcher_round);
        }
        // Local files drop a .mp3 or .MP3 extension, and the detail line shows the containing
        // folder: path "/storage/emulated/0/Music/a.mp3" with title "a.mp3" becomes "Music". Other
        // sources show path and artist.
        if (source.equals("local")) {
            holder.titleView.setText(title.replace(".mp3", "").replace(".MP3", ""));
            holder.detailView.setText(currentPath.replace("/storage/emulated/0/", "").replace("/" + title, ""));
        } else {
            holder.titleView.setText(title);
            holder.detailView.setText(currentPath + " - " + artist);
        }
        // The listener is created on every bind and captures this position plus the live working
        // list, so a tap after a refilter plays from whatever that list holds at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sm.playSongs(position, filteredSongs);
            }
        });
        holder.itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
        return new SongHolder(v);
    }

    @Override
    public int getItemCount() {
        return filteredSongs.size();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Ids equal positions, so the same song gets a new id whenever filtering shifts its row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class SongHolder extends RecyclerView.ViewHolder {
        ImageView artworkView;
        TextView detailView;
        TextView titleView;

        public SongHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.text);
            this.detailView = itemView.findViewById(R.id.text1);
            this.artworkView = itemView.findViewById(R.id.image);
        }
    }
}
