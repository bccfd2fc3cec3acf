/*
 * Lists tags in a RecyclerView with each tag's name and post count, and a tap on the card opens
 * PostListActivity filtered by that tag. Tags are only ever appended through `addTagsList`, which
 * refreshes the whole list.
 */
package com.evretra.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.app.PostListActivity;
import com.evretra.app.R;
import com.evretra.app.models.tag.Tag;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Tag> tagsList = new ArrayList<>();
    Context context;

    public TagsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, so calling it once per page builds one growing list; a null
     * argument throws from `addAll`.
     */
    public void addTagsList(List<Tag> tags) {
        tagsList.addAll(tags);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tags_item, parent, false);
        return new TagsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TagsViewHolder viewHolder = (TagsViewHolder)holder;

        ///Setting the texts
        viewHolder.title.setText(Jsoup.parse(tagsList.get(position).getName()).text());
        // The count is converted to a String, so setText shows the number instead of treating an
        // int as a string resource id.
        viewHolder.count.setText(String.valueOf(tagsList.get(position).getCount()));
        // The click listener is reattached on every bind, so a recycled card always opens the tag
        // at its current position.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PostListActivity.class);
                // The tag's id is passed under "tag", the key PostListActivity is given for tag
                // filtering.
                intent.putExtra("tag", tagsList.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (tagsList != null){
            return tagsList.size();
        }
        else{
            return 0;
        }

    }

    public class TagsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cardView;
        TextView title;
        TextView count;

        public TagsViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.mainTagsCard);
            title = itemView.findViewById(R.id.tag_name);
            count = itemView.findViewById(R.id.count);

            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {

        }
    }
}
