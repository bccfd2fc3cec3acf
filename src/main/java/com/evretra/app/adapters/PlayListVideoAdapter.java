/*
 * Shows the videos of one playlist in a RecyclerView, reusing the playlist row layout with its
 * second text line hidden. Each row takes its title and thumbnail from the video's snippet. A
 * missing thumbnail is handled by passing Glide a null URL.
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
import com.evretra.app.models.playlistvideos.ItemsItem;
import com.evretra.app.models.playlistvideos.Snippet;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class PlayListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ItemsItem> videoList = new ArrayList<>();
    Context context;

    public PlayListVideoAdapter(List<ItemsItem> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.post_list_2, parent, false);
        return new VideoViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // Every item must have a non-null snippet, because its title is read without a check.
        Snippet snippet = videoList.get(position).getSnippet();
        videoViewHolder.titleView.setText(Jsoup
                .parse((snippet.getTitle()))
                .text());
        // This layout's category line has nothing to show for a video, so it is always hidden.
        videoViewHolder.categoryView.setVisibility(View.GONE);

        // When the thumbnails or their high variant are missing, null is passed as the model
        // instead of the chain throwing a NullPointerException.
        Glide.with(context)
                .load(snippet.getThumbnails() != null && snippet.getThumbnails().getHigh() != null
                        ? snippet.getThumbnails().getHigh().getUrl() : null)
                .into(videoViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        if (videoList == null) return 0;
        return videoList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView categoryView;
        ImageView imageView;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.vl_title);
            categoryView = itemView.findViewById(R.id.vl_category);
            imageView = itemView.findViewById(R.id.featImg);
        }
    }
}
