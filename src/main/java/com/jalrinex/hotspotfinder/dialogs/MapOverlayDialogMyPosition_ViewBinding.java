/*
 * Binds four views of the own-position overlay layout into MapOverlayDialogMyPosition's fields,
 * and clears them again on unbind. Each lookup throws if its id is missing or the view has the
 * wrong type, so the layout must contain all four. The target is nulled first, so a second
 * unbind() throws IllegalStateException.
 */
package com.jalrinex.hotspotfinder.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class MapOverlayDialogMyPosition_ViewBinding implements Unbinder {
  public MapOverlayDialogMyPosition target;

  public MapOverlayDialogMyPosition_ViewBinding(MapOverlayDialogMyPosition target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.map_overlay_hotspot_name, "field 'mTitleView'", TextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.map_overlay_adress, "field 'mTextView'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon_spot_type, "field 'mIcon'", ImageView.class);
    // The progress view is bound as a ViewGroup, so any ViewGroup subclass in the layout satisfies
    // the type check.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    MapOverlayDialogMyPosition target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleView = null;
    target.mTextView = null;
    target.mIcon = null;
    target.mProgress = null;
  }
}
