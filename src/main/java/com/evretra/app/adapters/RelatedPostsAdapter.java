/*
 * A FastAdapter item for one post in a horizontal related-posts list, showing the post's
 * plain-text title and its featured image. Image loads use colour placeholder and error drawables.
 * Each load is cleared on unbind.
 */
package com.evretra.app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evretra.app.R;
import com.evretra.app.models.post.Post;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import org.jsoup.Jsoup;

public class RelatedPostsAdapter extends AbstractItem<RelatedPostsAdapter, RelatedPostsAdapter.ViewHolder> {

    private Post post;
    private Context context;

    public RelatedPostsAdapter(Post post, Context context) {
        this.post = post;
        this.context = context;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.post_list_horizontal;
    }

    @Override
    public int getType() {
        return R.id.postListHorizontal;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<RelatedPostsAdapter> {

        TextView title;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.horizontal_textview);
            imageView = view.findViewById(R.id.horizontal_img_view);
        }

        @Override
        public void bindView(RelatedPostsAdapter item, List<Object> payloads) {

            // The rendered title is HTML, so Jsoup reduces it to plain text, e.g. "A &amp; B" is
            // shown as "A & B".
            title.setText(Jsoup.parse(item.post.getTitle().getRendered()).text());
            // A purple tint shows while the image loads and a red one if the load fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.color.md_purple_50);
            options.error(R.color.md_red_50);

            // If the post has no featured image or no source URL, nothing is loaded.
            if (item.post.getBetterFeaturedImage() != null) {
                if (item.post.getBetterFeaturedImage().getSourceUrl() != null) {
                    Glide.with(item.context)
                            .applyDefaultRequestOptions(options)
                            .load(item.post.getBetterFeaturedImage().getSourceUrl())
                            .into(imageView);
                }
            }
        }

        @Override
        public void unbindView(RelatedPostsAdapter item) {
            // Clearing here cancels a pending load and empties the view, so a reused row without
            // an image does not show the last post's picture.
            Glide.with(item.context).clear(imageView);
        }


    }
}
