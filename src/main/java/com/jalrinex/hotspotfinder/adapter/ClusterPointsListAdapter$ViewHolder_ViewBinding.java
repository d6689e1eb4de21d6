/*
 * Fills and clears the view fields of a ClusterPointsListAdapter.ViewHolder. ButterKnife.bind in
 * the holder's constructor finds this class by the holder's class name with _ViewBinding appended.
 */
package com.jalrinex.hotspotfinder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class ClusterPointsListAdapter$ViewHolder_ViewBinding
    implements Unbinder {

  public ClusterPointsListAdapter.ViewHolder target;



  // Constructor

  public ClusterPointsListAdapter$ViewHolder_ViewBinding(final ClusterPointsListAdapter.ViewHolder target, final View source) {
    // Each of the five lookups throws when its id is missing from the row or the view has the
    // wrong type, so a layout change that drops one of these ids fails on the first inflated row.
    this.target = target;
    this.target.mTitle = Utils.findRequiredViewAsType(source, R.id.map_overlay_hotspot_name, "field 'mTitle'", TextView.class);
    this.target.mAdress = Utils.findRequiredViewAsType(source, R.id.adress, "field 'mAdress'", TextView.class);
    this.target.mDistance = Utils.findRequiredViewAsType(source, R.id.map_overlay_distance, "field 'mDistance'", TextView.class);
    this.target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon_spot_type, "field 'mIcon'", ImageView.class);
    this.target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);
  }



  // Unbinding

  @Override
  public void unbind() {
    // Calling unbind twice throws. target is nulled before the fields, so the row views are
    // released only once.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    final ClusterPointsListAdapter.ViewHolder target = this.target;
    // The local copy keeps the holder reachable while its fields are cleared.
    this.target = null;
    target.mTitle = null;
    target.mAdress = null;
    target.mDistance = null;
    target.mIcon = null;
    target.mRoot = null;
  }

}
