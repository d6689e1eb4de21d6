/*
 * Copies a cluster popup's list, background and navigate-hint views from an inflated layout into
 * MapOverlayDialogPointCluster's fields. Construction fails if any of these ids is missing, and
 * unbind sets the fields to null again.
 */
package com.jalrinex.hotspotfinder.dialogs;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class MapOverlayDialogPointCluster_ViewBinding implements Unbinder {
  public MapOverlayDialogPointCluster target;

  public MapOverlayDialogPointCluster_ViewBinding(MapOverlayDialogPointCluster target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mList'", ListView.class);
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mHudNavigate = Utils.findRequiredView(source, R.id.hud_navigate, "field 'mHudNavigate'");
  }

  @Override
  public void unbind() {
    MapOverlayDialogPointCluster target = this.target;
    // unbind works once per binding: target is nulled first, so a second call throws rather than
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mBackground = null;
    target.mHudNavigate = null;
  }
}
