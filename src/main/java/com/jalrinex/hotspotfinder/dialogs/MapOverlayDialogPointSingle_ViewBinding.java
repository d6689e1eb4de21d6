/*
 * Binds the single-hotspot popup's views into MapOverlayDialogPointSingle and wires two click
 * targets. The distance text starts navigation and the root view opens the details screen, both
 * through that class's static helpers. Both targets are kept in fields so unbind can detach their
 * listeners.
 */
package com.jalrinex.hotspotfinder.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;


public class MapOverlayDialogPointSingle_ViewBinding implements Unbinder {
  public MapOverlayDialogPointSingle target;

  public View distanceView;

  public View rootView;

  public MapOverlayDialogPointSingle_ViewBinding(final MapOverlayDialogPointSingle target, View source) {
    this.target = target;

    View view;
    target.mMapOverlay = Utils.findRequiredView(source, R.id.map_overlay, "field 'mMapOverlay'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.map_overlay_hotspot_name, "field 'mName'", TextView.class);
    target.mAdress = Utils.findRequiredViewAsType(source, R.id.adress, "field 'mAdress'", TextView.class);
    // The distance view is both a bound field and a click target, so it is looked up once and then
    // cast separately.
    view = Utils.findRequiredView(source, R.id.map_overlay_distance, "field 'mDistance' and method 'onClickedNavigate'");
    target.mDistance = Utils.castView(view, R.id.map_overlay_distance, "field 'mDistance'", TextView.class);
    distanceView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not launch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Log.i(MapOverlayDialogPointSingle.TAG, "NavigateTo clicked");
        // target.point is read when the click happens, not when binding, so it reflects whatever
        // point the dialog holds at that moment.
        MapOverlayDialogPointSingle.navigate(target, target.point);
      }
    });
    target.mTypeIcon = Utils.findRequiredViewAsType(source, R.id.icon_spot_type, "field 'mTypeIcon'", ImageView.class);
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mHudNavigateImage = Utils.findRequiredView(source, R.id.hud_navigate_img, "field 'mHudNavigateImage'");
    // The root has no field of its own and is bound only for its click listener.
    view = Utils.findRequiredView(source, R.id.root, "method 'onClickedGoTo'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Log.i(MapOverlayDialogPointSingle.TAG, "GoTo clicked");
        MapOverlayDialogPointSingle.openDetails(target, target.point);
      }
    });
  }

  @Override
  public void unbind() {
    MapOverlayDialogPointSingle target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mAdress = null;
    target.mDistance = null;
    target.mTypeIcon = null;
    target.mBackground = null;
    target.mHudNavigateImage = null;

    // The listeners are removed so these views no longer reach target through their click
    // handlers.
    distanceView.setOnClickListener(null);
    distanceView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
