package com.jalrinex.hotspotfinder.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.WebViewActivity;
import com.jalrinex.hotspotfinder.dialogs.FilterDialog;
import com.jalrinex.hotspotfinder.dialogs.MapModeDialog;
import com.jalrinex.hotspotfinder.helper.OverlayHelper;
import com.jalrinex.hotspotfinder.models.PointSingle;

import unnamed.Analytics;
import unnamed.ConnectionGate;
import unnamed.InfoThread;
import unnamed.LocationPermissions;
import unnamed.LocationProvider;
import unnamed.LogoutCallback;
import unnamed.PermissionChecker;
import unnamed.PlacesLoadTask;
import unnamed.MarkerHelper;
import unnamed.TaskUtils;

/**
 * Binds the views of the HomeFragment layout to the fragment's fields and attaches its click
 * handlers. Each view that gets a listener is also kept here, so that unbind() can detach the
 * listener again.
 */
public final class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;
    public View clearSearchView;
    public View listView;
    public View mapTypeView;
    public View filterView;
    public View myLocationView;
    public View overlayView;
    public View expandOverlayView;
    public View logoutButton;
    public View infoIconView;
    public View extendTimeView;

    public HomeFragment_ViewBinding(final HomeFragment homeFragment, View view) {
        this.target = homeFragment;
        // findRequiredView throws if the id is absent from the layout. The description string only
        // feeds that error message.
        View handlerView = Utils.findRequiredView(view, R.id.auto_comp_clear, "field 'mClearSearchButton' and method 'onClickClearSearch'");
        homeFragment.mClearSearchButton = handlerView;
        this.clearSearchView = handlerView;
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // handled, so a double tap does not run doClick twice.
        handlerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                homeFragment.onClickClearSearch();
            }
        });
        homeFragment.mContainerList = Utils.findRequiredView(view, R.id.container_list, "field 'mContainerList'");
        handlerView = Utils.findRequiredView(view, R.id.list, "field 'mList' and method 'OnClickedItem'");
        // castView throws if the view found under R.id.list is not a ListView.
        homeFragment.mList = Utils.castView(handlerView, R.id.list, "field 'mList'", ListView.class);
        this.listView = handlerView;
        ((AdapterView) handlerView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                Log.d(HomeFragment.TAG, "[OnClickedItem] position=" + position);
                homeFragment.openDetails((PointSingle) homeFragment.mList.getItemAtPosition(position));
            }
        });
        homeFragment.mListError = Utils.findRequiredViewAsType(view, R.id.list_error, "field 'mListError'", TextView.class);
        homeFragment.mListErrorContainer = Utils.findRequiredView(view, R.id.container_list_error, "field 'mListErrorContainer'");
        homeFragment.mListErrorProgress = Utils.findRequiredView(view, R.id.list_error_progress, "field 'mListErrorProgress'");
        homeFragment.mContainerMap = Utils.findRequiredView(view, R.id.container_map, "field 'mContainerMap'");
        homeFragment.mMode = Utils.findRequiredViewAsType(view, R.id.radioMode, "field 'mMode'", RadioGroup.class);
        homeFragment.mModeMap = Utils.findRequiredViewAsType(view, R.id.radioMap, "field 'mModeMap'", RadioButton.class);
        homeFragment.mModeList = Utils.findRequiredViewAsType(view, R.id.radioList, "field 'mModeList'", RadioButton.class);
        handlerView = Utils.findRequiredView(view, R.id.map_type, "field 'mMapType' and method 'onClickMapType'");
        homeFragment.mMapType = Utils.castView(handlerView, R.id.map_type, "field 'mMapType'", ImageView.class);
        this.mapTypeView = handlerView;
        handlerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The map type button only does something while the map radio button is checked.
                if (homeFragment.mModeMap.isChecked()) {
                    Analytics.trackEvent("Home", "map-source", null);
                    // The icon is picked by the current MapMode.
                    switch (homeFragment.mapMode) {
                        case BOTH:
                            homeFragment.mMapType.setImageDrawable(homeFragment.getResources().getDrawable(R.drawable.icon_hybrid_greytransparent));
                            break;
                        case SATELLITE:
                            homeFragment.mMapType.setImageDrawable(homeFragment.getResources().getDrawable(R.drawable.icon_satellite_greytransparent));
                            break;
                        case MAP:
                            homeFragment.mMapType.setImageDrawable(homeFragment.getResources().getDrawable(R.drawable.icon_map_greytransparent));
                            break;
                    }
                    homeFragment.mMapType.setBackgroundColor(homeFragment.getResources().getColor(R.color.white));
                    MapModeDialog dialog = new MapModeDialog();
                    // The dialog gets the fragment as listener and the current mode before show() is
                    // called on it.
                    dialog.listener = homeFragment;
                    dialog.mapMode = homeFragment.mapMode;
                    // The filter dialog is also shown under "dialog_spot_selection", so both
                    // dialogs share one tag.
                    dialog.show(homeFragment.getParentFragmentManager(), "dialog_spot_selection");
                }
            }
        });
        handlerView = Utils.findRequiredView(view, R.id.filter, "field 'mFilter' and method 'onClickFilter'");
        homeFragment.mFilter = Utils.castView(handlerView, R.id.filter, "field 'mFilter'", ImageView.class);
        this.filterView = handlerView;
        handlerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Analytics.trackEvent("Home", "filter", null);
                homeFragment.mFilter.setImageDrawable(homeFragment.getResources().getDrawable(R.drawable.icon_filter_highlighted));
                homeFragment.mFilter.setBackgroundColor(homeFragment.getActivity().getResources().getColor(R.color.white));
                FilterDialog dialog = new FilterDialog();
                // The filter dialog receives the four flags as they are at click time. Later
                // changes to the fragment fields do not reach an open dialog.
                dialog.listener = homeFragment;
                dialog.homeAvailable = homeFragment.mapVisible;
                dialog.homeSelected = homeFragment.showHome;
                dialog.outdoorSelected = homeFragment.showOutdoor;
                dialog.indoorSelected = homeFragment.showIndoor;
                dialog.show(homeFragment.getParentFragmentManager(), "dialog_spot_selection");
            }
        });
        handlerView = Utils.findRequiredView(view, R.id.mylocation, "field 'mMyLocation' and method 'onClickMyLocation'");
        homeFragment.mMyLocation = Utils.castView(handlerView, R.id.mylocation, "field 'mMyLocation'", ImageView.class);
        this.myLocationView = handlerView;
        handlerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Without location permission nothing else happens. The request uses code 2, which
                // the fragment's permission result handling has to match.
                if (PermissionChecker.hasPermissions(homeFragment.getActivity(), LocationPermissions.PERMISSIONS)) {
                    try {
                        homeFragment.searchText.setText("");
                        homeFragment.mClearSearchButton.setVisibility(View.GONE);
                        if (homeFragment.mapVisible) {
                            if (homeFragment.googleMap != null) {
                                // toggles the own position marker on the map
                                if (HomeFragment.ownPositionShown) {
                                    // Hiding the own position resets the button to its inactive
                                    // colors and makes the marker invisible.
                                    HomeFragment.ownPositionShown = false;
                                    homeFragment.mMyLocation.setBackgroundColor(homeFragment.getActivity().getResources().getColor(R.color.base_red));
                                    homeFragment.mMyLocation.setImageDrawable(homeFragment.getActivity().getResources().getDrawable(R.drawable.icon_myposition_greytransparent));
                                    MarkerHelper.userMarker.setVisible(false);
                                } else {
                                    // locationReceived is cleared before updates start, so the
                                    // next fix is treated as a fresh one.
                                    LocationProvider.locationReceived = false;
                                    LocationProvider.start(homeFragment.getActivity());
                                    if (homeFragment.mModeMap.isChecked()) {
                                        Analytics.trackEvent("Home", "my_position", null);
                                        homeFragment.zoomToMyLocation(true);
                                    }
                                }
                                // After either toggle, places are reloaded only when isAdded() returns
                                // true.
                                if (homeFragment.isAdded()) {
                                    new PlacesLoadTask(true, null, homeFragment).execute(new Context[]{homeFragment.getActivity()});
                                }
                            }
                        } else if (!homeFragment.mapVisible) {
                            if (homeFragment.isAdded()) {
                                new PlacesLoadTask(true, null, homeFragment).execute(new Context[]{homeFragment.getActivity()});
                            }
                        } else {
                            Log.w(HomeFragment.TAG, "Trouble, no mode selected?");
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    homeFragment.requestPermissions(LocationPermissions.PERMISSIONS, 2);
                }
            }
        });
        homeFragment.mSearchView = Utils.findRequiredView(view, R.id.search_view, "field 'mSearchView'");
        handlerView = Utils.findRequiredView(view, R.id.overlay, "field 'mOverlay' and method 'OnClickedOverlayBackground'");
        homeFragment.mOverlay = Utils.castView(handlerView, R.id.overlay, "field 'mOverlay'", ViewGroup.class);
        this.overlayView = handlerView;
        handlerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.d(HomeFragment.TAG, "[OnClickedOverlayBackground]");
                OverlayHelper helper = homeFragment.overlayHelper;
                Log.v("OverlayHelper", "[collapse]");
                // The expanded flag is updated together with both visibilities, so it always
                // matches what is on screen. The expand handler below mirrors this.
                helper.overlayShown = false;
                helper.overlay.setVisibility(View.GONE);
                helper.expand.setVisibility(View.VISIBLE);
            }
        });
        handlerView = Utils.findRequiredView(view, R.id.icon_expand_overlay, "field 'mExpandOverlay' and method 'OnClickedExpandOverlay'");
        homeFragment.mExpandOverlay = Utils.castView(handlerView, R.id.icon_expand_overlay, "field 'mExpandOverlay'", ImageView.class);
        this.expandOverlayView = handlerView;
        handlerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.d(HomeFragment.TAG, "[OnClickedExpandOverlay]");
                OverlayHelper helper = homeFragment.overlayHelper;
                Log.v("OverlayHelper", "[expand]");
                helper.overlayShown = true;
                helper.expand.setVisibility(View.GONE);
                helper.overlay.setVisibility(View.VISIBLE);
            }
        });
        homeFragment.mDummyFilterList = Utils.findRequiredViewAsType(view, R.id.dummy_filter_list, "field 'mDummyFilterList'", ViewGroup.class);
        homeFragment.mDummyMapMode = Utils.findRequiredViewAsType(view, R.id.dummy_map_mode, "field 'mDummyMapMode'", ViewGroup.class);
        homeFragment.mProgress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'mProgress'", ViewGroup.class);
        homeFragment.mSearchProgress = Utils.findRequiredViewAsType(view, R.id.auto_comp_progress, "field 'mSearchProgress'", ProgressBar.class);
        homeFragment.mHudMapImg = Utils.findRequiredViewAsType(view, R.id.hud_map_img, "field 'mHudMapImg'", ImageView.class);
        homeFragment.mHudMapView = Utils.findRequiredView(view, R.id.hud_map, "field 'mHudMapView'");
        homeFragment.mHudOverlayView = Utils.findRequiredView(view, R.id.hud_overlay, "field 'mHudOverlayView'");
        // The logout, info and extend-time views have no field in the fragment. They are held only
        // here, so that unbind() can clear their listeners.
        handlerView = Utils.findRequiredView(view, R.id.logout_button, "method 'OnClickedLogout'");
        this.logoutButton = handlerView;
        handlerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.d(HomeFragment.TAG, "[OnClickedLogout]");
                // The progress indicator is shown before the logout task starts. The task runs
                // LogoutCallback wrapped in ConnectionGate.
                homeFragment.showProgress();
                TaskUtils.executeTask(new ConnectionGate(new LogoutCallback(homeFragment)), new Context[]{homeFragment.getActivity()});
            }
        });
        handlerView = Utils.findRequiredView(view, R.id.info_icon, "method 'OnClickedInfoIcon'");
        this.infoIconView = handlerView;
        handlerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.d(HomeFragment.TAG, "[OnClickedInfoIcon]");
                // An earlier info thread is interrupted and dropped before a new one starts.
                // interrupt() only signals the thread, so the old one may briefly keep running
                // alongside the new one.
                Thread thread = homeFragment.infoThread;
                if (thread != null) {
                    try {
                        thread.interrupt();
                        // The field is nulled only when interrupt() does not throw. Either way it
                        // is overwritten just below.
                        homeFragment.infoThread = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                homeFragment.infoThread = new InfoThread(homeFragment);
                homeFragment.infoThread.start();
            }
        });
        handlerView = Utils.findRequiredView(view, R.id.extend_time, "method 'OnClickedExtendTime'");
        this.extendTimeView = handlerView;
        handlerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.d(HomeFragment.TAG, "[OnClickedExtendTime]");
                // Both the network check and the connection check must pass. Otherwise control
                // falls through to the offline toast.
                if (ConnectionGate.isHotspotConnected()) {
                    if (ConnectionGate.isLoggedIn()) {
                        Analytics.trackEvent("Statusoverlay", "extend_time", null);
                        // The page title and address are handed over through a static call before
                        // the activity is started.
                        WebViewActivity.setData(homeFragment.getResources().getString(R.string.activity_jetzt_verlaengern),
                                "https://portal.example/internet-telefon/wlan-hotspots/");
                        homeFragment.startActivity(new Intent(homeFragment.getActivity(), WebViewActivity.class));
                        // The return keeps the offline toast from appearing after the page has
                        // been opened.
                        return;
                    }
                }
                Toast.makeText(homeFragment.getActivity(),
                        homeFragment.getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment homeFragment = this.target;
        if (homeFragment != null) {
            // target is cleared before anything else, so a repeated call falls through to the
            // throw instead of touching fields that are already null.
            this.target = null;
            homeFragment.mClearSearchButton = null;
            homeFragment.mContainerList = null;
            homeFragment.mList = null;
            homeFragment.mListError = null;
            homeFragment.mListErrorContainer = null;
            homeFragment.mListErrorProgress = null;
            homeFragment.mContainerMap = null;
            homeFragment.mMode = null;
            homeFragment.mModeMap = null;
            homeFragment.mModeList = null;
            homeFragment.mMapType = null;
            homeFragment.mFilter = null;
            homeFragment.mMyLocation = null;
            homeFragment.mSearchView = null;
            homeFragment.mOverlay = null;
            homeFragment.mExpandOverlay = null;
            homeFragment.mDummyFilterList = null;
            homeFragment.mDummyMapMode = null;
            homeFragment.mProgress = null;
            homeFragment.mSearchProgress = null;
            homeFragment.mHudMapImg = null;
            homeFragment.mHudMapView = null;
            homeFragment.mHudOverlayView = null;
            // Removing the listeners matters because every anonymous handler captures
            // homeFragment. Without this, the views would keep the fragment reachable after
            // unbind.
            this.clearSearchView.setOnClickListener(null);
            this.clearSearchView = null;
            ((AdapterView) this.listView).setOnItemClickListener(null);
            this.listView = null;
            this.mapTypeView.setOnClickListener(null);
            this.mapTypeView = null;
            this.filterView.setOnClickListener(null);
            this.filterView = null;
            this.myLocationView.setOnClickListener(null);
            this.myLocationView = null;
            this.overlayView.setOnClickListener(null);
            this.overlayView = null;
            this.expandOverlayView.setOnClickListener(null);
            this.expandOverlayView = null;
            this.logoutButton.setOnClickListener(null);
            this.logoutButton = null;
            this.infoIconView.setOnClickListener(null);
            this.infoIconView = null;
            this.extendTimeView.setOnClickListener(null);
            this.extendTimeView = null;
            return;
        }
        // unbind() may run only once. The first call nulls target, so any later call ends here
        // with IllegalStateException.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
