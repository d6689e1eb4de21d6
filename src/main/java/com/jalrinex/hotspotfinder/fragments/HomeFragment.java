/*
 * Drives the home screen, which shows hotspot points either on a map or in a list and switches
 * between them through a radio group. Camera moves are debounced into MapAreaTask loads. Marker
 * taps look up their Point in the points map, keyed by marker id, then pick a dialog by the
 * point's type code and shift the camera before showing it. Lifecycle methods pair setup with
 * teardown: onStart with onDestroy for the init receiver, and onResume with onPause for the data,
 * session and connection receivers, location updates and session checks. Connectivity decides the
 * mode: offline forces list mode, and the status overlay shows only while logged in with the map
 * active.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.jalrinex.hotspotfinder.HotspotFinder;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.jalrinex.hotspotfinder.activities.HotspotDetailsActivity;
import com.jalrinex.hotspotfinder.adapter.PointsListAdapter;
import com.jalrinex.hotspotfinder.dialogs.FilterDialog;
import com.jalrinex.hotspotfinder.dialogs.MapModeDialog;
import com.jalrinex.hotspotfinder.dialogs.MapOverlayDialogMyPosition;
import com.jalrinex.hotspotfinder.dialogs.MapOverlayDialogPointCluster;
import com.jalrinex.hotspotfinder.dialogs.MapOverlayDialogPointSingle;
import com.jalrinex.hotspotfinder.helper.OverlayHelper;
import com.jalrinex.hotspotfinder.helper.PlacesAPIHelper;
import com.jalrinex.hotspotfinder.location.adapter.LocationAutoCompAdapter;
import com.jalrinex.hotspotfinder.models.MapArea;
import com.jalrinex.hotspotfinder.models.MapMode;
import com.jalrinex.hotspotfinder.models.Point;
import com.jalrinex.hotspotfinder.models.PointCluster;
import com.jalrinex.hotspotfinder.models.PointCollective;
import com.jalrinex.hotspotfinder.models.PointSingle;
import com.jalrinex.hotspotfinder.models.Session;
import com.jalrinex.hotspotfinder.receiver.ConnectionStateBroadcast;
import com.jalrinex.hotspotfinder.receiver.SessionBroadcast;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppServices;
import unnamed.Analytics;
import unnamed.BoundsRunnable;
import unnamed.ConnectionGate;
import unnamed.LogoutDialog;
import unnamed.ExpandAnimationListener;
import unnamed.FilteredPointsTask;
import unnamed.HomeCallback;
import unnamed.HotspotApiClient;
import unnamed.ListAnimationListener;
import unnamed.LocationDetailsTask;
import unnamed.LocationProvider;
import unnamed.MapAreaTask;
import unnamed.MarkerHelper;
import unnamed.PlacesLoadTask;
import unnamed.PredictionsTask;
import unnamed.PrivacyChecker;
import unnamed.SettingsStore;
import unnamed.StartupTask;
import unnamed.TaskUtils;

/**
 * Acts as the listener for the map, the mode radio group, the search field, the dialogs and the
 * background tasks, so all of them call back into this one instance and work on the shared fields
 * below.
 */
public final class HomeFragment
        extends Fragment
        implements GoogleMap.OnCameraChangeListener,
        RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener,
        ClusterManager.OnClusterItemClickListener<PointSingle>,
        LogoutDialog.LogoutListener,
        MapOverlayDialogPointSingle.SpotListener,
        FilterDialog.FilterCallback,
        GoogleMap.OnMarkerClickListener,
        MapOverlayDialogPointCluster.PointClusterListener,
        MapModeDialog.MapModeListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        LocationDetailsTask.Host,
        LocationAutoCompAdapter.SearchCallback,
        FilteredPointsTask.PointsHost,
        MapAreaTask.MapAreaListener,
        MapOverlayDialogMyPosition.MyPositionListener,
        PredictionsTask.PredictionsListener,
        PlacesLoadTask.FragmentCallback,
        OnMapReadyCallback
{
    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Static, so the flags are shared across fragment instances. nearestHotspotSearched blocks a second
     * nearest-hotspot search.
     */
    public static boolean nearestHotspotSearched = false;
    /**
     * Static gate for redrawing the own-position marker in onStart, onLocationChanged and the
     * map-loaded callback; drawMarkers sets it back to true.
     */
    public static boolean ownPositionShown = true;
    /**
     * Maps a map marker id to the Point it shows; onMarkerClick looks taps up here, and
     * onPointDialogDismissed re-keys an entry when it replaces a marker, since a new marker gets a
     * new id.
     */
    public final HashMap<String, Point<?>> points = new HashMap<>();
    /**
     * Small marker icons indexed 0 home, 1 indoor, 2 outdoor, filled by loadMarkerIcons and read
     * by onPointDialogDismissed.
     */
    public final BitmapDescriptor[] markerIcons = new BitmapDescriptor[3];
    /**
     * Camera fallback used in the map-loaded callback when zooming to the location throws.
     */
    public final LatLngBounds defaultBounds = new LatLngBounds(AppConstants.boundsSouthWest,
            AppConstants.boundsNorthEast);
    public final InitDoneReceiver initDoneReceiver = new InitDoneReceiver();
    public LocationManager locationManager;
    public String locationProvider;
    public SupportMapFragment mapFragment;
    public GoogleMap googleMap;
    /**
     * Last visible region, updated on every camera change and sent with each area load.
     */
    public LatLngBounds currentBounds;
    /**
     * The one area load tracked at a time; loadMapArea and onCameraChange cancel it before
     * starting or scheduling another.
     */
    public AsyncTask<Context, Void, MapArea> mapAreaTask;
    /**
     * Cleared while a marker dialog is shown so the camera shift made for the dialog does not
     * start area loads; onPointDialogDismissed and the animation onCancel callbacks set it back.
     */
    public boolean cameraUpdatesEnabled;
    /**
     * Used only to debounce camera changes; it posts to the looper of the thread that created the
     * fragment.
     */
    public final Handler handler = new Handler();
    public OverlayHelper overlayHelper;
    public AutoCompleteTextView searchText;
    public LocationAutoCompAdapter autoCompAdapter;
    /**
     * Kept so that a newer list query can cancel the one still running.
     */
    public PredictionsTask predictionTask;
    /**
     * Last seen connectivity; onResume and the connection receiver call updateModeToggle only when
     * the current value differs from it.
     */
    public boolean online = true;
    /**
     * Blocks camera-driven area loads until zoomToMyLocation has placed the camera for the first
     * time.
     */
    public boolean initialLocationPending = true;
    /**
     * Whether the search bar is open; toggleSearch flips it, and the connection receiver flips it
     * when it closes the bar itself.
     */
    public boolean searchOpen = false;
    /**
     * Set in onCreateView once the views and the overlay helper exist; checkConnection returns
     * early before that.
     */
    public boolean viewReady = false;
    /**
     * Type filters from the filter dialog, all on at start; they are passed to the area, list and
     * prediction tasks.
     */
    public boolean showHome = true;
    public boolean showOutdoor = true;
    public boolean showIndoor = true;
    /**
     * Latest autocomplete predictions, static so they outlive the fragment instance; indexed with
     * selectedIndex by the search handlers.
     */
    public static LocationAutoCompAdapter.PredictionsList predictions;
    /**
     * Last session delivered by the session checks or after logout; used to refresh the overlay
     * when a later check fails.
     */
    public static Session currentSession;
    /**
     * Id of the last tapped marker; together with clickedMarker it lets the marker be restored
     * when its dialog closes.
     */
    public String selectedMarkerId;
    public Marker clickedMarker;
    public PointSingle selectedPoint;
    public PointCluster selectedCluster;
    public MapMode mapMode = MapMode.MAP;
    public boolean mapVisible = true;
    public ConnectionStateBroadcast connectionReceiver;
    public SessionBroadcast sessionReceiver;
    public DataUpdatedReceiver dataReceiver;
    /**
     * mapReady is set by onMapReady; mapLoadPending marks that the map was requested from
     * onCheckedChanged, which makes its first load centre on the own position instead of searching
     * for the nearest hotspot.
     */
    public boolean mapReady;
    public boolean mapLoadPending;
    /**
     * Stays false until every icon has decoded; onCheckedChanged retries loadMarkerIcons while it
     * is false.
     */
    public boolean markerIconsLoaded;
    public PointsListAdapter listAdapter;
    /**
     * Whether the list is visible rather than an error message; toggleSearch animates the list
     * only when this is true.
     */
    public boolean listShown;
    public boolean hudHidden = false;
    public int selectedIndex;
    /**
     * Text of the last list-mode search, replayed by onCheckedChanged when searchPending is set on
     * the switch to map mode.
     */
    public String searchQuery = "";
    public PlacesAPIHelper.SearchedLocation searchedLocation;
    public boolean searchPending;
    /**
     * True in map mode, where the field carries the autocomplete adapter and a search resolves a
     * place; false in list mode, where there is no adapter and the text filters the list.
     */
    public boolean mapSearchMode = true;
    public Thread infoThread = null;
    /**
     * Static; when set, onCreateView reloads the map area right after requesting the map.
     */
    public static boolean resumeMap;
    /**
     * Bound by ButterKnife in onCreateView; these fields are null before that call.
     */
    @BindView(R.id.radioMap) public RadioButton mModeMap;
    @BindView(R.id.radioList) public RadioButton mModeList;
    @BindView(R.id.container_map) public View mContainerMap;
    @BindView(R.id.container_list) public View mContainerList;
    @BindView(R.id.progress) public ViewGroup mProgress;
    @BindView(R.id.search_view) public View mSearchView;
    @BindView(R.id.overlay) public ViewGroup mOverlay;
    @BindView(R.id.radioMode) public RadioGroup mMode;
    @BindView(R.id.filter) public ImageView mFilter;
    @BindView(R.id.map_type) public ImageView mMapType;
    @BindView(R.id.auto_comp_progress) public ProgressBar mSearchProgress;
    @BindView(R.id.dummy_map_mode) public ViewGroup mDummyMapMode;
    @BindView(R.id.dummy_filter_list) public ViewGroup mDummyFilterList;
    @BindView(R.id.icon_expand_overlay) public ImageView mExpandOverlay;
    @BindView(R.id.hud_map) public View mHudMapView;
    @BindView(R.id.hud_map_img) public ImageView mHudMapImg;
    @BindView(R.id.hud_overlay) public View mHudOverlayView;
    @BindView(R.id.mylocation) public ImageView mMyLocation;
    @BindView(R.id.list) public ListView mList;
    @BindView(R.id.list_error) public TextView mListError;
    @BindView(R.id.container_list_error) public View mListErrorContainer;
    @BindView(R.id.list_error_progress) public View mListErrorProgress;
    @BindView(R.id.auto_comp_clear) public View mClearSearchButton;


    /**
     * Builds a box of distanceKm around the point on a spherical earth of radius 6371 km. The
     * latitude half-span is distanceKm/6371 radians, and the longitude half-span is that divided
     * by cos(lat), so the east-west distance stays the same. Example: 1 km at lat 50 gives
     * 0.000157 rad, about 0.009 degrees of latitude, and 0.000157/0.643 = 0.000244 rad, about
     * 0.014 degrees of longitude, on each side. Near the poles cos(lat) approaches zero and the
     * longitude span grows very large.
     */
    public static LatLngBounds boundsAround(final double lat,
                                            final double lng,
                                            final int distanceKm)
    {
        int RADIUS = 6371;
        // The cast makes the division floating point; integer division would give 0 for any
        // distance under 6371 km.
        double latRadian = (double) distanceKm / RADIUS;
        double minLat = lat - Math.toDegrees(latRadian);
        double deltaLon = latRadian / Math.cos(Math.toRadians(lat));
        double minLon = lng - Math.toDegrees(deltaLon);
        LatLng minPoint = new LatLng(minLat, minLon);
        double maxLat = Math.toDegrees(latRadian) + lat;
        double maxLon = Math.toDegrees(deltaLon) + lng;
        LatLng maxPoint = new LatLng(maxLat, maxLon);
        LatLngBounds result = new LatLngBounds(minPoint, maxPoint);
        Log.v(TAG, "Box " + result);
        return result;
    }

    /**
     * Returns null when the location feature is off; otherwise the last fix from LocationProvider,
     * or AppConstants.defaultLocation when there is none yet, so the position dialog gets a
     * position even before the first fix arrives.
     */
    public final LatLng getCurrentLatLng()
    {
        if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
            Location lastLocation = LocationProvider.getLastLocation();
            if (lastLocation == null) {
                lastLocation = new Location("defaultLocation");
                lastLocation.setLatitude(AppConstants.defaultLocation.latitude);
                lastLocation.setLongitude(AppConstants.defaultLocation.longitude);
            }
            return new LatLng(lastLocation.getLatitude(),
                    lastLocation.getLongitude());
        }
        return null;
    }

    /**
     * Fills markerIcons in the order home, indoor, outdoor, which onPointDialogDismissed relies on
     * when it maps types 4, 1 and 0 back to small icons. The large user and search bitmaps live in
     * static MarkerHelper fields and are decoded only while still null, so every instance shares
     * them. markerIconsLoaded is set only after every decode succeeded; after an exception it
     * stays false, and onCheckedChanged calls this again when map mode is chosen.
     */
    public final void loadMarkerIcons()
    {
        try {
            markerIcons[0] = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getActivity().getResources(),
                            R.drawable.marker_small_home));
            markerIcons[1] = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getActivity().getResources(),
                            R.drawable.marker_small_indoor));
            markerIcons[2] = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getActivity().getResources(),
                            R.drawable.marker_small_outdoor));
            Context context = getActivity();
            if (MarkerHelper.userMarkerBitmap == null) {
                MarkerHelper.userMarkerBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.marker_big_purple_user);
            }
            if (MarkerHelper.searchMarkerBitmap == null) {
                MarkerHelper.searchMarkerBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.marker_big_purple_search);
            }
            markerIconsLoaded = true;
        }
        catch (Exception e) {
            Log.i(TAG, e.getMessage() != null
                    ? "" + e.getMessage()
                    : "exception has no message");
            e.printStackTrace();
        }
    }

    /**
     * Shows the one-time map hint until the user touches it; the touch hides it and stores the
     * seen flag. Returning false from onTouch leaves the event unconsumed, so the same touch also
     * reaches the views below. Once the flag is stored, later calls only keep the hint hidden.
     */
    public final void updateHudMap()
    {
        if (!SettingsStore.isHudMapOn(getActivity())) {
            mHudMapView.setVisibility(View.VISIBLE);
            mHudMapImg.setVisibility(View.VISIBLE);
            mHudMapView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override public boolean onTouch(View v, MotionEvent event)
                {
                    mHudMapView.setVisibility(View.GONE);
                    mHudMapImg.setVisibility(View.GONE);
                    SettingsStore.setHudMap(getActivity(), true);
                    return false;
                }
            });
        }
        else {
            mHudMapView.setVisibility(View.GONE);
            mHudMapImg.setVisibility(View.GONE);
            SettingsStore.setHudMap(getActivity(), true);
        }
    }

    /**
     * The overlay hint appears only while it has not been seen and a user is logged in. Every
     * other case hides it and stores it as seen, so a logged-out start marks the hint as seen
     * without ever showing it.
     */
    public final void updateHudOverlay()
    {
        if (!SettingsStore.isHudOverlayOn(getActivity())) {
            if (ConnectionGate.isLoggedIn()) {
                mHudOverlayView.setVisibility(View.VISIBLE);
                mHudOverlayView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override public boolean onTouch(View v, MotionEvent event)
                    {
                        mHudOverlayView.setVisibility(View.GONE);
                        SettingsStore.setHudOverlay(getActivity(), true);
                        return false;
                    }
                });
                return;
            }
        }
        mHudOverlayView.setVisibility(View.GONE);
        SettingsStore.setHudOverlay(getActivity(), true);
    }

    /**
     * Refreshes the own-position marker in both the map and the points map through MarkerHelper.
     * It does nothing while the location feature is off or before onMapReady has set googleMap. In
     * map search mode the my-location button gets the gray background and white icon that
     * onCheckedChanged also uses for map mode.
     */
    public final void drawMarkers()
    {
        if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
            if (googleMap == null) {
                return;
            }
            MarkerHelper.updateUserMarker(getActivity(), points, googleMap);
            ownPositionShown = true;
            if (mapSearchMode) {
                mMyLocation.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.selector_gray));
                mMyLocation.setImageDrawable(getActivity().getResources()
                        .getDrawable(R.drawable.icon_myposition_white));
            }
        }
    }

    /**
     * The status overlay is shown only when logged in with the map radio checked. When the search
     * bar is open and no animation is running, the overlay is animated into its expanded place
     * below the search view. The overlay text is then refreshed from ConnectionGate.activeSession,
     * followed by the overlay hint. The session receiver calls this on every SESSION_CREATED
     * broadcast.
     */
    public final void updateOverlay()
    {
        final boolean mapActive = mModeMap.isChecked();
        final boolean overlayHidden = !(ConnectionGate.isLoggedIn() && mapActive);
        if (overlayHidden) {
            overlayHelper.hide();
        }
        else {
            overlayHelper.show();
        }
        if (searchOpen && !overlayHidden && !AppServices.instance.animating) {
            mOverlay.setAnimation(AppServices.instance.createExpandAnimation(
                    mOverlay, mExpandOverlay, mSearchView));
            AppServices.instance.fadeExpandButton(mExpandOverlay, mSearchView);
        }
        overlayHelper.updateInfo(ConnectionGate.activeSession);
        updateHudOverlay();
    }

    /**
     * Opens or closes the search bar and flips searchOpen only at the end, so every branch reads
     * the state from before the toggle. Opening shows the bar, forces the keyboard and slides the
     * overlay, its expand button and the list down by the search view's measured height over 500
     * ms. Closing reverses this with collapse animations and hides the keyboard. An open
     * navigation drawer is closed first, and a failure while closing it is ignored.
     */
    public final void toggleSearch()
    {
        HomeActivity activity = (HomeActivity) getActivity();
        // The cast requires the host to be a HomeActivity; any other host throws
        // ClassCastException here.
        if (activity.mNavigationDrawerFragment.isDrawerOpen()) {
            NavigationDrawerFragment drawer = activity.mNavigationDrawerFragment;
            try {
                drawer.drawerLayout.closeDrawers();
            }
            catch (Exception ignore) {
            }
        }
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!searchOpen) {
            // The clear button comes back only when the field already holds text.
            if (searchText.getText() != null && !searchText.getText()
                    .toString()
                    .isEmpty()) {
                mClearSearchButton.setVisibility(View.VISIBLE);
            }
            Animation searchViewAnimate = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.search_view_animate_in);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.setAnimation(searchViewAnimate);
            mSearchView.setFocusable(true);
            mSearchView.requestFocus();
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            if (mOverlay.getVisibility() == View.VISIBLE) {
                Animation expandSearchOverlay = AppServices.instance.createExpandAnimation(
                        mOverlay,
                        mExpandOverlay,
                        mSearchView);
                mOverlay.setAnimation(expandSearchOverlay);
                AppServices.instance.fadeExpandButton(mExpandOverlay, mSearchView);
            }
            if (mExpandOverlay.getVisibility() == View.VISIBLE) {
                // getMeasuredHeight is the height from the last layout pass; before the search
                // view has ever been measured it is 0, and the button does not move.
                TranslateAnimation expandAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                        mSearchView.getMeasuredHeight());
                expandAnimation.setDuration(500L);
                expandAnimation.setAnimationListener(new ExpandAnimationListener(mExpandOverlay, mSearchView));
                mExpandOverlay.setAnimation(expandAnimation);
                AppServices.instance.updateOverlayLayout(mOverlay, mSearchView);
            }
            if (listShown) {
                AnimationSet listAnimation = new AnimationSet(true);
                TranslateAnimation listTranslate = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                        mSearchView.getMeasuredHeight());
                listTranslate.setDuration(500L);
                listTranslate.setAnimationListener(new ListAnimationListener(mList, mSearchView));
                listAnimation.addAnimation(listTranslate);
                mList.setAnimation(listAnimation);
            }
        }
        else {
            Animation searchViewAnimate = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.search_view_animate_out);
            mSearchView.setVisibility(View.INVISIBLE);
            mSearchView.setAnimation(searchViewAnimate);
            mSearchView.setFocusable(false);
            inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
            if (mOverlay.getVisibility() == View.VISIBLE) {
                Animation collapseSearchOverlay = AppServices.instance.createCollapseAnimation(
                        mOverlay,
                        mSearchView);
                mOverlay.setAnimation(collapseSearchOverlay);
                AppServices.instance.hideView(mExpandOverlay);
            }
            if (mExpandOverlay.getVisibility() == View.VISIBLE) {
                mExpandOverlay.setAnimation(AppServices.instance.createButtonCollapseAnimation(
                        mOverlay, mExpandOverlay, mSearchView));
                AppServices.instance.hideView(mOverlay);
            }
            if (listShown) {
                Animation listAnimation = AppServices.instance.createCollapseAnimation(mList, mSearchView);
                mList.setAnimation(listAnimation);
            }
        }
        searchOpen = !searchOpen;
    }

    /**
     * Checks the map radio when connected and the list radio otherwise. Because mMode's listener
     * is this fragment, each setChecked fires onCheckedChanged, which does the actual view switch.
     * When offline it also hides the progress spinner.
     */
    public final void updateModeToggle()
    {
        try {
            if (PrivacyChecker.isConnected(getActivity())) {
                mModeMap.setChecked(true);
                mModeList.setChecked(false);
            }
            else {
                mModeList.setChecked(true);
                mModeMap.setChecked(false);
                mModeList.setChecked(true);
                setProgressVisible(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also false when the fragment is detached, so callbacks that arrive after detach skip their
     * network work.
     */
    public final boolean isOnline()
    {
        return getActivity() != null && PrivacyChecker.isConnected(getActivity());
    }

    /**
     * Idempotent: it creates the manager once and picks the best provider for fine accuracy.
     * Passing false lets a provider that is currently disabled still be chosen. onResume and
     * onPause call it before using locationManager, so the field is set there.
     */
    public final void initLocationManager()
    {
        if (locationManager == null) {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            locationProvider = locationManager.getBestProvider(criteria, false);
        }
    }

    /**
     * Binds the views, wires the mode group, map fragment and search field, then branches on
     * connectivity. Online, it loads the marker icons, requests the map asynchronously (onMapReady
     * follows), loads the place list and, when the static resumeMap is set, reloads the map area;
     * mapLoadPending false makes the first map load search for the nearest hotspot. Offline, the
     * autocomplete adapter is removed so typed text searches the list instead. checkConnection
     * runs last because it returns early until viewReady is true.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        try {
            view = inflater.inflate(R.layout.fragment_home, container, false);
        }
        catch (InflateException e) {
            Log.w(TAG, "Excepted exception, due to inflate.");
            view = null;
        }
        ButterKnife.bind(this, view);
        overlayHelper = new OverlayHelper(view);
        // Set only after overlayHelper exists, because checkConnection uses the helper once this
        // flag is true.
        viewReady = true;
        cameraUpdatesEnabled = true;
        listAdapter = new PointsListAdapter(getActivity());
        mMode.setOnCheckedChangeListener(this);
        // The map is a child fragment declared in the layout, so it is found through the child
        // fragment manager rather than created here.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        autoCompAdapter = new LocationAutoCompAdapter(getActivity(),
                R.layout.adapter_filter_location,
                mSearchProgress,
                this);
        searchText = view.findViewById(R.id.search_text);
        searchText.setAdapter(autoCompAdapter);
        searchText.setOnItemClickListener(this);
        searchText.setOnEditorActionListener(this);
        if (isOnline()) {
            loadMarkerIcons();
            mapFragment.getMapAsync(this);
            mapLoadPending = false;
            new PlacesLoadTask(true, null, this).execute(getActivity());
            if (resumeMap) {
                loadMapArea();
            }
            mapSearchMode = true;
            searchText.setAdapter(autoCompAdapter);
        }
        else {
            mapSearchMode = false;
            searchText.setAdapter(null);
            new PlacesLoadTask(true, null, this).execute(getActivity());
        }
        checkConnection(false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Creates the three receivers once per fragment instance; onResume registers them and onPause
     * removes them. The session receiver only refreshes the overlay. The location manager is set
     * up here only when the location feature is on.
     */
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
            initLocationManager();
        }
        sessionReceiver = new SessionBroadcast()
        {
            @Override public void onReceive(Context context, Intent intent)
            {
                Log.i(TAG, "session broadcast received in home fragment");
                updateOverlay();
            }
        };
        connectionReceiver = new ConnectionStateReceiver();
        dataReceiver = new DataUpdatedReceiver();
    }

    /**
     * initDoneReceiver is registered here and removed only in onDestroy, so it keeps listening
     * while the fragment is stopped. When online, with the own position shown and location on, the
     * user marker is redrawn.
     */
    @Override public void onStart()
    {
        super.onStart();
        IntentFilter initFilter = new IntentFilter();
        initFilter.addAction(StartupTask.initDoneIntent.getAction());
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(initDoneReceiver, initFilter);
        if (isOnline() && ownPositionShown && HotspotFinder.FeatureFlags.isLocationEnabled()) {
            drawMarkers();
        }
    }

    /**
     * Registers the receivers, refreshes the overlay and flips the mode toggle if connectivity
     * changed since the last check. It starts session checks that store a new session in
     * currentSession and update the overlay, reloads the list when it is empty, and asks for
     * location updates every 1000 ms or 10 m. Last, a map or list request left in HomeActivity's
     * static requestedMapMode is read and cleared so it applies once; the setChecked calls then
     * run onCheckedChanged.
     */
    @Override @SuppressLint("MissingPermission") public void onResume()
    {
        updateHudMap();
        Log.v(TAG, "[onResume]");
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(dataReceiver, new IntentFilter(HotspotApiClient.dataLoadedIntent.getAction()));
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(sessionReceiver, new IntentFilter("de.jalrinex.SESSION_CREATED"));
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(connectionReceiver, new
                        IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        updateOverlay();
        boolean nowOnline = PrivacyChecker.isConnected(getActivity());
        if (nowOnline != online) {
            online = nowOnline;
            updateModeToggle();
        }
        getActivity().supportInvalidateOptionsMenu();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard when the search bar is open but the input method reports no active
        // view.
        if (searchOpen && !inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
        AppServices.instance.startSessionChecks(getActivity(), new ConnectionGate.SessionListener()
        {
            @Override public void onSessionSuccess(Session session)
            {
                currentSession = session;
                overlayHelper.updateInfo(session);
            }

            @Override public void onSessionFailure()
            {
                overlayHelper.updateInfo(currentSession);
            }
        });
        // Fetch list data
        if (mList.getCount() == 0) {
            try {
                TaskUtils.executeTask(new PlacesLoadTask(true, null, this), new Context[]{getActivity()});
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Update location. Matched by LocationProvider.stop in onPause.
        LocationProvider.start();
        if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
            initLocationManager();
            locationManager.requestLocationUpdates(locationProvider, 1000L, 10.0F, this);
        }
        Boolean mapModeRequested = HomeActivity.requestedMapMode;
        HomeActivity.requestedMapMode = null;
        if (mapModeRequested != null) {
            if (mapModeRequested) {
                mapSearchMode = true;
                searchText.setAdapter(autoCompAdapter);
                mModeMap.setChecked(true);
            }
            else {
                mapSearchMode = false;
                searchText.setAdapter(null);
                mModeList.setChecked(true);
            }
        }
    }

    /**
     * Undoes onResume: the receivers are removed, with any failure only printed, the keyboard is
     * hidden, session checks stop and location updates are removed. initLocationManager runs
     * before removeUpdates so that the manager exists even if onResume never created it.
     */
    @Override public void onPause()
    {
        Log.v(TAG, "[onPause]");
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(sessionReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        AppServices.instance.stopSessionChecks();
        if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
            LocationProvider.stop();
            initLocationManager();
            locationManager.removeUpdates(this);
        }
        super.onPause();
    }

    /**
     * Removes the receiver registered in onStart.
     */
    @Override public void onDestroy()
    {
        Log.w(TAG, "[onDestroy]");
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(initDoneReceiver);
        super.onDestroy();
    }

    /**
     * The GoogleApiClient callbacks do nothing; the map comes from getMapAsync and onMapReady.
     */
    @Override public void onConnected(Bundle bundle)
    {
    }

    @Override public void onConnectionSuspended(int cause)
    {
    }

    @Override public void onConnectionFailed(ConnectionResult connectionResult)
    {
    }

    /**
     * Configures the map and stores it in the field only at the end, so code that tests googleMap
     * for null keeps seeing null until the listeners and settings are in place. The parameter
     * shadows the field, so the load callback below captures the parameter.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        if (googleMap == null) {
            return;
        }
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMarkerClickListener(this);
        // Runs once the map has rendered. It saves the map view's measured size and the screen
        // density under map_view, which loadMapArea and the nearest-hotspot search send with their
        // requests; before this first save those reads fall back to 0. apply updates the in-memory
        // preferences at once, so zoomToMyLocation can read them right after.
        googleMap.setOnMapLoadedCallback(() -> {
            Log.w(TAG, "[onMapLoaded]");
            View mapView = mapFragment.getView();
            SharedPreferences prefs = getActivity().getSharedPreferences("map_view", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if (mapView != null) {
                editor.putInt("map_width", mapView.getMeasuredWidth())
                        .putInt("map_height", mapView.getMeasuredHeight())
                        .apply();
            }
            editor.putInt("map_dpi", getActivity().getResources().getDisplayMetrics().densityDpi).apply();
            if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
                try {
                    // mapLoadPending chooses the target: false (map loaded together with the
                    // fragment) starts the nearest-hotspot search, and true (map requested later
                    // from onCheckedChanged) jumps to the own position. If that throws, the camera
                    // falls back to defaultBounds with 5 px padding.
                    zoomToMyLocation(mapLoadPending);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(defaultBounds, 5);
                    googleMap.moveCamera(update);
                }
                if (ownPositionShown) {
                    drawMarkers();
                }
            }
        });
        UiSettings settings = googleMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        this.googleMap = googleMap;
        mapReady = true;
    }

    /**
     * Handles only the keyboard's search action; any other action returns false so the field keeps
     * its default handling. In map mode, the prediction at selectedIndex is resolved to a place by
     * LocationDetailsTask. In list mode, the typed text goes to a new PredictionsTask after any
     * running one is cancelled with interruption, so the old query's result is not delivered.
     */
    @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Analytics.trackEvent("Suche", "start", null);
            if (mapSearchMode) {
                try {
                    // predictions comes from setPredictedData and selectedIndex from onItemClick;
                    // if either is missing or out of range, the exception is caught and printed.
                    TaskUtils.executeTask(new LocationDetailsTask(this, predictions.get(selectedIndex)),
                            new Void[0]);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                searchQuery = textView.getText().toString();
                if (predictionTask != null) {
                    predictionTask.cancel(true);
                    predictionTask = null;
                }
                // Flags are passed indoor then outdoor, the same order as in onCheckedChanged.
                predictionTask = new PredictionsTask(searchQuery, this,
                        showIndoor, showOutdoor);
                TaskUtils.executeTask(predictionTask, new Context[]{getActivity()});
            }
            return true;
        }
        return false;
    }

    /**
     * Records the visible bounds on every change but loads nothing until zoomToMyLocation has
     * cleared initialLocationPending. Loads are debounced: each change drops the pending load,
     * cancels the running task and schedules loadMapArea 300 ms later. A pan that reports changes
     * every 100 ms therefore loads once, 300 ms after the last change. While a marker dialog has
     * cleared cameraUpdatesEnabled, the shift made for the dialog loads nothing.
     */
    @Override public void onCameraChange(CameraPosition position)
    {
        currentBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        if (initialLocationPending) {
            Log.w(TAG, "[onCameraChange] Map load prevented, initial set of location has not finished yet");
            return;
        }
        if (isOnline() && cameraUpdatesEnabled) {
            // removeCallbacksAndMessages(null) clears everything posted to this handler, which
            // serves only this debounce.
            handler.removeCallbacksAndMessages(null);
            if (mapAreaTask != null) {
                mapAreaTask.cancel(false);
            }
            handler.postDelayed(new Runnable()
            {
                @Override public void run()
                {
                    loadMapArea();
                }
            }, 300L);
        }
    }

    /**
     * Remembers the tapped position for onEditorAction and resolves that prediction to a location
     * on a new thread.
     */
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        selectedIndex = position;
        Analytics.trackEvent("Suche", "start", null);
        new Thread(() -> new LocationDetailsTask(this, predictions.get(position)).execute(new Void[0])).start();
    }

    /**
     * dialogClosed (the filter dialog is closing) only controls the icon: all three types on gives
     * the grey icon on red, and any type off gives the white icon on gray. The flags are stored
     * either way.
     */
    public void updateFilter(boolean home, boolean outdoor, boolean indoor,
                             boolean dialogClosed)
    {
        if (dialogClosed) {
            if (home && outdoor && indoor) {
                mFilter.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_greytransparent));
                mFilter.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.base_red));
            }
            else {
                mFilter.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_white));
                mFilter.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.selector_gray));
            }
        }
        showHome = home;
        showOutdoor = outdoor;
        showIndoor = indoor;
        // Online, the map area also reloads with the new flags; in both branches the list is
        // filtered again with the current search text, with the flags passed in the order home,
        // indoor, outdoor.
        if (isOnline()) {
            loadMapArea();
            TaskUtils.executeTask(
                    new FilteredPointsTask(showHome, showIndoor, showOutdoor, this, false, true, searchText.getText().toString()),
                    new Context[]{getActivity()});
        }
        else {
            TaskUtils.executeTask(
                    new FilteredPointsTask(showHome, showIndoor, showOutdoor, this, false, true, searchText.getText().toString()),
                    new Context[]{getActivity()});
        }
    }

    /**
     * Dispatches on the tapped point's type code: -25 is the own position; 4, 1 and 0 are single
     * spots that get a large icon; clusters open a cluster dialog; -1 zooms into a group; -15 is
     * the searched place. Each branch that opens a dialog first clears cameraUpdatesEnabled and
     * remembers the marker so onPointDialogDismissed can restore it. Returning true, even after an
     * exception, stops the map's default marker handling.
     */
    @Override public boolean onMarkerClick(Marker marker)
    {
        if (searchOpen) {
            toggleSearch();
        }
        try {
            // Any running area load is cancelled, without interruption, before the selected marker
            // changes.
            if (mapAreaTask != null) {
                mapAreaTask.cancel(false);
            }
            selectedMarkerId = marker.getId();
            Point<?> point = points.get(selectedMarkerId);
            // own position marker
            if (point != null && point.getType() != null && point.getType().intValue() == -25
                    && HotspotFinder.FeatureFlags.isLocationEnabled()) {
                cameraUpdatesEnabled = false;
                clickedMarker = marker;
                // moveCameraToMarker returns false when no move is needed; then no animation
                // callback will fire, so the dialog opens at once here instead of in onFinish.
                if (!moveCameraToMarker(marker, new GoogleMap.CancelableCallback()
                {
                    @Override public void onFinish()
                    {
                        AppServices.instance.showMyPositionDialog(getActivity(),
                                getParentFragmentManager(),
                                "Aktueller Standort",
                                getCurrentLatLng(),
                                HomeFragment.this,
                                false);
                    }

                    // If the camera animation is cancelled, the dialog never opens, so
                    // camera-driven loading is turned back on here; the same holds for every
                    // branch below.
                    @Override public void onCancel()
                    {
                        cameraUpdatesEnabled = true;
                    }
                })) {
                    AppServices.instance.showMyPositionDialog(getActivity(), getParentFragmentManager(),
                            "Aktueller Standort", getCurrentLatLng(), this, false);
                }
                return true;
            }

            // Type 4 gets the large home icon. If the camera did not move, control falls through
            // to the showSpotDialog call after the branches, which opens the dialog directly.
            if (point != null && point.getValue() != null && point.getType().intValue() == 4) {
                cameraUpdatesEnabled = false;
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.marker_big_home)));
                selectedPoint = (PointSingle) point.getValue();
                clickedMarker = marker;
                if (moveCameraToMarker(marker, new GoogleMap.CancelableCallback()
                {
                    @Override public void onFinish()
                    {
                        AppServices.instance.showSpotDialog(selectedPoint, getActivity(),
                                getParentFragmentManager(),
                                HomeFragment.this);
                    }

                    @Override public void onCancel()
                    {
                        cameraUpdatesEnabled = true;
                    }
                })) {
                    return true;
                }
            }
            else if (point != null && point.getType() != null && point.getType().intValue() == 1) {
                cameraUpdatesEnabled = false;
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.marker_big_indoor)));
                selectedPoint = (PointSingle) point.getValue();
                clickedMarker = marker;
                if (moveCameraToMarker(marker, new GoogleMap.CancelableCallback()
                {
                    @Override public void onFinish()
                    {
                        AppServices.instance.showSpotDialog(selectedPoint, getActivity(),
                                getParentFragmentManager(),
                                HomeFragment.this);
                    }

                    @Override public void onCancel()
                    {
                        cameraUpdatesEnabled = true;
                    }
                })) {
                    return true;
                }
            }
            else {
                // Every type except 0 is handled inside this block and returns from it; a marker
                // with no entry in points also ends here. Only type 0 reaches the outdoor code
                // after the block.
                if (!(point != null && point.getType() != null && point.getType().intValue() == 0)) {
                    if (AppServices.instance.isClusterPoint(point)) {
                        cameraUpdatesEnabled = false;
                        PointCluster cluster = (PointCluster) point.getValue();
                        selectedCluster = cluster;
                        clickedMarker = marker;
                        FragmentManager fragmentManager = getParentFragmentManager();
                        MapOverlayDialogPointCluster mapOverlayDialogPointCluster = new MapOverlayDialogPointCluster();
                        mapOverlayDialogPointCluster.cluster = cluster;
                        mapOverlayDialogPointCluster.listener = this;
                        mapOverlayDialogPointCluster.show(fragmentManager, "dialog_cluster");
                        return true;
                    }

                    if (point != null && point.getType() != null && point.getType().intValue() == -1) {
                        try {
                            LatLng latLng = new LatLng(((PointCollective) point.getValue()).getPosition().latitude,
                                    ((PointCollective) point.getValue()).getPosition().longitude);
                            // Zooms in three levels on the group, capped at the map's maximum: at
                            // zoom 16 with a maximum of 21 the target is 19, and at zoom 19 it is
                            // 21, not 22.
                            float zoom = googleMap.getCameraPosition().zoom + 3.0F;
                            if (googleMap.getMaxZoomLevel() < zoom) {
                                zoom = googleMap.getMaxZoomLevel();
                            }
                            CameraUpdate cam = CameraUpdateFactory
                                    .newLatLngZoom(latLng, zoom);
                            googleMap.moveCamera(cam);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    // searched location marker
                    if (point != null && point.getType() != null && point.getType().intValue() == -15) {
                        cameraUpdatesEnabled = false;
                        clickedMarker = marker;
                        if (!moveCameraToMarker(marker, new GoogleMap.CancelableCallback()
                        {
                            @Override public void onFinish()
                            {
                                FragmentManager fragmentManager = getParentFragmentManager();
                                // searchedLocation is read only when the dialog opens, so it must
                                // be set by then.
                                LatLng latLng = new LatLng(searchedLocation.lat, searchedLocation.lng);
                                MapOverlayDialogMyPosition mapOverlayDialogMyPosition = new MapOverlayDialogMyPosition();
                                mapOverlayDialogMyPosition.title = "Gesuchter Standort";
                                mapOverlayDialogMyPosition.position = latLng;
                                mapOverlayDialogMyPosition.listener = HomeFragment.this;
                                mapOverlayDialogMyPosition.highlighted = true;
                                mapOverlayDialogMyPosition.show(fragmentManager, "dialog_my_position");
                            }

                            @Override public void onCancel()
                            {
                                cameraUpdatesEnabled = true;
                            }
                        })) {
                            FragmentManager fragmentManager = getParentFragmentManager();
                            LatLng latLng = new LatLng(searchedLocation.lat, searchedLocation.lng);
                            MapOverlayDialogMyPosition mapOverlayDialogMyPosition = new MapOverlayDialogMyPosition();
                            mapOverlayDialogMyPosition.title = "Gesuchter Standort";
                            mapOverlayDialogMyPosition.position = latLng;
                            mapOverlayDialogMyPosition.listener = this;
                            mapOverlayDialogMyPosition.highlighted = true;
                            mapOverlayDialogMyPosition.show(fragmentManager, "dialog_my_position");
                            return true;
                        }
                    }
                    return true;
                }
                cameraUpdatesEnabled = false;
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.marker_big_outdoor)));
                selectedPoint = (PointSingle) point.getValue();
                clickedMarker = marker;
                if (moveCameraToMarker(marker, new GoogleMap.CancelableCallback()
                {
                    @Override public void onFinish()
                    {
                        AppServices.instance.showSpotDialog(selectedPoint, getActivity(),
                                getParentFragmentManager(),
                                HomeFragment.this);
                    }

                    @Override public void onCancel()
                    {
                        cameraUpdatesEnabled = true;
                    }
                })) {
                    return true;
                }
            }
            AppServices.instance.showSpotDialog(selectedPoint, getActivity(), getParentFragmentManager(), this);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Shifts the camera so the marker lands near 30% across and 80% down the display. The offsets
     * use integer division: for a 1080x1920 display, offsetX = 10*30 - 540 = -240 and offsetY =
     * 19*80 - 960 = 560. A marker at screen (540, 960) gives the target (780, 400), and centring
     * the camera there puts the marker at (300, 1520). A shift under 0.000001 degrees on both axes
     * counts as no move and returns false without animating; otherwise the camera animates for 100
     * ms and the method returns true.
     */
    public final boolean moveCameraToMarker(Marker marker, GoogleMap.CancelableCallback
            cancelableCallback)
    {
        boolean updated;
        LatLng latLng = marker.getPosition();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point displaySize = new android.graphics.Point();
        display.getSize(displaySize);
        int displayWidth = displaySize.x;
        int displayHeight = displaySize.y;
        android.graphics.Point screenPosition = googleMap.getProjection().toScreenLocation(latLng);
        // move the marker towards 30% of the width and 80% of the height of the display
        int offsetX = (displayWidth / 100 * 30) - (displayWidth / 2);
        int offsetY = (displayHeight / 100 * 80) - (displayHeight / 2);
        int targetX = screenPosition.x - offsetX;
        int targetY = screenPosition.y - offsetY;
        LatLng old = googleMap.getCameraPosition().target;
        LatLng updatedLatLng = googleMap.getProjection().fromScreenLocation(
                new android.graphics.Point(targetX, targetY));
        CameraUpdate updatedCamera = CameraUpdateFactory.newLatLng(
                new LatLng(updatedLatLng.latitude, updatedLatLng.longitude));
        if (Math.abs(old.latitude - updatedLatLng.latitude) < .000001
                && Math.abs(old.longitude - updatedLatLng.longitude) < .000001) {
            Log.w(TAG, "camera did not update");
            updated = false;
        }
        else {
            googleMap.animateCamera(updatedCamera, 100, cancelableCallback);
            updated = true;
        }
        return updated;
    }

    /**
     * Each new fix redraws the own-position marker under the same conditions as onStart; the fix
     * itself is not passed on to drawMarkers.
     */
    @Override public void onLocationChanged(Location location)
    {
        if (isOnline() && ownPositionShown && HotspotFinder.FeatureFlags.isLocationEnabled()) {
            drawMarkers();
        }
    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override public void onProviderEnabled(String provider)
    {
    }

    @Override public void onProviderDisabled(String provider)
    {
    }

    /**
     * Shows or hides mProgress.
     */
    public final void setProgressVisible(boolean enabled)
    {
        if (enabled) {
            showProgress();
        }
        else {
            hideProgress();
        }
    }

    public final void showProgress()
    {
        mProgress.setVisibility(View.VISIBLE);
    }

    public final void hideProgress()
    {
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Replaces any running area task, interrupting it, so only one task is tracked at a time. The
     * bounds fall back to the map's visible region; when both are missing the task gets null
     * bounds. AsyncTask.execute must be called on the main thread, hence runOnUiThread; when the
     * caller is already on that thread, such as the debounce handler, the runnable runs
     * immediately.
     */
    public final void loadMapArea()
    {
        if (mapAreaTask != null) {
            mapAreaTask.cancel(true);
            mapAreaTask = null;
        }
        if (currentBounds == null && googleMap != null) {
            currentBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        }
        // A detached fragment neither reads the preferences nor starts the task.
        if (getActivity() == null) {
            return;
        }
        // Width, height and dpi are the values saved by the map-loaded callback; they read 0 until
        // the map has rendered once.
        SharedPreferences prefs = getActivity().getSharedPreferences("map_view", Context.MODE_PRIVATE);
        // Filter flags go in the order home, indoor, outdoor, as in every task call in this class.
        mapAreaTask = new MapAreaTask(
                currentBounds,
                prefs.getInt("map_width", 0),
                prefs.getInt("map_height", 0),
                prefs.getInt("map_dpi", 0),
                showHome,
                showIndoor,
                showOutdoor, this);
        getActivity().runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                mapAreaTask.execute(getActivity());
            }
        });
    }

    /**
     * Hides the overlay and spinner, then runs a new session check. On success the session goes to
     * the static currentSession and SESSION_CREATED is broadcast locally, which the session
     * receiver registered in onResume turns into updateOverlay. A failed check changes nothing.
     */
    @Override public void onLogoutComplete()
    {
        Log.d(TAG, "[onLogoutComplete] callback");
        Analytics.trackEvent("Statusoverlay", "logout", null);
        overlayHelper.hide();
        hideProgress();
        TaskUtils.executeTask(
                new ConnectionGate(new ConnectionGate.SessionListener()
                {
                    @Override public void onSessionSuccess(Session session)
                    {
                        HomeFragment.currentSession = session;
                        Intent intent = new Intent();
                        intent.setAction("de.jalrinex.SESSION_CREATED");
                        LocalBroadcastManager.getInstance(getActivity())
                                .sendBroadcast(intent);
                    }

                    @Override public void onSessionFailure()
                    {
                    }
                }), new Context[]{getActivity()});
    }

    /**
     * Posting to the main looper lets this be called from any thread; the clear button is hidden
     * while the search runs.
     */
    @Override public void onSearchStarted()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override public void run()
            {
                mSearchProgress.setVisibility(View.VISIBLE);
                mClearSearchButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Touches views directly, so it must be called on the main thread; the clear button comes back
     * only when there is text to clear.
     */
    @Override public void onSearchFinished()
    {
        mSearchProgress.setVisibility(View.GONE);
        if (searchText.getText() != null && !searchText.getText()
                .toString()
                .isEmpty()) {
            mClearSearchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stored statically so onEditorAction and onItemClick can index into the latest predictions.
     */
    @Override public void setPredictedData(LocationAutoCompAdapter.PredictionsList predictedData)
    {
        HomeFragment.predictions = predictedData;
    }

    @Override
    public void onRequestFailed()
    {
        // A failed request only hides the progress spinner; the search views are left as they are.
        hideProgress();
    }

    /**
     * Called when a point dialog closes. Re-enables camera-driven loading. When online, it swaps
     * the enlarged clicked marker back for a normal one; offline it gives it its small icon again.
     */
    public void onPointDialogDismissed(PointSingle point)
    {
        cameraUpdatesEnabled = true;
        // Online, the marker is rebuilt rather than given a new icon: its points entry and the
        // marker are removed, fresh options are built from the stored point, and the new marker's
        // id is mapped to the same point, because points is keyed by marker id.
        if (PrivacyChecker.isConnected(getActivity())) {
            Point<?> clickedPoint = points.get(selectedMarkerId);
            if (clickedMarker != null) {
                points.remove(clickedMarker.getId());
                clickedMarker.remove();
                MarkerOptions markerOptions;
                // Single points get small options from markerIcons and clusters get cluster
                // options; any other kind returns without adding a marker.
                if (AppServices.instance.isSinglePoint(clickedPoint)) {
                    PointSingle spotValue = (PointSingle) clickedPoint.getValue();
                    markerOptions = MarkerHelper.createSingleMarkerOptions(
                            spotValue, markerIcons);
                }
                else {
                    if (!AppServices.instance.isClusterPoint(clickedPoint)) {
                        return;
                    }
                    PointCluster clusterValue = (PointCluster) clickedPoint.getValue();
                    markerOptions = MarkerHelper.createClusterMarkerOptions(getActivity(), clusterValue);
                }
                points.put(googleMap.addMarker(markerOptions).getId(), clickedPoint);
            }
            else {
                Log.i(TAG, "Error: mClickedMarker is null");
            }
        }
        else {
            // Offline, the clicked marker keeps its id, and only its icon is swapped back using
            // the dialog's point: type 0 takes markerIcons[2], type 1 takes [1] and type 4 takes
            // [0], as loadMarkerIcons filled them.
            int type = point.getType();
            if (type == 0) {
                clickedMarker.setIcon(markerIcons[2]);
            }
            if (type == 1) {
                clickedMarker.setIcon(markerIcons[1]);
            }
            if (type == 4) {
                clickedMarker.setIcon(markerIcons[0]);
            }
        }
    }

    /**
     * null means success: the list shows and listShown becomes true, which toggleSearch uses to
     * decide whether to animate the list. Any string hides the list and the error spinner and
     * shows the text instead.
     */
    public final void showListError(String result)
    {
        if (result == null) {
            mListErrorContainer.setVisibility(View.GONE);
            mListError.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            listShown = true;
        }
        else {
            mListErrorContainer.setVisibility(View.VISIBLE);
            mListError.setText(result);
            mListError.setVisibility(View.VISIBLE);
            mListErrorProgress.setVisibility(View.GONE);
            mList.setVisibility(View.GONE);
            listShown = false;
        }
    }

    /**
     * Compares each network-state broadcast with the last state stored statically in
     * ConnectionStateBroadcast; when no state is stored yet, the broadcast is only recorded. A
     * move from disconnected or disconnecting to connecting or connected is only logged. The
     * reverse move shows a toast, recomputes the overlay, updates the mode toggle if connectivity
     * changed, and closes an open search bar the way toggleSearch does, without touching the
     * drawer.
     */
    public final class ConnectionStateReceiver
            extends ConnectionStateBroadcast
    {
        public ConnectionStateReceiver()
        {
        }

        @Override public void onReceive(Context context, Intent intent)
        {
            super.onReceive(context, intent);
            // Broadcasts without network info are ignored and leave the stored state as it was.
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null) {
                return;
            }
            // network changed
            if (ConnectionStateBroadcast.detailedState != null
                    && networkInfo.getDetailedState() != ConnectionStateBroadcast.detailedState) {
                // connected
                if ((networkInfo.getDetailedState() == DetailedState.CONNECTING || networkInfo
                        .getDetailedState() == DetailedState.CONNECTED) && (ConnectionStateBroadcast.detailedState ==
                        DetailedState.DISCONNECTED || ConnectionStateBroadcast.detailedState ==
                        DetailedState.DISCONNECTING)) {
                    Log.i(TAG, "connected");
                }
                // disconnected
                else if ((ConnectionStateBroadcast.detailedState == DetailedState.CONNECTING || ConnectionStateBroadcast.detailedState ==
                        DetailedState.CONNECTED) && (networkInfo.getDetailedState() == DetailedState.DISCONNECTED || networkInfo.getDetailedState() ==
                        DetailedState.DISCONNECTING)) {
                    Log.i(TAG, "disconnected");
                    Toast.makeText(context,
                            context.getResources()
                                    .getString(R.string.wifi_connection_disabled_toast),
                            Toast.LENGTH_SHORT)
                            .show();
                    if (!(ConnectionGate.isLoggedIn() && mModeMap.isChecked())) {
                        overlayHelper.hide();
                    }
                    else {
                        overlayHelper.show();
                    }
                    boolean nowOnline = PrivacyChecker.isConnected(getActivity());
                    if (nowOnline != online) {
                        online = nowOnline;
                        updateModeToggle();
                    }
                    getActivity().supportInvalidateOptionsMenu();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (searchOpen) {
                        Animation searchViewAnimate = AnimationUtils.loadAnimation(getActivity(),
                                R.anim.search_view_animate_out);
                        mSearchView.setVisibility(View.INVISIBLE);
                        mSearchView.setAnimation(searchViewAnimate);
                        mSearchView.setFocusable(false);
                        inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                        if (mOverlay.getVisibility() == View.VISIBLE) {
                            Animation collapseSearchOverlay = AppServices.instance.createCollapseAnimation(
                                    mOverlay, mSearchView);
                            mOverlay.setAnimation(collapseSearchOverlay);
                            AppServices.instance.hideView(mExpandOverlay);
                        }
                        if (mExpandOverlay.getVisibility() == View.VISIBLE) {
                            mExpandOverlay.setAnimation(AppServices.instance.createButtonCollapseAnimation(
                                    mOverlay, mExpandOverlay, mSearchView));
                            AppServices.instance.hideView(mOverlay);
                        }
                        if (listShown) {
                            Animation listAnimation = AppServices.instance.createCollapseAnimation(mList, mSearchView);
                            mList.setAnimation(listAnimation);
                        }
                        searchOpen = !searchOpen;
                    }
                }
            }
            // Stored after the comparison, so the next broadcast is compared against this one.
            ConnectionStateBroadcast.detailedState = networkInfo.getDetailedState();
            // Every broadcast with network info runs a session check; on success the overlay
            // follows the login state and SESSION_CREATED is broadcast so the session receiver
            // refreshes it, and on failure the overlay hides.
            TaskUtils.executeTask(
                    new ConnectionGate(new ConnectionGate.SessionListener()
                    {
                        @Override public void onSessionSuccess(Session session)
                        {
                            if (ConnectionGate.isLoggedIn()) {
                                overlayHelper.show();
                            }
                            else {
                                overlayHelper.hide();
                            }
                            Intent intent = new Intent();
                            intent.setAction("de.jalrinex.SESSION_CREATED");
                            LocalBroadcastManager.getInstance(getActivity())
                                    .sendBroadcast(intent);
                        }

                        @Override public void onSessionFailure()
                        {
                            overlayHelper.hide();
                        }
                    }), new Context[]{getActivity()});
        }
    }

    /**
     * Registered in onResume for HotspotApiClient's data-loaded action: records that the data is
     * loaded and reloads the place list; a failure to start the task is only printed.
     */
    public final class DataUpdatedReceiver
            extends BroadcastReceiver
    {
        public DataUpdatedReceiver()
        {
        }

        @Override public void onReceive(Context context, Intent intent)
        {
            Log.v(TAG, "[DataUpdatedReceiver.onReceive] reload list");
            SettingsStore.setDataLoaded(getActivity(), true);
            try {
                TaskUtils.executeTask(new PlacesLoadTask(true, null, HomeFragment.this),
                        new Context[]{getActivity()});
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it only logs the extra.sync.done value,
     * which defaults to false, after comparing the action case-insensitively.
     */
    public static final class InitDoneReceiver
            extends BroadcastReceiver
    {
        @Override public void onReceive(Context context, Intent intent)
        {
            if (StartupTask.initDoneIntent.getAction()
                    .equalsIgnoreCase(intent.getAction())) {
                boolean result = intent.getBooleanExtra("extra.sync.done", false);
                Log.w(TAG, "[onReceive].INTENT_INIT_DONE " + result);
            }
        }
    }

    /**
     * Orders PointSingle items by ascending distance from (lat, lng), computing the distances
     * again on each comparison. If either item is null, or both distances are equal, the result is
     * 0. Example: distances 120 and 300 give -1, and 300 and 120 give 1. With the raw Comparator
     * type, any element that is not a PointSingle throws ClassCastException in compare.
     */
    public static final class DistanceComparator
            implements Comparator
    {
        public final double lat;
        public final double lng;

        public DistanceComparator(final double lat,
                                  final double lng)
        {
            this.lat = lat;
            this.lng = lng;
        }

        @Override public int compare(Object a,
                                     Object b)
        {
            PointSingle lhs = (PointSingle) a;
            PointSingle rhs = (PointSingle) b;
            int result = 0;
            if (lhs != null && rhs != null) {
                if (lhs.calculateDistance(lat, lng) < rhs.calculateDistance(lat, lng)) {
                    result = -1;
                }
                else if (lhs.calculateDistance(lat, lng) != rhs.calculateDistance(lat, lng)) {
                    result = 1;
                }
            }
            return result;
        }
    }

    /**
     * The clear button: empties the search field and hides the button. In list mode the whole list
     * also reloads; in map mode only the field and the button are reset.
     */
    public final void onClickClearSearch()
    {
        if (!mapVisible) {
            new PlacesLoadTask(true, null, this).execute(getActivity());
        }
        searchText.setText("");
        mClearSearchButton.setVisibility(View.GONE);
    }

    /**
     * A place search without result clears the search as the clear button does and hides the spinner.
     */
    public final void clearSearch()
    {
        onClickClearSearch();
        hideProgress();
    }

    /**
     * After a place search (not the first one) the search bar closes.
     */
    public final void afterSearch()
    {
        if (searchOpen) {
            toggleSearch();
        }
    }

    /**
     * Returning false leaves the click to the cluster manager's default handling.
     */
    @Override public boolean onClusterItemClick(PointSingle item)
    {
        return false;
    }

    /**
     * Passes the point to the details screen as a JSON string under key_point, so the receiving
     * side gets a string rather than the object; failures are only printed.
     */
    public final void openDetails(PointSingle item)
    {
        try {
            Intent detailsIntent = new Intent(getActivity(), HotspotDetailsActivity.class);
            Gson gson = new Gson();
            detailsIntent.putExtra("key_point", gson.toJson(item));
            startActivity(detailsIntent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches outward from center for any point and, on success, hands bounds covering center and
     * that point to the UI thread. The box starts at 1 km and doubles on each run (1, 2, 4 and so
     * on up to 512 km) until a run returns points or ten runs are done; a run that throws still
     * counts. The first point in the returned list is used. types limits the request to the codes
     * 4, 1 and 0, the single-spot codes onMarkerClick handles.
     */
    public static class NextHotspotThread
            extends Thread
    {
        public String types = "4,1,0";
        public Context context;
        public NextHotspotCallback callback;
        public LatLng center;
        /**
         * Map view size and density as saved by the map-loaded callback; 0 when they were read
         * before the map had rendered.
         */
        public final int width;
        public final int height;
        public final int dpi;

        public NextHotspotThread(Context context,
                                 NextHotspotCallback callback,
                                 LatLng center,
                                 final int width,
                                 final int height,
                                 final int dpi)
        {
            super("FindNextHotspotThread");
            this.context = context;
            this.callback = callback;
            this.center = center;
            this.width = width;
            this.height = height;
            this.dpi = dpi;
        }

        @Override public void run()
        {
            // The flag is checked again when the thread runs, not only when it was created.
            if (!HotspotFinder.FeatureFlags.isLocationEnabled()) {
                return;
            }
            try {
                int radius = 1;
                LatLngBounds current = boundsAround(center.latitude, center.longitude, radius);
                double swLat = current.southwest.latitude;
                double swLng = current.southwest.longitude;
                double neLat = current.northeast.latitude;
                double neLng = current.northeast.longitude;
                int pointCount = 0;
                int runCount = 0;
                List<Point<?>> points = null;
                // double the search radius until points are found or ten runs are done
                while (pointCount == 0 && runCount < 10) {
                    try {
                        if (runCount != 0) {
                            radius = radius * 2;
                            current = boundsAround(center.latitude, center.longitude, radius);
                            swLat = current.southwest.latitude;
                            swLng = current.southwest.longitude;
                            neLat = current.northeast.latitude;
                            neLng = current.northeast.longitude;
                            Log.v(TAG, "Expanding by " + radius + " km ");
                        }
                        // Arguments go north latitude, south latitude, east longitude, west
                        // longitude, taken from the box's northeast and southwest corners.
                        MapArea mapArea = HotspotApiClient.fetchMapArea(
                                context,
                                neLat,
                                swLat,
                                neLng,
                                swLng,
                                width,
                                height,
                                dpi, types);
                        points = mapArea.points();
                        pointCount = mapArea.points().size();
                        Log.v(TAG, "MapArea Points " + String.valueOf(mapArea.points()) + " on run " + (runCount + 1));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    runCount++;
                }
                // If no run returned points, this throws, and the catch below ends the thread
                // without a callback.
                Point<?> nextFound = points.get(0);
                LatLng nextPoint = null;
                // The position is read from whichever value class the type names: single points,
                // clusters (-2) or groups (-1).
                if (AppServices.instance.isSinglePoint(nextFound)) {
                    nextPoint = ((PointSingle) nextFound.getValue()).getPosition();
                }
                else if (nextFound.getType().intValue() == -2) {
                    nextPoint = ((PointCluster) nextFound.getValue()).getPosition();
                }
                else if (nextFound.getType().intValue() == -1) {
                    nextPoint = ((PointCollective) nextFound.getValue()).getPosition();
                }
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(center);
                builder.include(nextPoint);
                // The callback must be a HomeCallback; its fragment's activity runs BoundsRunnable
                // on the UI thread with bounds spanning both positions.
                if (this.callback != null) {
                    LatLngBounds bounds = builder.build();
                    HomeCallback homeCallback = (HomeCallback) this.callback;
                    homeCallback.fragment.getActivity().runOnUiThread(new BoundsRunnable(homeCallback, bounds));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Marker type only; run casts the callback to HomeCallback before using it.
         */
        public interface NextHotspotCallback
        {
        }
    }

    /**
     * Shows the status overlay only when connected to a hotspot, logged in and not in list mode;
     * every other case hides it. Before onCreateView sets viewReady, it returns without touching
     * the overlay helper.
     */
    public final void checkConnection(boolean listVisible)
    {
        Log.v(TAG, "[checkConnection] " + listVisible);
        if (!viewReady) {
            return;
        }
        if (ConnectionGate.isHotspotConnected()) {
            if (ConnectionGate.isLoggedIn()) {
                // no overlay in list mode
                if (listVisible) {
                    overlayHelper.hide();
                }
                else {
                    overlayHelper.show();
                }
            }
            else {
                overlayHelper.hide();
            }
        }
        else {
            overlayHelper.hide();
        }
    }

    /**
     * Does the map/list switch for the radio group; NO_ID, as after clearCheck, is ignored.
     * Choosing the map while offline or detached shows a toast and checks the list radio, which
     * calls this method again with radioList. Otherwise, the map path replays a pending search,
     * requests the map if onMapReady has not run, loads the icons if needed and shows the map
     * container. Both paths set mapSearchMode and the search adapter in finally, so the field
     * matches the mode even when a view step throws.
     */
    @Override public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if (checkedId == View.NO_ID) {
            return;
        }
        if (checkedId == R.id.radioMap) {
            if (getActivity() == null || !PrivacyChecker.isConnected(getActivity())) {
                mModeList.setChecked(true);
                Toast.makeText(getActivity(), R.string.map_not_available_when_offline_toast, Toast.LENGTH_SHORT)
                        .show();
            }
            else {
                // A pending search is replayed once: a non-empty query goes to a new
                // PredictionsTask, an empty one reloads all places, and then the query and the
                // field are cleared.
                if (searchPending) {
                    searchPending = false;
                    if (predictionTask != null) {
                        predictionTask.cancel(true);
                        predictionTask = null;
                    }
                    if (searchQuery != null && !searchQuery.isEmpty()) {
                        predictionTask = new PredictionsTask(searchQuery, this,
                                showIndoor,
                                showOutdoor);
                        TaskUtils.executeTask(predictionTask, new Context[]{getActivity()});
                    }
                    else {
                        TaskUtils.executeTask(new PlacesLoadTask(true, null, this), new Context[]{getActivity()});
                    }
                    searchQuery = null;
                    searchText.setText("");
                }
                // Marks mapLoadPending so that the map-loaded callback centres on the own position
                // instead of searching for the nearest hotspot.
                if (!mapReady) {
                    mapFragment.getMapAsync(this);
                    mapLoadPending = true;
                }
                if (!markerIconsLoaded) {
                    loadMarkerIcons();
                }
                try {
                    Analytics.trackScreen("Karte", getClass().getName());
                    mModeMap.setTextColor(getResources().getColor(
                            R.color.toggletext_selected));
                    mModeList.setTextColor(getResources().getColor(
                            R.color.toggletext_unselected));
                    if (mapFragment == null) {
                        Log.w(TAG, "If this happens we're already messing up...");
                        try {
                            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                        }
                        catch (Exception ignore) {
                        }
                    }
                    mContainerMap.setVisibility(View.VISIBLE);
                    mContainerList.setVisibility(View.GONE);
                    if (mapFragment.getView() != null) {
                        mapFragment.getView().setVisibility(View.VISIBLE);
                    }
                    checkConnection(false);
                    mapVisible = true;
                    // With location on, the my-location button takes the gray map style; with it
                    // off, it takes the red style that list mode uses.
                    if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
                        mMyLocation.setBackgroundColor(getActivity().getResources()
                                .getColor(R.color.selector_gray));
                        mMyLocation.setImageDrawable(getActivity().getResources()
                                .getDrawable(R.drawable.icon_myposition_white));
                    }
                    else {
                        mMyLocation.setBackgroundColor(getActivity().getResources()
                                .getColor(R.color.base_red));
                        mMyLocation.setImageDrawable(getActivity().getResources()
                                .getDrawable(R.drawable.icon_myposition_greytransparent));
                    }
                    MarkerHelper.setMapModeIconInactive(getActivity(), mMapType, mapMode);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    mapSearchMode = true;
                    searchText.setAdapter(autoCompAdapter);
                }
            }
        }
        else if (checkedId == R.id.radioList) {
            try {
                Analytics.trackScreen("Liste", getClass().getName());
                mModeMap.setTextColor(getResources().getColor(
                        R.color.toggletext_unselected));
                mModeList.setTextColor(getResources().getColor(
                        R.color.toggletext_selected));
                mContainerList.setVisibility(View.VISIBLE);
                mContainerMap.setVisibility(View.GONE);
                if (mapFragment == null) {
                    Log.w(TAG, "If this happens we're already messing up...");
                    try {
                        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                    }
                    catch (Exception ignore) {
                    }
                }
                if (mapFragment.getView() != null) {
                    mapFragment.getView().setVisibility(View.GONE);
                }
                checkConnection(true);
                mapVisible = false;
                // In list mode the my-location button switches to its red style only when location
                // is on; with location off it is left as it was.
                if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
                    mMyLocation.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.icon_myposition_greytransparent));
                    mMyLocation.setBackgroundColor(getActivity().getResources()
                            .getColor(R.color.base_red));
                }
                MarkerHelper.setMapModeIconActive(getActivity(), mMapType, mapMode);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                mapSearchMode = false;
                searchText.setAdapter(null);
            }
        }
    }

    /**
     * With toOwnPosition, jumps to the last known or default location at zoom 17 and draws markers.
     * Otherwise it starts a NextHotspotThread only while the static nearestHotspotSearched is false; once
     * it is set, moves the camera to that location at zoom 17, redraws markers and reloads the
     * area instead.
     */
    public final void zoomToMyLocation(boolean toOwnPosition)
    {
        if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
            Log.v(TAG, "[zoomToMyLocation] "
                    + toOwnPosition
                    + ", "
                    + nearestHotspotSearched);
            // Falls back to AppConstants.defaultLocation before the first fix, as getCurrentLatLng
            // does.
            Location lastLocation = LocationProvider.getLastLocation();
            if (lastLocation == null) {
                lastLocation = new Location("defaultLocation");
                lastLocation.setLatitude(AppConstants.defaultLocation.latitude);
                lastLocation.setLongitude(AppConstants.defaultLocation.longitude);
            }
            // Cleared before any camera move, so the camera changes that follow may load the area.
            initialLocationPending = false;
            if (toOwnPosition) {
                CameraUpdate position = CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(),
                        lastLocation.getLongitude()),
                        17.0F);
                googleMap.moveCamera(position);
                drawMarkers();
            }
            else {
                // The flag is static, so the search starts only once across fragment instances;
                // every later call, even from a new instance, takes the else branch.
                if (!nearestHotspotSearched) {
                    nearestHotspotSearched = true;
                    // The map-loaded callback saves these values just before calling this method,
                    // so they are already set when the search starts from there.
                    SharedPreferences prefs = getActivity().getSharedPreferences("map_view", Context.MODE_PRIVATE);
                    NextHotspotThread finder = new NextHotspotThread(getActivity(), new HomeCallback(this),
                            new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                            prefs.getInt("map_width", 0),
                            prefs.getInt("map_height", 0),
                            prefs.getInt("map_dpi", 0));
                    finder.start();
                }
                else {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(lastLocation.getLatitude(),
                                    lastLocation.getLongitude()), 17.0F));
                    drawMarkers();
                    loadMapArea();
                }
            }
        }
    }

    /**
     * Returns the same fixed string on every call to whichever implemented interface declares this
     * method.
     */
    @Override public String getApiKey()
    {
        return "YOUR_GOOGLE_API_KEY";
    }

}
