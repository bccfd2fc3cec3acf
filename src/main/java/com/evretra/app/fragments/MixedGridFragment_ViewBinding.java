/*
 * Generated view binding that assigns noPostsLayout from the inflated view and clears it again
 * when the fragment unbinds.
 */
package com.evretra.app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evretra.app.R;

public class MixedGridFragment_ViewBinding implements Unbinder {
  private MixedGridFragment target;

  @UiThread
  public MixedGridFragment_ViewBinding(MixedGridFragment target, View source) {
    this.target = target;

    // Throws if the view is absent or of another type; the quoted field name appears in that
    // error.
    target.noPostsLayout = Utils.findRequiredViewAsType(source, R.id.noPostsFound, "field 'noPostsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixedGridFragment target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noPostsLayout = null;
  }
}
