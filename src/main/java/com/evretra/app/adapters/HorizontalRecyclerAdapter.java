/*
 * Shows posts or categories in a RecyclerView with one of three row layouts. The layout is chosen
 * by the type given at construction, not per row: LIST_TYPE (3) uses dummy_item,
 * CATEGORY_LIST_TYPE (7) uses horizontal_category_layout, and any other value uses
 * post_list_horizontal. Tapping a post row opens DetailActivity with that post's id, title and
 * image. Long clicks are passed to an optional OnItemClickListener. Each constructor fills either
 * the post list or the category list, and getItemCount counts the post list first.
 */
package com.evretra.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evretra.app.DetailActivity;
import com.evretra.app.MainApplication;
import com.evretra.app.R;
import com.evretra.app.models.settings.PostsItem;

import java.util.List;

import org.jsoup.Jsoup;

public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Set by the first two constructors. The category constructor leaves it null.
   */
  private List<PostsItem> mList;
  private List<PostsItem> categories;
  private String cat;
  private Context context;
  /**
   * Stays 0 when the first constructor is used, which falls to the default cell layout.
   */
  private int type;
  private static final int DEFAULT_TYPE = 1;
  private static final int LIST_TYPE = 3;
  private static final int CATEGORY_LIST_TYPE = 7;
  public HorizontalRecyclerAdapter(List<PostsItem> postsItemList, Context context) {
    mList = postsItemList;
    this.context = context;
  }

  /**
   * The category text is written on every row when type is LIST_TYPE.
   */
  public HorizontalRecyclerAdapter(List<PostsItem> postsItemList, String category, int mtype, Context context) {
    mList = postsItemList;
    type = mtype;
    cat = category;
    this.context = context;
  }

  /**
   * Leaves mList null, so it goes with a type whose bind reads categories, as CATEGORY_LIST_TYPE
   * does.
   */
  public HorizontalRecyclerAdapter(List<PostsItem> categoryList, Context context, int ltype){
    categories = categoryList;
    type = ltype;
    this.context = context;
  }

  private void getPostList(List<PostsItem> mList) {
    // Cleared first so that ids from an earlier list do not stay behind. The ids are then added in
    // list order.
    MainApplication.post_id.clear();
    for (PostsItem item : mList) {
      MainApplication.post_id.add(item.getId());
    }
  }

  // Create new views (invoked by the layout manager)
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // create a new view

    switch (type){
      // The switch reads the field type and ignores viewType, so every row of one adapter is built
      // from the same layout.
      case LIST_TYPE :
        View inflate = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.dummy_item, parent, false);
        return new ListViewHolder(inflate);
      case CATEGORY_LIST_TYPE :
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_category_layout,parent,false);
        return new CategoryViewHolder(view);
      default: View defView = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.post_list_horizontal, parent, false);
        return new CellViewHolder(defView, DEFAULT_TYPE);
    }
  }

  // Replace the contents of a view (invoked by the layout manager)
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // - get element from your dataset at this position
    // - replace the contents of the view with that element

    switch (type){
      case LIST_TYPE :
        ListViewHolder lHold = (ListViewHolder) holder;
        // Jsoup strips markup from the title before it is shown.
        lHold.titleView.setText(Jsoup.parse(mList.get(position).getTitle()).text());
        if(mList.get(position).getImg() != null){
          Glide.with(context).load(mList.get(position).getImg()).into(lHold.imageView);
        }
        if(cat != null){
          lHold.categoryView.setText(cat);
        }
        break;
      case CATEGORY_LIST_TYPE :
        CategoryViewHolder cHolder = (CategoryViewHolder) holder;
        cHolder.textView.setText(categories.get(position).getTitle());
        break;
      default:
        CellViewHolder vHolder = (CellViewHolder) holder;
        vHolder.textView.setText(Jsoup.parse(mList.get(position).getTitle()).text());
        // Glide is called only when both the context and the image URL are non-null.
        if ((context != null) && (mList.get(position).getImg() != null)) {
          Glide.with(context).load(mList.get(position).getImg()).into(vHolder.imageView);
        }
        if (vHolder.categoryCardView != null) {
          vHolder.categoryCardView.setVisibility(View.VISIBLE);
          break;
        }else {
          break;
        }
    }
  }

  // Return the size of your dataset (invoked by the layout manager)
  @Override
  public int getItemCount() {
    // Non-null post data wins even when categories is also set. With mList null and 5 categories
    // the count is 5, and with both null it is 0.
    if(mList != null){
      return mList.size();
    }else {
      if(categories == null)
        return 0;
      else
        return  categories.size();
    }
  }

  private class CellViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

    TextView textView;
    FrameLayout frameLayout;
    ImageView imageView;
    TextView categoryCardView;


    public CellViewHolder(View itemView, int type) {
      super(itemView);
      frameLayout = itemView.findViewById(R.id.postListHorizontal);
      textView = itemView.findViewById(R.id.horizontal_textview);
      imageView = itemView.findViewById(R.id.horizontal_img_view);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
      // The toast appears on every long click, before the listener check. Returning true consumes
      // the gesture. Returning false when no listener is set lets the release also count as a tap,
      // which opens DetailActivity.
      Toast.makeText(context,"Long click",Toast.LENGTH_SHORT).show();
      if (mItemClickListener != null) {
        mItemClickListener.onItemLongClick(view, getLayoutPosition());
        return true;
      } else {
        return false;
      }
    }

    @Override
    public void onClick(View view) {
      // The layout position indexes mList directly, so the list must hold the rows being shown.
      int pos = getLayoutPosition();
      Intent intent = new Intent(context, DetailActivity.class);
      intent.putExtra("ARG_POSTID", mList.get(pos).getId());
      // ARG_IMAGE is left out, not set to null, when the post has no image.
      if (mList.get(pos).getImg() != null) {
        intent.putExtra("ARG_IMAGE", mList.get(pos).getImg());
      }
      // The title is passed with any HTML it holds, unlike the stripped text shown in the row.
      intent.putExtra("ARG_TITLE", mList.get(pos).getTitle());
      context.startActivity(intent);
    }
  }

  private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,
      View.OnClickListener{

    TextView titleView, categoryView;
    ImageView imageView;

    public ListViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.vl_title);
      categoryView = itemView.findViewById(R.id.vl_category);
      imageView = itemView.findViewById(R.id.featImg);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
      // Same rule as the cell holder, but without the toast.
      if (mItemClickListener != null) {
        mItemClickListener.onItemLongClick(view, getLayoutPosition());
        return true;
      } else {
        return false;
      }
    }

    @Override
    public void onClick(View view) {
        // Builds the same DetailActivity intent as the cell holder, from the post at this row's
        // layout position.
        int pos = getLayoutPosition();
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("ARG_POSTID", mList.get(pos).getId());
        if (mList.get(pos).getImg() != null) {
          intent.putExtra("ARG_IMAGE", mList.get(pos).getImg());
        }
        intent.putExtra("ARG_TITLE", mList.get(pos).getTitle());
        context.startActivity(intent);
    }
  }

  /**
   * Category rows get no click or long-click listeners, so taps on them do nothing here.
   */
  private class CategoryViewHolder extends RecyclerView.ViewHolder{

    TextView textView;
    ImageView imageView;

    public CategoryViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.image_view);
      textView = itemView.findViewById(R.id.item_title);
    }
  }


  /**
   * Long clicks on post rows reach onItemLongClick, while taps start DetailActivity directly from
   * the holders.
   */
  public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
  }

  private OnItemClickListener mItemClickListener;

  /**
   * Replaces any earlier listener. Passing null makes long clicks return false again.
   */
  public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
    this.mItemClickListener = mItemClickListener;
  }
}
