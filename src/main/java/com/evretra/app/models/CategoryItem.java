/*
 * A FastAdapter list item that wraps one Category together with the Context used for strings and
 * image loading. Its ViewHolder shows the category name as plain text, the post count followed by
 * a suffix string, and a background image. Binding reads category and context, so items that get
 * bound are the ones built with the two-argument constructor.
 */
package com.evretra.app.models;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.evretra.app.R;
import com.evretra.app.models.category.Category;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import org.jsoup.Jsoup;

public class CategoryItem extends AbstractItem<CategoryItem, CategoryItem.ViewHolder> {

    private Category category;
    private Context context;
    private int id;
    private String name;

    public CategoryItem() {
    }

    public CategoryItem(Category category, Context context) {
        this.category = category;
        this.context = context;
    }

    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.category_item;
    }

    @Override
    public int getType() {
        // Id resource that serves as this item's view type key in the adapter.
        return R.id.categoryId;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<CategoryItem> {
        ImageView imageView;
        TextView titleView, countView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.categoryBackground);
            titleView = itemView.findViewById(R.id.categoryTitle);
            countView = itemView.findViewById(R.id.categoryCount);

        }

        @Override
        public void bindView(CategoryItem item, List<Object> payloads) {

            // Jsoup strips tags and decodes entities, so a name such as "News &amp; Events" is
            // shown as "News & Events".
            titleView.setText(Jsoup.parse(item.category.getName()).text());
            // The count and the string resource are joined with no separator: a count of 12 is
            // shown as 12 directly followed by the posts_count text.
            countView.setText(item.category.getCount()+item.context.getString(R.string.posts_count));

            // The image URL comes from nested custom fields, and Glide loads it into the view
            // asynchronously.
            Glide.with(item.context).load(item.category.getCmb2().getWordroidFields().getCategoryImage()).into(imageView);

        }

        @Override
        public void unbindView(CategoryItem item) {

        }
    }

}
