/*
 * Lists promoted apps in random order, each row showing title, package name and image URL, with an
 * icon loaded through Glide. A tap builds a view intent from a string prefix plus the package name
 * and, if no activity can handle it, retries with a second prefix. Both launches go through
 * logAndStartActivity, which logs a fixed line before starting the intent.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.R;
import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;

import java.util.Collections;
import java.util.List;

import app.model.PromoApp;
import constants.EncodedStringsB;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreHolder> {

    private final Context context;
    private final List<PromoApp> items;

    public MoreAdapter(Context context, List<PromoApp> apps) {
        this.context = context;
        // Shuffles the caller's list in place and keeps that same list, so the caller sees the new
        // order and later changes to that list reach the adapter.
        Collections.shuffle(apps);
        items = apps;
    }

    private void openLink(String pkg, View v) {
        Uri uri = Uri.parse(EncodedStringsB.encodedLabel04 + pkg);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no activity matches the first URI, the catch below tries the fallback; a failure
            // there propagates to the click handler.
            logAndStartActivity(context, goToMarket);
        } catch (ActivityNotFoundException e) {
            logAndStartActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(EncodedStringsB.encodedLabel05 + pkg)));
        }
    }

    @Override
    public void onBindViewHolder(MoreHolder holder, int position) {
        PromoApp item = items.get(position);
        holder.itemView.setTag(items.get(position));
        String title = item.getTitle();
        String pkg = item.getPackageName();
        String icon = item.getImage();
        holder.titleView.setText(title);
        holder.packageView.setText(pkg);
        holder.descriptionView.setText(icon);
        // The launcher icon is shown while the image URL loads.
        Glide.with(context).load(icon).placeholder(R.mipmap.ic_launcher).into(holder.iconView);
        // The listener captures this row's package name, and rebinding a recycled row replaces it.
        holder.itemView.setOnClickListener(v -> openLink(pkg, v));
    }

    @Override
    public MoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
        return new MoreHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MoreHolder extends RecyclerView.ViewHolder {
        TextView descriptionView;
        ImageView iconView;
        TextView packageView;
        TextView titleView;

        public MoreHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tx_title);
            this.packageView = itemView.findViewById(R.id.tx_pkg);
            this.descriptionView = itemView.findViewById(R.id.tx_image);
            this.iconView = itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * A null intent is dropped after logging; any other intent is started on the given context.
     */
    public static void logAndStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
