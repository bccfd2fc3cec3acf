/*
 * Shows YouTube-style playlists in a RecyclerView, each row with a title and a high-resolution
 * thumbnail. One adapter serves two model types: browse results, which also show a video count,
 * and search results. The constructor used decides which list is filled and sets `isSearched`.
 * Every method reads that flag to choose the list.
 */
package com.evretra.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evretra.app.R;
import com.evretra.app.models.playlist.ItemsItem;

import java.util.List;

import org.jsoup.Jsoup;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ItemsItem> items;
    Context context;
    List<com.evretra.app.models.searchPlaylist.ItemsItem> searchedItem;
    /**
     * Stays false with the first constructor, so `items` is read; the second constructor sets it
     * and fills `searchedItem` instead.
     */
    boolean isSearched;

    public PlayListAdapter(List<ItemsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public PlayListAdapter(List<com.evretra.app.models.searchPlaylist.ItemsItem> playlists, Context context, boolean isSearched) {
        this.searchedItem = playlists;
        this.context = context;
        this.isSearched = isSearched;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.post_list_2, parent, false);
        return new PlayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlayListViewHolder playListViewHolder = (PlayListViewHolder) holder;

        // Titles go through Jsoup to strip markup and decode entities before display.
        if (!isSearched) {
            playListViewHolder.titleView.setText(Jsoup
                    .parse(items.get(position).getSnippet().getTitle())
                    .text());
            // The item count is shown as text, e.g. 7 becomes "7 Videos".
            playListViewHolder.categoryView.setText(items.get(position).getContentDetails().getItemCount() + " Videos");

            Glide.with(context)
                    .load(items.get(position).getSnippet().getThumbnails().getHigh().getUrl())
                    .into(playListViewHolder.imageView);

        } else {
            playListViewHolder.titleView.setText(Jsoup
                    .parse(searchedItem.get(position).getSnippet().getTitle())
                    .text());
            // Search results carry no count, so the second line is hidden.
            playListViewHolder.categoryView.setVisibility(View.GONE);

            Glide.with(context)
                    .load(searchedItem.get(position).getSnippet().getThumbnails().getHigh().getUrl())
                    .into(playListViewHolder.imageView);

        }
    }

    @Override
    public int getItemCount() {
        // The count comes from whichever list the flag selects, and a null list gives 0 rows.
        if (!isSearched) {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        } else {
            if (searchedItem == null) {
                return 0;
            } else {
                return searchedItem.size();
            }
        }
    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView categoryView;
        ImageView imageView;
        public PlayListViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.vl_title);
            categoryView = itemView.findViewById(R.id.vl_category);
            imageView = itemView.findViewById(R.id.featImg);
        }
    }
}
