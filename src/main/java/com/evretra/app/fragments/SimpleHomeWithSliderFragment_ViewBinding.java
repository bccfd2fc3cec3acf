/*
 * Binds SimpleHomeWithSliderFragment's carouselView field to the CarouselView with that id in the
 * given view, and sets the field back to null on unbind.
 */
package com.evretra.app.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evretra.app.R;
import com.synnapps.carouselview.CarouselView;

public class SimpleHomeWithSliderFragment_ViewBinding implements Unbinder {
  private SimpleHomeWithSliderFragment target;

  @UiThread
  public SimpleHomeWithSliderFragment_ViewBinding(SimpleHomeWithSliderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, naming the field in
    // its message.
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleHomeWithSliderFragment target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carouselView = null;
  }
}
