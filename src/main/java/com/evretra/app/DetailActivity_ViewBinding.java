/*
 * Binds views from a DetailActivity layout to that activity's fields and clears them again. The
 * one-argument constructor looks the views up under the window's decor view, and the two-argument
 * one under any given root. Each lookup fails with an error naming the field if the id is missing
 * or the view has a different type. unbind sets every bound field to null and may be called only
 * once.
 */
package com.evretra.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // The decor view contains the whole window content, so this works once the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.relatedPostsFrame = Utils.findRequiredViewAsType(source, R.id.relatedPostsFrame, "field 'relatedPostsFrame'", FrameLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.post_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.belowWebview = Utils.findRequiredViewAsType(source, R.id.belowWebview, "field 'belowWebview'", ImageView.class);
    target.aboveWebview = Utils.findRequiredViewAsType(source, R.id.aboveWebview, "field 'aboveWebview'", ImageView.class);
    target.relatedPostLayout = Utils.findRequiredViewAsType(source, R.id.relatedPostsLayout, "field 'relatedPostLayout'", LinearLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.commentCountTextView, "field 'commentCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relatedPostsFrame = null;
    target.appBarLayout = null;
    target.belowWebview = null;
    target.aboveWebview = null;
    target.relatedPostLayout = null;
    target.fab = null;
    target.commentCountTextView = null;
  }
}
