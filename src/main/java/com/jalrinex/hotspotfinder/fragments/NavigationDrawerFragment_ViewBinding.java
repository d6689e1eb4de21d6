/*
 * Fills the two HUD view fields of a NavigationDrawerFragment from views found by id under a root,
 * failing if either is missing, and nulls them again on unbind.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  public NavigationDrawerFragment target;

  public NavigationDrawerFragment_ViewBinding(NavigationDrawerFragment target, View source) {
    this.target = target;

    target.mHudConnectionState = Utils.findRequiredView(source, R.id.hud_connection_state, "field 'mHudConnectionState'");
    target.mHudConnectionStateImg = Utils.findRequiredView(source, R.id.hud_connection_state_img, "field 'mHudConnectionStateImg'");
  }

  @Override
  public void unbind() {
    NavigationDrawerFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHudConnectionState = null;
    target.mHudConnectionStateImg = null;
  }
}
