/*
 * Binds the views of a HomeFragment layout to the fragment's fields and attaches click handlers
 * that carry out the home screen's actions: clearing the search, opening list items, choosing a
 * map mode and filters, toggling the own position, collapsing and expanding the status overlay,
 * logging out, refreshing info and extending hotspot time. The constructor does every lookup
 * against one source view and keeps each view that gets a listener in a field of its own, so that
 * unbind() can detach them later. All handlers read and write fields on the captured target, so
 * the fragment and this binding share that state. unbind() works once; a second call throws.
 */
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
 * Implements Unbinder so the fragment's owner can release everything the constructor attached;
 * target turns null once unbind() has run, and that null is how a repeated call is detected.
 */
public final class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;
    /**
     * Each of these fields holds a view that received a listener and exists only so unbind() can
     * remove that listener and drop the reference.
     */
    public View clearSearchView;
    public View listView;
    public View mapTypeView;
    public View filterView;
    public View myLocationView;
    public View overlayView;
    public View expandOverlayView;
    public View logoutButtonView;
    public View infoIconView;
    public View extendTimeView;

    /**
     * Utils.findRequiredView throws if an id is absent from source, and the cast helpers throw if
     * the view has another type, so a layout change fails here at bind time instead of later as a
     * null field.
     */
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;
        // The description string only names the field and method for the error message raised when
        // the view is missing.
        View view = Utils.findRequiredView(source, R.id.auto_comp_clear, "field 'mClearSearchButton' and method 'onClickClearSearch'");
        target.mClearSearchButton = view;
        this.clearSearchView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread's next post,
        // so a quick double tap runs doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClearSearch();
            }
        });
        target.mContainerList = Utils.findRequiredView(source, R.id.container_list, "field 'mContainerList'");
        // The raw view is kept in listView for unbinding, while mList receives the same view cast
        // to ListView.
        view = Utils.findRequiredView(source, R.id.list, "field 'mList' and method 'OnClickedItem'");
        target.mList = Utils.castView(view, R.id.list, "field 'mList'", ListView.class);
        this.listView = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                Log.d(HomeFragment.TAG, "[OnClickedItem] position=" + position);
                // The adapter item at position is cast to PointSingle, so the list's adapter must
                // hold PointSingle items or this cast throws ClassCastException.
                target.openDetails((PointSingle) target.mList.getItemAtPosition(position));
            }
        });
        target.mListError = Utils.findRequiredViewAsType(source, R.id.list_error, "field 'mListError'", TextView.class);
        target.mListErrorContainer = Utils.findRequiredView(source, R.id.container_list_error, "field 'mListErrorContainer'");
        target.mListErrorProgress = Utils.findRequiredView(source, R.id.list_error_progress, "field 'mListErrorProgress'");
        target.mContainerMap = Utils.findRequiredView(source, R.id.container_map, "field 'mContainerMap'");
        target.mMode = Utils.findRequiredViewAsType(source, R.id.radioMode, "field 'mMode'", RadioGroup.class);
        target.mModeMap = Utils.findRequiredViewAsType(source, R.id.radioMap, "field 'mModeMap'", RadioButton.class);
        target.mModeList = Utils.findRequiredViewAsType(source, R.id.radioList, "field 'mModeList'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.map_type, "field 'mMapType' and method 'onClickMapType'");
        target.mMapType = Utils.castView(view, R.id.map_type, "field 'mMapType'", ImageView.class);
        this.mapTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The button does nothing unless the map radio button is checked; in list mode a
                // click is ignored entirely.
                if (target.mModeMap.isChecked()) {
                    Analytics.trackEvent("Home", "map-source", null);
                    // The icon is picked by the current MapMode.
                    switch (target.mapMode) {
                        case BOTH:
                            // A mapMode outside these three cases leaves the icon as it was.
                            target.mMapType.setImageDrawable(target.getResources().getDrawable(R.drawable.icon_hybrid_greytransparent));
                            break;
                        case SATELLITE:
                            target.mMapType.setImageDrawable(target.getResources().getDrawable(R.drawable.icon_satellite_greytransparent));
                            break;
                        case MAP:
                            target.mMapType.setImageDrawable(target.getResources().getDrawable(R.drawable.icon_map_greytransparent));
                            break;
                    }
                    // The white background marks the button while the dialog is open; nothing in
                    // this handler sets it back.
                    target.mMapType.setBackgroundColor(target.getResources().getColor(R.color.white));
                    MapModeDialog dialog = new MapModeDialog();
                    // The dialog gets the fragment as listener and the current mode before show() is
                    // called on it.
                    dialog.listener = target;
                    dialog.mapMode = target.mapMode;
                    // Both this dialog and the filter dialog are shown with the same tag,
                    // dialog_spot_selection.
                    dialog.show(target.getParentFragmentManager(), "dialog_spot_selection");
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.filter, "field 'mFilter' and method 'onClickFilter'");
        target.mFilter = Utils.castView(view, R.id.filter, "field 'mFilter'", ImageView.class);
        this.filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Analytics.trackEvent("Home", "filter", null);
                target.mFilter.setImageDrawable(target.getResources().getDrawable(R.drawable.icon_filter_highlighted));
                target.mFilter.setBackgroundColor(target.getActivity().getResources().getColor(R.color.white));
                FilterDialog dialog = new FilterDialog();
                dialog.listener = target;
                // The dialog receives copies of the current filter state; homeAvailable comes from
                // mapVisible, so whether the home option can be chosen depends on the map being
                // visible.
                dialog.homeAvailable = target.mapVisible;
                dialog.homeSelected = target.showHome;
                dialog.outdoorSelected = target.showOutdoor;
                dialog.indoorSelected = target.showIndoor;
                dialog.show(target.getParentFragmentManager(), "dialog_spot_selection");
            }
        });
        view = Utils.findRequiredView(source, R.id.mylocation, "field 'mMyLocation' and method 'onClickMyLocation'");
        target.mMyLocation = Utils.castView(view, R.id.mylocation, "field 'mMyLocation'", ImageView.class);
        this.myLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Without the location permissions nothing else runs; the request below returns
                // its result to the fragment under request code 2.
                if (PermissionChecker.hasPermissions(target.getActivity(), LocationPermissions.PERMISSIONS)) {
                    try {
                        // The search text is cleared and its clear button hidden first, on every
                        // path that has permission, whether the map is visible or not.
                        target.searchText.setText("");
                        target.mClearSearchButton.setVisibility(View.GONE);
                        if (target.mapVisible) {
                            if (target.googleMap != null) {
                                // toggles the own position marker on the map
                                if (HomeFragment.ownPositionShown) {
                                    // Turning off hides the static userMarker and paints the
                                    // button base_red with the grey icon.
                                    HomeFragment.ownPositionShown = false;
                                    target.mMyLocation.setBackgroundColor(target.getActivity().getResources().getColor(R.color.base_red));
                                    target.mMyLocation.setImageDrawable(target.getActivity().getResources().getDrawable(R.drawable.icon_myposition_greytransparent));
                                    MarkerHelper.userMarker.setVisible(false);
                                } else {
                                    // This branch leaves ownPositionShown and the button's look
                                    // unchanged; only the off branch touches them here.
                                    LocationProvider.locationReceived = false;
                                    LocationProvider.start(target.getActivity());
                                    // mapVisible and the map radio button are separate states, so
                                    // zooming and the analytics event need the radio button
                                    // checked as well.
                                    if (target.mModeMap.isChecked()) {
                                        Analytics.trackEvent("Home", "my_position", null);
                                        target.zoomToMyLocation(true);
                                    }
                                }
                                // After either toggle, places are reloaded only when isAdded() returns
                                // true.
                                if (target.isAdded()) {
                                    // isAdded() being true means the fragment is attached, so
                                    // getActivity() yields the activity that the task gets as its
                                    // single Context argument.
                                    new PlacesLoadTask(true, null, target).execute(new Context[]{target.getActivity()});
                                }
                            }
                        } else if (!target.mapVisible) {
                            // With the map hidden no marker is toggled; places are only reloaded.
                            if (target.isAdded()) {
                                new PlacesLoadTask(true, null, target).execute(new Context[]{target.getActivity()});
                            }
                        } else {
                            Log.w(HomeFragment.TAG, "Trouble, no mode selected?");
                        }
                    } catch (Resources.NotFoundException e) {
                        // Only a missing resource is caught; it is printed, and the click ends
                        // with whatever steps had already run.
                        e.printStackTrace();
                    }
                } else {
                    target.requestPermissions(LocationPermissions.PERMISSIONS, 2);
                }
            }
        });
        target.mSearchView = Utils.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
        view = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay' and method 'OnClickedOverlayBackground'");
        target.mOverlay = Utils.castView(view, R.id.overlay, "field 'mOverlay'", ViewGroup.class);
        this.overlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.d(HomeFragment.TAG, "[OnClickedOverlayBackground]");
                // overlayShown is kept in step with the views: false here with the overlay gone
                // and the expand icon shown, while the expand handler below does the reverse.
                OverlayHelper helper = target.overlayHelper;
                Log.v("OverlayHelper", "[collapse]");
                helper.overlayShown = false;
                helper.overlay.setVisibility(View.GONE);
                helper.expand.setVisibility(View.VISIBLE);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_expand_overlay, "field 'mExpandOverlay' and method 'OnClickedExpandOverlay'");
        target.mExpandOverlay = Utils.castView(view, R.id.icon_expand_overlay, "field 'mExpandOverlay'", ImageView.class);
        this.expandOverlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.d(HomeFragment.TAG, "[OnClickedExpandOverlay]");
                OverlayHelper helper = target.overlayHelper;
                Log.v("OverlayHelper", "[expand]");
                // Setting the flag before changing visibility mirrors the collapse handler,
                // leaving the overlay visible and the expand icon gone.
                helper.overlayShown = true;
                helper.expand.setVisibility(View.GONE);
                helper.overlay.setVisibility(View.VISIBLE);
            }
        });
        target.mDummyFilterList = Utils.findRequiredViewAsType(source, R.id.dummy_filter_list, "field 'mDummyFilterList'", ViewGroup.class);
        target.mDummyMapMode = Utils.findRequiredViewAsType(source, R.id.dummy_map_mode, "field 'mDummyMapMode'", ViewGroup.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ViewGroup.class);
        target.mSearchProgress = Utils.findRequiredViewAsType(source, R.id.auto_comp_progress, "field 'mSearchProgress'", ProgressBar.class);
        target.mHudMapImg = Utils.findRequiredViewAsType(source, R.id.hud_map_img, "field 'mHudMapImg'", ImageView.class);
        target.mHudMapView = Utils.findRequiredView(source, R.id.hud_map, "field 'mHudMapView'");
        target.mHudOverlayView = Utils.findRequiredView(source, R.id.hud_overlay, "field 'mHudOverlayView'");
        // Views bound only for a method have no field on target; this binding holds the sole
        // reference, used for unbinding.
        view = Utils.findRequiredView(source, R.id.logout_button, "method 'OnClickedLogout'");
        this.logoutButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.d(HomeFragment.TAG, "[OnClickedLogout]");
                // Progress is shown before the work is handed off; ConnectionGate wraps a
                // LogoutCallback that holds target, and TaskUtils runs it with the activity as its
                // Context.
                target.showProgress();
                TaskUtils.executeTask(new ConnectionGate(new LogoutCallback(target)), new Context[]{target.getActivity()});
            }
        });
        view = Utils.findRequiredView(source, R.id.info_icon, "method 'OnClickedInfoIcon'");
        this.infoIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.d(HomeFragment.TAG, "[OnClickedInfoIcon]");
                // Only one InfoThread is tracked: an earlier one is interrupted and dropped before
                // a new one starts, so each tap restarts it. interrupt() only asks the thread to
                // stop, so the old one may keep running briefly after losing its reference.
                Thread thread = target.infoThread;
                if (thread != null) {
                    try {
                        thread.interrupt();
                        target.infoThread = null;
                    } catch (Exception e) {
                        // If interrupting fails, the exception is printed and infoThread keeps the
                        // old reference until it is replaced just below.
                        e.printStackTrace();
                    }
                }
                target.infoThread = new InfoThread(target);
                target.infoThread.start();
            }
        });
        view = Utils.findRequiredView(source, R.id.extend_time, "method 'OnClickedExtendTime'");
        this.extendTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.d(HomeFragment.TAG, "[OnClickedExtendTime]");
                // Both checks must pass for the web page to open; if either fails, control falls
                // through to the toast.
                if (ConnectionGate.isHotspotConnected()) {
                    if (ConnectionGate.isLoggedIn()) {
                        Analytics.trackEvent("Statusoverlay", "extend_time", null);
                        // Title and address go through the static setData call rather than Intent
                        // extras, so it has to run before startActivity.
                        WebViewActivity.setData(target.getResources().getString(R.string.activity_jetzt_verlaengern),
                                "https://portal.example/internet-telefon/wlan-hotspots/");
                        target.startActivity(new Intent(target.getActivity(), WebViewActivity.class));
                        // Returning here is what keeps the offline toast from also showing after
                        // the page opens.
                        return;
                    }
                }
                Toast.makeText(target.getActivity(),
                        target.getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Clears every field the constructor set on target and every listener it attached; a call
     * after the first finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target != null) {
            // target is cleared before anything else, so even if a later line throws, a repeated
            // call is still rejected as already cleared.
            this.target = null;
            target.mClearSearchButton = null;
            target.mContainerList = null;
            target.mList = null;
            target.mListError = null;
            target.mListErrorContainer = null;
            target.mListErrorProgress = null;
            target.mContainerMap = null;
            target.mMode = null;
            target.mModeMap = null;
            target.mModeList = null;
            target.mMapType = null;
            target.mFilter = null;
            target.mMyLocation = null;
            target.mSearchView = null;
            target.mOverlay = null;
            target.mExpandOverlay = null;
            target.mDummyFilterList = null;
            target.mDummyMapMode = null;
            target.mProgress = null;
            target.mSearchProgress = null;
            target.mHudMapImg = null;
            target.mHudMapView = null;
            target.mHudOverlayView = null;
            // Removing the listeners matters because every anonymous handler captures
            // target. Without this, the views would keep the fragment reachable after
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
            this.logoutButtonView.setOnClickListener(null);
            this.logoutButtonView = null;
            this.infoIconView.setOnClickListener(null);
            this.infoIconView = null;
            this.extendTimeView.setOnClickListener(null);
            this.extendTimeView = null;
            // Returning here skips the throw, which only a call with target already null reaches.
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
