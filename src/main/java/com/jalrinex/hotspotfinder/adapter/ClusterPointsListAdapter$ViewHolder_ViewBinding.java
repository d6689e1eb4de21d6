package com.jalrinex.hotspotfinder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

/**
 * Binds the five row views of ClusterPointsListAdapter.ViewHolder by id.
 */
public class ClusterPointsListAdapter$ViewHolder_ViewBinding
    implements Unbinder {

  public ClusterPointsListAdapter.ViewHolder holder;



  // Constructor

  public ClusterPointsListAdapter$ViewHolder_ViewBinding(final ClusterPointsListAdapter.ViewHolder holder, final View source) {
    this.holder = holder;
    // Each lookup throws when the row layout lacks the id or holds another view type. The message
    // names the field.
    this.holder.mTitle = Utils.findRequiredViewAsType(source, R.id.map_overlay_hotspot_name, "field 'mTitle'", TextView.class);
    this.holder.mAdress = Utils.findRequiredViewAsType(source, R.id.adress, "field 'mAdress'", TextView.class);
    this.holder.mDistance = Utils.findRequiredViewAsType(source, R.id.map_overlay_distance, "field 'mDistance'", TextView.class);
    this.holder.mIcon = Utils.findRequiredViewAsType(source, R.id.icon_spot_type, "field 'mIcon'", ImageView.class);
    this.holder.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);
  }



  // Unbinding

  @Override
  public void unbind() {
    // Calling unbind twice throws. holder is nulled before the fields, so the row views are
    // released only once.
    if (this.holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    final ClusterPointsListAdapter.ViewHolder holder = this.holder;
    this.holder = null;
    holder.mTitle = null;
    holder.mAdress = null;
    holder.mDistance = null;
    holder.mIcon = null;
    holder.mRoot = null;
  }

}
