/*
 * Fills the cardView and check fields of a ColorChangerAdapter.ViewHolder from its row view when
 * built, and sets them back to null on unbind. findRequiredViewAsType fails with a message naming
 * the field when the id is absent from the view or has another type.
 */
package com.evretra.app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evretra.app.R;

public class ColorChangerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColorChangerAdapter.ViewHolder target;

  @UiThread
  public ColorChangerAdapter$ViewHolder_ViewBinding(ColorChangerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.colorItem, "field 'cardView'", CardView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.colorCheckImage, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorChangerAdapter.ViewHolder target = this.target;
    // target is nulled after the first call, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.check = null;
  }
}
