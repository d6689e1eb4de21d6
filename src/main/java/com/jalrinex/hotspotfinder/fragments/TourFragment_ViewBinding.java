/*
 * Binds the single tour image of a TourFragment, requiring it to exist and be an ImageView, and
 * releases it on unbind.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class TourFragment_ViewBinding implements Unbinder {
  public TourFragment target;

  public TourFragment_ViewBinding(TourFragment target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.tour_image, "field 'mImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TourFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
  }
}
