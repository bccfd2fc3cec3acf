/*
 * Fills RelatedPostsFragment's recyclerView, progressBar and reloadBtn from the given layout; each
 * lookup fails at once if its id is absent or the view has a different type.
 */
package com.evretra.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evretra.app.R;

public class RelatedPostsFragment_ViewBinding implements Unbinder {
  private RelatedPostsFragment target;

  @UiThread
  public RelatedPostsFragment_ViewBinding(RelatedPostsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.relatedPostFragmentRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.relatedProgressBar, "field 'progressBar'", ProgressBar.class);
    target.reloadBtn = Utils.findRequiredViewAsType(source, R.id.reloadBtn, "field 'reloadBtn'", Button.class);
  }

  /**
   * The target reference is nulled before the fields are cleared, so a second unbind throws
   * IllegalStateException instead of touching the fragment again.
   */
  @Override
  @CallSuper
  public void unbind() {
    RelatedPostsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.reloadBtn = null;
  }
}
