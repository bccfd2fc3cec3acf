/*
 * A FastAdapter list item that shows one Post: its title, the name of its first category and its
 * featured image. The layout depends on the type field. Types 0 through 2 map to three layouts,
 * and any other value falls back to the same layout as 0. Both constructors that take a post
 * replace type 0 with 1, so type 0 and its layout are reached only through the no-argument
 * constructor. Every layout used must contain vl_title, vl_category and featImg, because one
 * ViewHolder looks up those ids for all of them.
 */
package com.evretra.app.models;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.evretra.app.R;
import com.evretra.app.models.post.Post;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import org.jsoup.Jsoup;

public class DummyItem extends AbstractItem<DummyItem, DummyItem.ViewHolder> {

    private Post post;
    private Context context;
    private int type;

    public DummyItem(Post post, Context context, int type) {
        this.post = post;
        this.context = context;
        this.type = type;

        // A caller passing 0 gets the dummy_item layout instead of item_5.
        if (this.type == 0){
            this.type = 1;
        }
    }

    public DummyItem(Post post, Context context) {
        this.post = post;
        this.context = context;

        // The field still holds the int default of 0 here, so this constructor always ends with
        // type 1.
        if (type == 0){
            type = 1;
        }
    }

    public DummyItem() {

    }

    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.dummyItem;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        // Case 0 shares the default branch: type 2 gives post_list_2, while type 5 falls through
        // to item_5 like type 0.
        switch (type){
            case 0:
            default:
                return R.layout.item_5;
            case 1:
                return R.layout.dummy_item;
            case 2:
                return R.layout.post_list_2;
        }

    }

    //The viewHolder used for this item
    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<DummyItem> {
        ImageView imageView;
        TextView titleView, categoryView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.vl_title);
            categoryView = itemView.findViewById(R.id.vl_category);
            imageView = itemView.findViewById(R.id.featImg);

        }

        @Override
        public void bindView(DummyItem item, List<Object> payloads) {
            //Bind the data to the views
            titleView.setText(Jsoup.parse(item.post.getTitle().getRendered()).text());

            // Only the first category is shown, and "Undefined" replaces it when the list is null
            // or empty.
            if (item.post.getCategoriesDetail() != null && item.post.getCategoriesDetail().size() > 0) {
                categoryView.setText(Jsoup.parse(item.post.getCategoriesDetail().get(0).getName()).text());
            } else {
                categoryView.setText("Undefined");
            }


            // When the post has no thumbnail, a fixed fallback image URL is loaded so the cell is
            // never left without an image request.
            if (item.post.getBetterFeaturedImage() != null && item.post.getBetterFeaturedImage().getPostThumbnail() != null) {
                Glide.with(item.context).load(item.post.getBetterFeaturedImage().getPostThumbnail()).into(imageView);
            } else {
                Glide.with(item.context).load("https://images.pexels.com/photos/891674/pexels-photo-891674.jpeg?auto=compress&cs=tinysrgb&h=350").into(imageView);
            }
        }

        @Override
        public void unbindView(DummyItem item) {
            // release bitmap allocated by imageView
            imageView.setImageDrawable(null);
        }
    }
}
