/*
 * Binds MapModeDialog's icons and background, and turns each of the three icons into a mode
 * button. A click switches the fragment's GoogleMap to the matching type and highlights the
 * fragment's map-type button, then calls the dialog's select method to update the dialog icons and
 * mapMode. If the fragment has no map yet, only the dialog side changes. unbind() clears the
 * fields and listeners, and throws on a second call.
 */
package com.jalrinex.hotspotfinder.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.GoogleMap;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;

public class MapModeDialog_ViewBinding implements Unbinder {
  public MapModeDialog target;

  public View satelliteView;

  public View mapBothView;

  public View mapView;

  public MapModeDialog_ViewBinding(final MapModeDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener; castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.icon_sattelite, "field 'mSatteliteIcon' and method 'onClickSattelite'");
    target.mSatteliteIcon = Utils.castView(view, R.id.icon_sattelite, "field 'mSatteliteIcon'", ImageView.class);
    satelliteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target.listener must be a HomeFragment, or this cast throws a ClassCastException.
        HomeFragment fragment = (HomeFragment) target.listener;
        GoogleMap map = fragment.googleMap;
        if (map != null) {
          map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
          // This highlighted icon lasts only while the dialog is open; onDismiss replaces it with
          // the grey satellite icon.
          fragment.mMapType.setImageDrawable(fragment.getResources().getDrawable(R.drawable.icon_satellite_highlighted));
        }
        // The dialog icons and mapMode are updated even when the map is null, so the choice still
        // reaches the fragment on dismissal.
        target.selectSatellite();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_map_both, "field 'mMapbothIcon' and method 'onClickMapBoth'");
    target.mMapbothIcon = Utils.castView(view, R.id.icon_map_both, "field 'mMapbothIcon'", ImageView.class);
    mapBothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        HomeFragment fragment = (HomeFragment) target.listener;
        GoogleMap map = fragment.googleMap;
        if (map != null) {
          // The both icon maps to the hybrid type, which shows satellite imagery with map labels
          // on top.
          map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
          fragment.mMapType.setImageDrawable(fragment.getResources().getDrawable(R.drawable.icon_mapboth_highlighted));
        }
        target.selectBoth();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_map, "field 'mMapIcon' and method 'onClickMap'");
    target.mMapIcon = Utils.castView(view, R.id.icon_map, "field 'mMapIcon'", ImageView.class);
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        HomeFragment fragment = (HomeFragment) target.listener;
        GoogleMap map = fragment.googleMap;
        if (map != null) {
          // The plain-map icon maps to MAP_TYPE_NORMAL.
          map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
          fragment.mMapType.setImageDrawable(fragment.getResources().getDrawable(R.drawable.icon_map_highlighted));
        }
        target.selectMap();
      }
    });
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mHudMapSource = Utils.findRequiredView(source, R.id.hud_filter, "field 'mHudMapSource'");
  }

  @Override
  public void unbind() {
    MapModeDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a repeated unbind() throw instead of nulling fields twice.
    this.target = null;

    target.mSatteliteIcon = null;
    target.mMapbothIcon = null;
    target.mMapIcon = null;
    target.mBackground = null;
    target.mHudMapSource = null;

    satelliteView.setOnClickListener(null);
    satelliteView = null;
    mapBothView.setOnClickListener(null);
    mapBothView = null;
    mapView.setOnClickListener(null);
    mapView = null;
  }
}
