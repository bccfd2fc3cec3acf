/*
 * Shows a list of posts as RecyclerView rows, each with the post's rendered title, the name of its
 * first category (or "Undefined"), and a featured thumbnail loaded with Glide. The value from
 * getItemViewType picks the layout in onCreateViewHolder and decides which views VHolder looks up.
 * onBindViewHolder then fills those views for each position. The list passed to the constructor is
 * kept by reference, so getItemCount follows that list's current size.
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
import com.evretra.app.models.post.Post;

import java.util.ArrayList;
import java.util.List;

public class VerticalPostsAdapter extends RecyclerView.Adapter<VerticalPostsAdapter.VHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so the initial ArrayList
     * only exists until construction finishes.
     */
    List<Post> postList = new ArrayList<>();

    public VerticalPostsAdapter(List<Post> list, Context context) {
        this.postList = list;
        this.context = context;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view=LayoutInflater.from(context).inflate(R.layout.post_list_2,parent,false);
            return new VHolder(view, viewType);
        }
        else {
            View view=LayoutInflater.from(context).inflate(R.layout.ad_layout,parent,false);
            return new VHolder(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        // Every row of the post type is bound; that is every row, as getItemViewType gives 0.
        if (getItemViewType(position) == 0) {
            holder.titleView.setText(postList.get(position).getTitle().getRendered());
            // Falls back to "Undefined" when the category list is null or empty, so get(0) is only
            // reached on a non-empty list.
            if (postList.get(position).getCategoriesDetail()!=null && postList.get(position).getCategoriesDetail().size()>0) {
                holder.categoryView.setText(postList.get(position).getCategoriesDetail().get(0).getName());
            } else {
                holder.categoryView.setText("Undefined");
            }
            // Both the image holder and its thumbnail must be non-null; otherwise a fixed remote
            // image is loaded instead, so every bound row replaces whatever image a recycled
            // holder showed before.
            if (postList.get(position).getBetterFeaturedImage() != null && postList.get(position).getBetterFeaturedImage().getPostThumbnail() != null) {
                Glide.with(context).load(postList.get(position).getBetterFeaturedImage().getPostThumbnail()).into(holder.imageView);
            } else {
                Glide.with(context).load("https://images.pexels.com/photos/891674/pexels-photo-891674.jpeg?auto=compress&cs=tinysrgb&h=350").into(holder.imageView);
            }

        }
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class VHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView titleView, categoryView;

        public VHolder(View itemView, int viewType) {
            super(itemView);
            // Views are looked up only for type 0; for any other type the three fields stay null.
            if (viewType == 0){
                titleView = itemView.findViewById(R.id.vl_title);
                categoryView = itemView.findViewById(R.id.vl_category);
                imageView = itemView.findViewById(R.id.featImg);
            }
        }
    }
}
