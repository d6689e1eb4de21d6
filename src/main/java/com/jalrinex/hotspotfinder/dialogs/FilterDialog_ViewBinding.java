/*
 * Wires a FilterDialog's layout into the dialog's fields and makes the indoor, outdoor and home
 * rows act as filter toggles. The constructor looks up every required view, then attaches three
 * click handlers that read and change the target's selection flags. The handlers keep at least one
 * active choice: a click that would clear the last active choice is only logged. The home handler
 * also redraws the home icon and text and sends the new filter to the listener, which it casts to
 * HomeFragment. unbind() clears everything and throws if called a second time.
 */
package com.jalrinex.hotspotfinder.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;

public final class FilterDialog_ViewBinding implements Unbinder {
  public FilterDialog target;

  /**
   * The root rows are kept only so unbind() can detach their click listeners.
   */
  public View indoorRootView;

  public View outdoorRootView;

  public View homeRootView;

  public FilterDialog_ViewBinding(final FilterDialog target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw when an id is missing from the layout or has the wrong
    // type, so the layout must hold every id listed here.
    target.mIconHomeSpot = Utils.findRequiredViewAsType(source, R.id.icon_home, "field 'mIconHomeSpot'", ImageView.class);
    target.mIconIndoor = Utils.findRequiredViewAsType(source, R.id.icon_indoor, "field 'mIconIndoor'", ImageView.class);
    target.mIconOutdoor = Utils.findRequiredViewAsType(source, R.id.icon_outdoor, "field 'mIconOutdoor'", ImageView.class);
    target.mTextHomeSpot = Utils.findRequiredViewAsType(source, R.id.text_home, "field 'mTextHomeSpot'", TextView.class);
    target.mTextIndoor = Utils.findRequiredViewAsType(source, R.id.text_indoor, "field 'mTextIndoor'", TextView.class);
    target.mTextOutdoor = Utils.findRequiredViewAsType(source, R.id.text_outdoor, "field 'mTextOutdoor'", TextView.class);
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mHudFilter = Utils.findRequiredView(source, R.id.hud_filter, "field 'mHudFilter'");
    target.mHudImage = Utils.findRequiredView(source, R.id.hud_image, "field 'mHudImage'");
    View view;
    view = Utils.findRequiredView(source, R.id.indoor_root, "method 'onClickedIndoor'");
    indoorRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // indoor may not be the only remaining selection
        boolean lastSelection = target.homeAvailable
            ? target.indoorSelected && !target.homeSelected && !target.outdoorSelected
            : target.indoorSelected && !target.outdoorSelected;
        // With homeAvailable true, indoor on, and home and outdoor off, lastSelection is true and
        // the click is ignored. With homeAvailable false, the home flag does not count, so indoor
        // is the last choice whenever outdoor is off.
        if (lastSelection) {
          Log.v(FilterDialog.TAG, "cannot unselect");
        } else {
          // The toggle goes through the target's setter rather than assigning the flag directly.
          target.setIndoorSelected(!target.indoorSelected);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.outdoor_root, "method 'onClickedOutdoor'");
    outdoorRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // outdoor may not be the only remaining selection
        boolean lastSelection = target.homeAvailable
            ? target.outdoorSelected && !target.homeSelected && !target.indoorSelected
            : target.outdoorSelected && !target.indoorSelected;
        // Same rule as for indoor, with the roles of indoor and outdoor swapped.
        if (lastSelection) {
          Log.v(FilterDialog.TAG, "cannot unselect");
        } else {
          target.setOutdoorSelected(!target.outdoorSelected);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.home_root, "method 'onClickedHomeSpot'");
    homeRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.homeAvailable) {
          // The home toggle is refused in both directions whenever indoor and outdoor are both
          // off, so home is never cleared as the last remaining choice.
          if (!target.indoorSelected && !target.outdoorSelected) {
            Log.v(FilterDialog.TAG, "cannot unselect");
          } else {
            target.homeSelected = !target.homeSelected;
            int textColorId;
            if (target.homeSelected) {
              target.mIconHomeSpot.setImageDrawable(target.getContext().getResources().getDrawable(R.drawable.icon_home_highlighted));
              textColorId = R.color.black;
            } else {
              target.mIconHomeSpot.setImageDrawable(target.getContext().getResources().getDrawable(R.drawable.icon_home_gray));
              textColorId = R.color.gray_home_spots_disabled;
            }
            // The text colour follows the icon: black when selected, the disabled grey otherwise.
            target.mTextHomeSpot.setTextColor(target.getResources().getColor(textColorId));
            ((HomeFragment) target.listener).updateFilter(target.homeSelected, target.outdoorSelected,
                target.indoorSelected, false);
          }
        } else {
          // When home spots are not available, no flag changes and only a long toast is shown.
          Toast.makeText(target.getContext(), target.getResources().getString(R.string.toast_function_only_in_map_mode), Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  @Override
  public void unbind() {
    // The field is nulled before the cleanup, so a second call finds null and throws.
    FilterDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIconHomeSpot = null;
    target.mIconIndoor = null;
    target.mIconOutdoor = null;
    target.mTextHomeSpot = null;
    target.mTextIndoor = null;
    target.mTextOutdoor = null;
    target.mBackground = null;
    target.mHudFilter = null;
    target.mHudImage = null;

    // Detaching the listeners stops the views from holding the handlers, which capture the target
    // dialog.
    indoorRootView.setOnClickListener(null);
    indoorRootView = null;
    outdoorRootView.setOnClickListener(null);
    outdoorRootView = null;
    homeRootView.setOnClickListener(null);
    homeRootView = null;
  }
}
