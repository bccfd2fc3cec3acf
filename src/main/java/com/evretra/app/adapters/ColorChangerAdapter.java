/*
 * A FastAdapter item for one swatch in a colour grid. Each item keeps a colour resource id, and
 * its holder paints the card with that colour and hides the check mark. The holder's views are
 * looked up by ButterKnife in its constructor.
 */
package com.evretra.app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evretra.app.R;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class ColorChangerAdapter extends AbstractItem<ColorChangerAdapter,ColorChangerAdapter.ViewHolder>{

  Context context;
  /**
   * A colour resource id, not an ARGB value. It is resolved to an actual colour only at bind time,
   * through the item's own context.
   */
  int color;

  public ColorChangerAdapter(Context context,@ColorRes int color) {
    this.context = context;
    this.color = color;
  }

  @Override
  public ViewHolder getViewHolder(@NonNull View v) {
    return new ViewHolder(v);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.color_grid_item;
  }

  @Override
  public int getType() {
    return R.id.colorItem;
  }

  protected static class ViewHolder extends FastAdapter.ViewHolder<ColorChangerAdapter>{

    public ViewHolder(View view) {
      super(view);
      // Fills the @BindView fields below from this view, so they are null until this call returns.
      ButterKnife.bind(this,view);
    }

    @BindView(R.id.colorItem) CardView cardView;
    @BindView(R.id.colorCheckImage) ImageView check;

    @Override
    public void bindView(ColorChangerAdapter item, List<Object> payloads) {
      // The mark is hidden on every bind, so a recycled holder never keeps a check shown for
      // another colour.
      check.setVisibility(View.GONE);
      cardView.setCardBackgroundColor(item.context.getResources().getColor(item.color));
    }

    @Override
    public void unbindView(ColorChangerAdapter item) {

    }
  }
}
