/*
 * Shows a growing list of categories in a RecyclerView as cards with a name, a post count and a
 * background image loaded by Glide. New pages go through addCategory, which appends to the list
 * and notifies only the inserted range, so rows already on screen are not rebound. A loading-row
 * layout exists, but getItemViewType returns VIEW_ITEM for every position, so every row is built
 * as a category card.
 */
package com.evretra.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evretra.app.R;
import com.evretra.app.models.category.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Held by reference, not copied, so addCategory also grows the list the caller passed in.
   */
  private List<Category> categoryList;
  /**
   * Last total handed to addCategory or setTotalItems.
   */
  private int totalItems;
  public static final int VIEW_ITEM = 1;
  public static final int VIEW_LOADING = 0;
  Context context;

  public CategoryAdapter(List<Category> categoryList,Context context) {
    this.categoryList = categoryList;
    this.context = context;
  }


  public void removeLoadingBar(){

  }

  /**
   * The start index is worked out after addAll. With 10 rows and 5 new ones the size becomes 15,
   * so the notified range starts at 15 - 5 = 10 with count 5. An empty page notifies a range of 0
   * items. A failure while notifying is logged under the tag "Fatal" and not rethrown, so the rows
   * added to the list stay in it.
   */
  public void addCategory(List<Category> newData, int total){
    totalItems = total;
    categoryList.addAll(newData);
    try{
      notifyItemRangeInserted(categoryList.size()-newData.size(), newData.size());
    }catch (Exception e){
      Log.e("Fatal",e.getLocalizedMessage());
    }
  }

  @Override
  public int getItemViewType(int position) {
    return VIEW_ITEM;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    // Taken only for view type 0. With getItemViewType as written, rows get the category_item
    // layout.
    if (viewType == VIEW_LOADING) {
      View view = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.recycler_loading_bar, parent, false);
      return new LoadingViewHolder(view);
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
    return new CategoryViewHolder(view);
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


    if (holder instanceof CategoryViewHolder) {
      CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
      // A null name skips setText, and the count and image below are still bound.
      if(categoryList.get(position).getName() != null){
        categoryHolder.categoryText.setText(categoryList.get(position).getName());
      }
      categoryHolder.postsCount.setText(String.valueOf(categoryList.get(position).getCount()));

      // Any null link in the getCmb2().getWordroidFields().getCategoryImage() chain throws. The
      // catch then loads the md_red_300 colour into the background, so the card is never left
      // without a background.
      try {
        Glide.with(context).load(categoryList.get(position).getCmb2().getWordroidFields().getCategoryImage()).into(categoryHolder.backgroundImageView);
      } catch (Exception e) {
        e.printStackTrace();
        Glide.with(context).load(R.color.md_red_300).into(categoryHolder.backgroundImageView);
      }



    } else if (holder instanceof LoadingViewHolder) {
      LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows and does not throw.
    return categoryList != null ? categoryList.size() : 0;
  }

  public void setTotalItems(int totalItems) {
    this.totalItems = totalItems;
  }


  /**
   * Holds the three views of one category_item card, looked up once when the holder is created.
   */
  public class CategoryViewHolder extends RecyclerView.ViewHolder {

    private TextView categoryText, postsCount;
    private ImageView backgroundImageView;

    public CategoryViewHolder(View itemView) {
      super(itemView);
      backgroundImageView = itemView.findViewById(R.id.categoryBackground);
      categoryText = itemView.findViewById(R.id.categoryTitle);
      postsCount = itemView.findViewById(R.id.categoryCount);
    }
  }

  public class LoadingViewHolder extends RecyclerView.ViewHolder {


    public LoadingViewHolder(View itemView) {
      super(itemView);
    }
  }
}
