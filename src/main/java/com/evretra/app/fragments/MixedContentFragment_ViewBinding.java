/*
 * Binds only the swipe-refresh layout by id when the view is created and clears it on unbind. The
 * fragment finds its other views itself with findViewById.
 */
package com.evretra.app.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evretra.app.R;

public class MixedContentFragment_ViewBinding implements Unbinder {
  private MixedContentFragment target;

  @UiThread
  public MixedContentFragment_ViewBinding(MixedContentFragment target, View source) {
    this.target = target;

    // Throws if R.id.swipeToRefresh is missing from the layout or is not a SwipeRefreshLayout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw.
    MixedContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
  }
}
