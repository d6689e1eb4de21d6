/*
 * Runs HomeActivity with an OperatorServer, a connected network and location permissions, and
 * checks HomeFragment in list mode and in map mode. List tests cover the sync reason,
 * distance-sorted rows, search, the type filter, row clicks and the my-location button. Map tests
 * cover area loads becoming markers, group-marker zoom, the own-position marker, the camera after
 * a restart and the area tasks. Loads run on background tasks, so tests wait on polled conditions
 * with waitUntil instead of asserting at once. HomeScreen statics and
 * ConnectionStateBroadcast.detailedState are reset around each test because they outlive the
 * activity.
 */
package com.jalrinex.hotspotfinder.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.jalrinex.hotspotfinder.HomeScreen.fix;
import static com.jalrinex.hotspotfinder.HomeScreen.idle;
import static com.jalrinex.hotspotfinder.HomeScreen.setConnected;
import static com.jalrinex.hotspotfinder.HomeScreen.tap;
import static com.jalrinex.hotspotfinder.HomeScreen.touch;
import static com.jalrinex.hotspotfinder.HomeScreen.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.jalrinex.hotspotfinder.HomeScreen;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.jalrinex.hotspotfinder.activities.HotspotDetailsActivity;
import com.jalrinex.hotspotfinder.models.Point;
import com.jalrinex.hotspotfinder.models.PointSingle;
import com.jalrinex.hotspotfinder.receiver.ConnectionStateBroadcast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.OperatorServer;
import unnamed.HotspotTestDevice;
import unnamed.MarkerHelper;
import unnamed.PlacesLoadTask;
import unnamed.StartupTask;
import unnamed.TaskUtils;

/** Home in list mode and in map mode, against the operator stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private OperatorServer server;

    @Before
    public void setUp() throws Exception {
        HomeScreen.resetStatics(); // left by the test classes before this one
        server = new OperatorServer().startForApp();
        setConnected(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void tearDown() {
        idle(); // lets ButterKnife's click debouncing re-enable itself
        server.stop();
        HomeScreen.resetStatics();
        // A static, so a Wi-Fi state from this test's broadcasts would otherwise reach the next
        // test.
        ConnectionStateBroadcast.detailedState = null;
    }

    // ---- list mode ----

    @Test
    public void listShowsSyncReasonThenHotspotsNearestToDefaultLocationWhenDataArrives() throws Exception {
        // Home starts before any sync, so the empty list shows the sync reason first.
        HomeFragment home = listMode(start());
        waitUntil("sync reason", () -> home.mListErrorContainer.getVisibility() == View.VISIBLE
                && app.getString(R.string.list_empty_reason_sync).equals(home.mListError.getText().toString()));

        sync(); // sends remote_data_loaded
        // With no fix yet, the five hotspots are sorted from the default position 51.1657,
        // 10.4515.
        waitUntil("list filled", () -> home.listAdapter.items.size() == 5 && home.mList.getVisibility() == View.VISIBLE);
        assertSortedFrom(home.listAdapter.items, 51.1657, 10.4515);
        PointSingle first = home.listAdapter.items.get(0);
        assertEquals("Homespot Ehrenfeld", first.hotspot_name);
        View row = home.listAdapter.getView(0, null, home.mList);
        assertEquals("Homespot Ehrenfeld", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Passes if the home spot's address view is hidden or left empty.
        assertTrue("no address for a home spot", row.findViewById(R.id.adress).getVisibility() != View.VISIBLE
                || ((TextView) row.findViewById(R.id.adress)).getText().length() == 0);
        // The home spot's row view, reused for a café as the list does on scrolling.
        View cafe = home.listAdapter.getView(home.listAdapter.items.indexOf(find(home.listAdapter.items, "101")), row, home.mList);
        // A home row reused for a café must show its address and distance again.
        assertEquals(View.VISIBLE, cafe.findViewById(R.id.adress).getVisibility());
        assertEquals("Marktplatz 3, 10178 Berlin", ((TextView) cafe.findViewById(R.id.adress)).getText().toString());
        assertEquals(View.VISIBLE, cafe.findViewById(R.id.distance).getVisibility());
        assertTrue(((TextView) cafe.findViewById(R.id.distance)).getText().toString().endsWith("km"));
        assertNotNull(((ImageView) cafe.findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void searchIconTogglesSearchBarAndKeyboardSearchFiltersListUntilCleared() throws Exception {
        sync();
        HomeActivity activity = start();
        HomeFragment home = listMode(activity);
        waitUntil("list", () -> home.listAdapter.items.size() == 5);

        // The toolbar icon toggles searchOpen and the search bar's visibility.
        activity.findViewById(R.id.search_toolbar_icon).performClick();
        assertTrue(home.searchOpen);
        assertEquals(View.VISIBLE, home.mSearchView.getVisibility());

        home.searchText.setText("Berlin");
        // The keyboard's search action runs the filter; three of the five hotspots are in Berlin.
        home.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("Berlin hotspots", () -> home.listAdapter.items.size() == 3);
        for (PointSingle point : home.listAdapter.items) {
            assertEquals("Berlin", point.city);
        }

        assertEquals(View.VISIBLE, home.mClearSearchButton.getVisibility());
        // Clearing empties the text, hides the clear button and brings all five back.
        home.mClearSearchButton.performClick();
        assertEquals("", home.searchText.getText().toString());
        assertEquals(View.GONE, home.mClearSearchButton.getVisibility());
        waitUntil("whole list again", () -> home.listAdapter.items.size() == 5);

        activity.findViewById(R.id.search_toolbar_icon).performClick();
        assertFalse(home.searchOpen);
        // Closing hides the bar with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, home.mSearchView.getVisibility());
    }

    @Test
    public void filterDialogReloadsListByTypeAndSetsFilterIcon() throws Exception {
        sync();
        HomeActivity activity = start();
        HomeFragment home = listMode(activity);
        waitUntil("list", () -> home.listAdapter.items.size() == 5);

        // The filter dialog uses the tag "dialog_spot_selection", and the filter icon stays
        // highlighted while it is open.
        home.mFilter.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_spot_selection");
        assertNotNull(dialog);
        assertEquals(R.drawable.icon_filter_highlighted, shadowOf(home.mFilter.getDrawable()).getCreatedFromResId());

        View content = dialog.getView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.hud_filter).getVisibility());
        // The hint overlay hides on the first touch.
        touch(content.findViewById(R.id.hud_filter));
        assertEquals(View.GONE, content.findViewById(R.id.hud_filter).getVisibility());
        content.findViewById(R.id.home_root).performClick(); // home spots only in map mode
        idle();
        assertEquals(app.getString(R.string.toast_function_only_in_map_mode), ShadowToast.getTextOfLatestToast());
        // Turning indoor off leaves only type 0: three outdoor hotspots.
        content.findViewById(R.id.indoor_root).performClick();
        waitUntil("outdoor only", () -> home.listAdapter.items.size() == 3);
        for (PointSingle point : home.listAdapter.items) {
            assertEquals(Integer.valueOf(0), point.type);
        }
        content.findViewById(R.id.outdoor_root).performClick(); // the last active type stays on
        idle();
        assertTrue(home.showOutdoor);

        // Touching the background closes the dialog and restores the white filter icon.
        touch(content.findViewById(R.id.background));
        idle();
        assertEquals(R.drawable.icon_filter_white, shadowOf(home.mFilter.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowOpensHotspotDetails() throws Exception {
        sync();
        HomeFragment home = listMode(start());
        waitUntil("list", () -> home.listAdapter.items.size() == 5);

        PointSingle second = home.listAdapter.items.get(1);
        // Clicks list position 1. The details intent carries that row's point as JSON, compared
        // here by id.
        home.mList.performItemClick(home.mList, 1, 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HotspotDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(second.id, new Gson().fromJson(started.getStringExtra("key_point"), PointSingle.class).id);
    }

    @Test
    public void myLocationButtonSortsListByTheCurrentFix() throws Exception {
        sync();
        HomeFragment home = listMode(start());
        waitUntil("list", () -> home.listAdapter.items.size() == 5);

        fix(52.511, 13.425); // at the Spreeufer hotspot
        // In list mode the button re-sorts from the current fix, which makes hotspot 106 the first
        // row.
        home.mMyLocation.performClick();
        waitUntil("nearest first", () -> "106".equals(home.listAdapter.items.get(0).id));
        assertSortedFrom(home.listAdapter.items, 52.511, 13.425);
    }

    @Test
    public void myLocationButtonWithoutPermissionAsksForIt() throws Exception {
        HomeActivity activity = start();
        HomeFragment home = listMode(activity);
        // Permissions are denied only after home is up, so just the button's request is checked.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        home.mMyLocation.performClick();

        // Compares only the low 16 bits of the recorded code, so bits the fragment layer may add
        // above them don't matter. For example, 0x10002 & 0xffff = 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode & 0xffff);
    }

    @Test
    public void offlineTheMapChoiceFallsBackToTheList() throws Exception {
        // Offline, home starts in list mode.
        setConnected(false);
        HomeActivity activity = start();
        HomeFragment home = activity.homeFragment;
        assertTrue(home.mModeList.isChecked());

        // Map mode is refused: list stays checked and visible, and a toast explains why.
        home.mModeMap.performClick();

        assertTrue(home.mModeList.isChecked());
        assertEquals(View.VISIBLE, home.mContainerList.getVisibility());
        assertEquals(app.getString(R.string.map_not_available_when_offline_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiLossWithTheSearchBarClosedLeavesItClosed() throws Exception {
        HomeActivity activity = start();
        HomeFragment home = activity.homeFragment;

        // The app relays Wi-Fi changes through its local broadcaster; a loss after a connection
        // shows the disabled toast.
        wifiBroadcast(NetworkInfo.DetailedState.CONNECTED);
        wifiBroadcast(NetworkInfo.DetailedState.DISCONNECTED);

        assertEquals(app.getString(R.string.wifi_connection_disabled_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(home.searchOpen);
        activity.findViewById(R.id.search_toolbar_icon).performClick();
        // If the loss had flipped the bar's state, this tap would close it instead.
        assertEquals("the next tap opens the bar", View.VISIBLE, home.mSearchView.getVisibility());
    }

    /** Home's tasks start on the UI thread, where their onPreExecute may touch its views. */
    @Test
    public void listTaskStartsOnTheUiThread() throws Exception {
        HomeFragment home = start().homeFragment;
        AtomicReference<Thread> startedOn = new AtomicReference<>();

        // The subclass records the thread of onPreExecute before running the real one, and app is
        // passed as the task's single parameter.
        TaskUtils.executeTask(new PlacesLoadTask(true, null, home) {
            @Override
            public void onPreExecute() {
                startedOn.set(Thread.currentThread());
                super.onPreExecute();
            }
        }, new Context[]{app});

        waitUntil("task started", () -> startedOn.get() != null);
        assertSame(Looper.getMainLooper().getThread(), startedOn.get());
        // Lets the task finish before teardown stops the server.
        HotspotTestDevice.settle();
    }

    // ---- map mode ----

    @Test
    public void movingTheCameraLoadsTheVisibleAreaAsMarkers() throws Exception {
        HomeActivity activity = start();
        HomeScreen.waitForFirstArea(activity);
        HomeFragment home = activity.homeFragment;
        LatLngBounds first = home.googleMap.getProjection().getVisibleRegion().latLngBounds;
        // The first area is centred so that both the default position and the nearest hotspot fall
        // inside the view.
        assertTrue("own (default) position and nearest hotspot in view",
                inside(first, 51.1657, 10.4515) && inside(first, 50.949, 6.923));

        home.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.40), 12));
        // At zoom 12 over Berlin, exactly hotspots 101, 102 and 106 are drawn as single markers.
        // The TreeSet makes the comparison independent of order.
        waitUntil("Berlin markers", () -> shownIds(home).equals(new java.util.TreeSet<>(java.util.Arrays.asList("101", "102", "106"))));
        String last = lastAreaRequest();
        // The area request lists all three types in use: home spots (4), type 1 and type 0.
        assertTrue(last, last.contains("filter=4,1,0"));
    }

    @Test
    public void groupMarkerZoomsInThreeLevels() throws Exception {
        // Thirty hotspots a few metres apart make the map draw a group marker, type -1.
        restartServer(crowdedData());
        HomeActivity activity = start();
        HomeScreen.waitForFirstArea(activity);
        HomeFragment home = activity.homeFragment;
        home.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.40), 10));
        waitUntil("group marker", () -> positionOfType(home, -1) != null);

        tap(home, positionOfType(home, -1));

        // A group tap zooms in by three levels: from 10 to 13.
        assertEquals(13.0F, home.googleMap.getCameraPosition().zoom, 0.001F);
    }

    @Test
    public void groupMarkerZoomStopsAtMaximumZoom() throws Exception {
        restartServer(crowdedData());
        HomeActivity activity = start();
        HomeScreen.waitForFirstArea(activity);
        HomeFragment home = activity.homeFragment;
        // 19.5 plus three would be 22.5, so the zoom is capped at the map's maximum.
        home.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.40), 19.5F));
        waitUntil("group marker", () -> positionOfType(home, -1) != null);

        tap(home, positionOfType(home, -1));

        assertEquals(home.googleMap.getMaxZoomLevel(), home.googleMap.getCameraPosition().zoom, 0.001F);
    }

    @Test
    public void myLocationButtonHidesAndShowsTheOwnPositionMarker() throws Exception {
        HomeActivity activity = start();
        HomeFragment home = activity.homeFragment;
        fix(52.52, 13.40);
        waitUntil("own marker", () -> MarkerHelper.userMarker != null && MarkerHelper.userMarker.isVisible());

        // The first click hides the own-position marker and clears the static ownPositionShown
        // flag. The second click shows it again and centres on the fix at zoom 17.
        home.mMyLocation.performClick();
        idle();
        assertFalse(MarkerHelper.userMarker.isVisible());
        assertFalse(HomeFragment.ownPositionShown);

        home.mMyLocation.performClick();
        waitUntil("shown again", () -> MarkerHelper.userMarker.isVisible());
        assertEquals(17.0F, home.googleMap.getCameraPosition().zoom, 0.001F);
        assertEquals(52.52, home.googleMap.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void secondHomeOfARunOpensOnTheFix() throws Exception {
        ActivityController<HomeActivity> first = HomeScreen.launch();
        fix(52.511, 13.425); // at the Spreeufer hotspot
        HomeScreen.waitForFirstArea(first.get()); // its nearest-hotspot search sets nearestHotspotSearched
        HotspotTestDevice.settle();
        first.pause().stop().destroy();

        // Statics aren't reset between the two launches, so the second home uses what the first
        // left and opens at zoom 17 on the earlier fix.
        HomeActivity second = start();
        HomeScreen.waitForFirstArea(second);
        CameraPosition camera = second.homeFragment.googleMap.getCameraPosition();
        assertEquals(17.0F, camera.zoom, 0.001F);
        assertEquals(52.511, camera.target.latitude, 1e-6);
        assertEquals(13.425, camera.target.longitude, 1e-6);
    }

    @Test
    public void homeClosedRightAfterACameraMoveLoadsNoArea() throws Exception {
        ActivityController<HomeActivity> controller = HomeScreen.launch();
        HomeScreen.waitForFirstArea(controller.get());
        HomeFragment home = controller.get().homeFragment;
        home.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.40), 12));
        HotspotTestDevice.settle(); // the area load is now 300 ms away
        controller.pause().stop().destroy();

        // 400 ms passes the 300 ms delay, yet the destroyed home must not start an area task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(home.mapAreaTask);
    }

    @Test
    public void twoQuickAreaLoadsEachRunTheirOwnTask() throws Exception {
        HomeActivity activity = start();
        HomeScreen.waitForFirstArea(activity);
        HomeFragment home = activity.homeFragment;
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // a device's ends the app
        try {
            // Twenty rounds of two back-to-back loads. Each round waits on the second task,
            // captured right after it starts, so an unfinished first task can overlap it.
            for (int i = 0; i < 20; i++) {
                home.loadMapArea(); // a filter change, say
                home.loadMapArea(); // and the camera's load right after it
                AsyncTask<?, ?, ?> second = home.mapAreaTask;
                waitUntil("second load done", () -> second.getStatus() == AsyncTask.Status.FINISHED);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(device);
        }
        // Any uncaught exception from a background task lands in this list instead of ending the
        // test run.
        assertEquals(Collections.emptyList(), crashes);
    }

    // ---- helpers ----

    private HomeActivity start() {
        HomeActivity activity = HomeScreen.start();
        // mList being set shows that the fragment's views are bound.
        waitUntil("home shown", () -> activity.homeFragment != null && activity.homeFragment.mList != null);
        return activity;
    }

    private HomeFragment listMode(HomeActivity activity) throws Exception {
        HomeFragment home = activity.homeFragment;
        // Switches to list mode and confirms the list container is shown.
        home.mModeList.performClick();
        idle();
        assertEquals(View.VISIBLE, home.mContainerList.getVisibility());
        return home;
    }

    private void sync() throws Exception {
        StartupTask task = new StartupTask(new StartupTask.InitDoneCallback(app));
        // Runs the app's startup sync and blocks for its result. get throws a TimeoutException if
        // it takes longer than 30 seconds.
        task.execute(app);
        task.get(30, TimeUnit.SECONDS);
        // Idles so the broadcasts sent at the end of the sync reach home.
        idle();
    }

    /** The Wi-Fi state change as the app hands it on through its local broadcaster. */
    private void wifiBroadcast(NetworkInfo.DetailedState state) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(HotspotTestDevice.wifiState(state));
        idle();
    }

    private static void assertSortedFrom(List<PointSingle> points, double lat, double lng) {
        // Each point's distance from the origin must not be smaller than the previous one;
        // previous starts at 0. For example, 1.2 km then 3.5 km passes, while 3.5 km then 1.2 km
        // fails naming the second point.
        float previous = 0;
        for (PointSingle point : points) {
            float[] distance = new float[1];
            Location.distanceBetween(lat, lng, point.latitude, point.longitude, distance);
            assertTrue(point.hotspot_name + " in order", distance[0] >= previous);
            previous = distance[0];
        }
    }

    /**
     * Returns null when no point has the id.
     */
    private static PointSingle find(List<PointSingle> points, String id) {
        for (PointSingle point : points) {
            if (id.equals(point.id)) {
                return point;
            }
        }
        return null;
    }

    private static java.util.Set<String> shownIds(HomeFragment home) {
        java.util.Set<String> ids = new java.util.TreeSet<>();
        // Only single points count; group markers are skipped.
        for (Point<?> point : home.points.values()) {
            if (point.getValue() instanceof PointSingle) {
                ids.add(((PointSingle) point.getValue()).id);
            }
        }
        return ids;
    }

    /**
     * Returns the last request whose text contains "map/area", or null if there was none.
     */
    private String lastAreaRequest() {
        String last = null;
        for (String request : server.requests()) {
            if (request.contains("map/area")) {
                last = request;
            }
        }
        return last;
    }

    /** Where a marker of the type is, from the point drawn for it; null if none is drawn. */
    private static LatLng positionOfType(HomeFragment home, int type) {
        // Returns the first drawn point of the type, in the map's iteration order; -1 picks a
        // group marker.
        for (Point<?> point : home.points.values()) {
            if (point.getType() == type) {
                return ((com.google.maps.android.clustering.ClusterItem) point.getValue()).getPosition();
            }
        }
        return null;
    }

    private static boolean inside(LatLngBounds bounds, double lat, double lng) {
        // All four bounds are inclusive.
        return lat >= bounds.southwest.latitude && lat <= bounds.northeast.latitude
                && lng >= bounds.southwest.longitude && lng <= bounds.northeast.longitude;
    }

    private void restartServer(File data) throws Exception {
        server.stop();
        // The new server serves the given data directory instead of its default data.
        server = new OperatorServer(data).startForApp();
    }

    /** 30 hotspots a few metres apart around (52.52, 13.40). */
    private File crowdedData() throws Exception {
        // Lays the 30 points out in a grid six rows tall, with a step of 0.00005 degrees: i % 6
        // sets the latitude row and i / 6 the longitude column. For example, i = 13 gives
        // 52.52005, 13.4001. Ids run from 500 to 529, and types alternate between 0 and 1.
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            if (i > 0) {
                points.append(',');
            }
            points.append("{\"id\":\"").append(500 + i).append("\",\"hotspot_id\":\"HS-").append(500 + i)
                    .append("\",\"hotspot_name\":\"Spot ").append(i).append("\",\"city\":\"Berlin\",\"lat\":")
                    .append(52.52 + (i % 6) * 0.00005).append(",\"lng\":").append(13.40 + (i / 6) * 0.00005)
                    .append(",\"type\":").append(i % 2).append('}');
        }
        File dir = folder.newFolder("crowded");
        // Writes operator.json with a single revision that adds all 30 points.
        Files.write(new File(dir, "operator.json").toPath(), ("{\"version\":5,\"logoBase\":\"/static/logos/\","
                + "\"imageBase\":\"/static/img/\",\"terms\":{},\"revisions\":[{\"revision\":\"r1\",\"add\":["
                + points + "]}]}").getBytes(StandardCharsets.UTF_8));
        return dir;
    }
}
