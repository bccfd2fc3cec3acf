/*
 * A grid cell that shows a single image, taken either from a Post or from a Media. Each
 * constructor sets exactly one of the two, and bindView picks its branch by which one is non-null.
 * A post shows its featured thumbnail, or a fixed fallback image when there is none. A media shows
 * its source URL and also writes its details to the log.
 */
package com.evretra.app.models;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.evretra.app.R;
import com.evretra.app.models.media.Media;
import com.evretra.app.models.post.Post;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class GridItem extends AbstractItem<GridItem, GridItem.ViewHolder> {

    private Post post;
    private Media media;
    private Context context;

    public GridItem(Post post, Context context) {
        this.post = post;
        this.context = context;
    }

    public GridItem(Media media, Context context) {
        this.media = media;
        this.context = context;
    }

    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.media_item;
    }

    @Override
    public int getType() {
        // Id resource used as this item's view type key.
        return R.id.media_item;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<GridItem> {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.gridImage);

        }

        @Override
        public void bindView(GridItem item, List<Object> payloads) {

            // The constructors set exactly one source, so one of these two branches runs for every
            // item built through them.
            if (item.post !=null && item.media == null) {
                if (item.post.getBetterFeaturedImage() != null && item.post.getBetterFeaturedImage().getPostThumbnail()!= null) {
                    Glide.with(item.context).load(item.post.getBetterFeaturedImage().getPostThumbnail()).into(imageView);
                } else {
                    Glide.with(item.context).load("https://images.pexels.com/photos/891674/pexels-photo-891674.jpeg?auto=compress&cs=tinysrgb&h=350").into(imageView);
                }
            }else if (item.post == null && item.media != null) {

                // A media whose source URL is null gets no load request for this bind.
                if (item.media.getSourceUrl() != null) {
                    Glide.with(item.context).load(item.media.getSourceUrl()).into(imageView);
                }

                // Logs the media's toString on every bind of a media item.
                Log.e("Media Details",item.media.toString());

            }
        }

        @Override
        public void unbindView(GridItem item) {

        }
    }

}
