package com.jalrinex.hotspotfinder.dialogs;

import android.content.res.Resources;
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

/**
 * Wires the filter dialog's views and its three filter rows. Every lookup is required, so a layout
 * missing one of these ids fails while binding. unbind() undoes this and works only once.
 */
public final class FilterDialog_ViewBinding implements Unbinder {
  public FilterDialog dialog;

  public View indoorRootView;

  public View outdoorRootView;

  public View homeRootView;

  public FilterDialog_ViewBinding(final FilterDialog dialog, View source) {
    this.dialog = dialog;

    dialog.mIconHomeSpot = Utils.findRequiredViewAsType(source, R.id.icon_home, "field 'mIconHomeSpot'", ImageView.class);
    dialog.mIconIndoor = Utils.findRequiredViewAsType(source, R.id.icon_indoor, "field 'mIconIndoor'", ImageView.class);
    dialog.mIconOutdoor = Utils.findRequiredViewAsType(source, R.id.icon_outdoor, "field 'mIconOutdoor'", ImageView.class);
    dialog.mTextHomeSpot = Utils.findRequiredViewAsType(source, R.id.text_home, "field 'mTextHomeSpot'", TextView.class);
    dialog.mTextIndoor = Utils.findRequiredViewAsType(source, R.id.text_indoor, "field 'mTextIndoor'", TextView.class);
    dialog.mTextOutdoor = Utils.findRequiredViewAsType(source, R.id.text_outdoor, "field 'mTextOutdoor'", TextView.class);
    dialog.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    dialog.mHudFilter = Utils.findRequiredView(source, R.id.hud_filter, "field 'mHudFilter'");
    dialog.mHudImage = Utils.findRequiredView(source, R.id.hud_image, "field 'mHudImage'");
    View view;
    // The root is kept so unbind() can detach its listener later.
    view = Utils.findRequiredView(source, R.id.indoor_root, "method 'onClickedIndoor'");
    indoorRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // indoor may not be the only remaining selection
        boolean lastSelection = dialog.homeAvailable
            ? dialog.indoorSelected && !dialog.homeSelected && !dialog.outdoorSelected
            : dialog.indoorSelected && !dialog.outdoorSelected;
        // For example, outside map mode with only indoor on, the click is logged and ignored. With
        // outdoor also on, indoor toggles off. In map mode an active home-spot filter also counts.
        if (lastSelection) {
          Log.v(FilterDialog.TAG, "cannot unselect");
        } else {
          dialog.setIndoorSelected(!dialog.indoorSelected);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.outdoor_root, "method 'onClickedOutdoor'");
    outdoorRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // outdoor may not be the only remaining selection
        boolean lastSelection = dialog.homeAvailable
            ? dialog.outdoorSelected && !dialog.homeSelected && !dialog.indoorSelected
            : dialog.outdoorSelected && !dialog.indoorSelected;
        if (lastSelection) {
          Log.v(FilterDialog.TAG, "cannot unselect");
        } else {
          dialog.setOutdoorSelected(!dialog.outdoorSelected);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.home_root, "method 'onClickedHomeSpot'");
    homeRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Home spots can only be toggled in map mode. Anywhere else a toast explains this and
        // nothing changes.
        if (dialog.homeAvailable) {
          // With indoor and outdoor both off, home spots are the last active filter, so they stay
          // on.
          if (!dialog.indoorSelected && !dialog.outdoorSelected) {
            Log.v(FilterDialog.TAG, "cannot unselect");
          } else {
            // The flag is flipped first so the icon, the text colour and the fragment update all
            // follow the new state. The fragment gets home, outdoor, indoor in that order, then
            // false.
            dialog.homeSelected = !dialog.homeSelected;
            int textColor;
            if (dialog.homeSelected) {
              dialog.mIconHomeSpot.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.icon_home_highlighted));
              textColor = R.color.black;
            } else {
              dialog.mIconHomeSpot.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.icon_home_gray));
              textColor = R.color.gray_home_spots_disabled;
            }
            Resources resources = dialog.getResources();
            dialog.mTextHomeSpot.setTextColor(resources.getColor(textColor));
            ((HomeFragment) dialog.listener).updateFilter(dialog.homeSelected, dialog.outdoorSelected,
                dialog.indoorSelected, false);
          }
        } else {
          Toast.makeText(dialog.getContext(), dialog.getResources().getString(R.string.toast_function_only_in_map_mode), Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  /**
   * A second call throws, because the reference is cleared before anything else.
   */
  @Override
  public void unbind() {
    FilterDialog dialog = this.dialog;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dialog = null;

    dialog.mIconHomeSpot = null;
    dialog.mIconIndoor = null;
    dialog.mIconOutdoor = null;
    dialog.mTextHomeSpot = null;
    dialog.mTextIndoor = null;
    dialog.mTextOutdoor = null;
    dialog.mBackground = null;
    dialog.mHudFilter = null;
    dialog.mHudImage = null;

    // Removing the listeners stops the root views from holding the anonymous listeners, which
    // capture the dialog.
    indoorRootView.setOnClickListener(null);
    indoorRootView = null;
    outdoorRootView.setOnClickListener(null);
    outdoorRootView = null;
    homeRootView.setOnClickListener(null);
    homeRootView = null;
  }
}
