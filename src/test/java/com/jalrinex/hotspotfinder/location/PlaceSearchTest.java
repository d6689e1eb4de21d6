/*
 * Drives the map screen's place search end to end, with one PlacesServer shared by the class and
 * an OperatorServer started per test. Each test starts Home through HomeScreen and waits for its
 * first area, types into searchText, waits on the static HomeFragment.predictions and the dropdown
 * adapter, then either picks a row or sends IME_ACTION_SEARCH. setUp and tearDown reset
 * HomeScreen's statics, the connection flag and predictions, since static state would otherwise
 * carry from one test into the next.
 */
package com.jalrinex.hotspotfinder.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import com.google.android.gms.maps.model.CameraPosition;
import com.jalrinex.hotspotfinder.HomeScreen;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.jalrinex.hotspotfinder.dialogs.MapOverlayDialogMyPosition;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.Point;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.OperatorServer;
import standin.PlacesServer;
import unnamed.HotspotTestDevice;

/** Place search in map mode against the Places stand-in: predictions while typing, then the camera goes there. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    private static PlacesServer places;
    private final Application app = RuntimeEnvironment.getApplication();
    private OperatorServer server;

    @BeforeClass
    public static void startPlaces() throws Exception {
        // The last test stops this server and starts a new one, so the static field is reassigned
        // there and stopPlaces stops whichever one is live.
        places = new PlacesServer().startForApp();
    }

    @AfterClass
    public static void stopPlaces() {
        places.stop();
    }

    @Before
    public void setUp() throws Exception {
        server = new OperatorServer().startForApp();
        HomeScreen.resetStatics();
        HomeScreen.setConnected(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeFragment.predictions = null;
    }

    @After
    public void tearDown() {
        HomeScreen.idle();
        server.stop();
        HomeFragment.predictions = null;
        HotspotTestDevice.forgetSession();
    }

    /** Home in map mode once its first area is drawn, so that no first-load camera move follows the search. */
    private static HomeFragment start() {
        HomeActivity activity = HomeScreen.start();
        HomeScreen.waitForFirstArea(activity);
        return activity.homeFragment;
    }

    @Test
    public void typedTextShowsPlacesAndPickingOneMovesTheMapThere() {
        HomeFragment home = start();

        home.searchText.requestFocus();
        home.searchText.setText("mün");
        // Both conditions are checked, so the wait ends only once the dropdown holds the two rows,
        // not merely once predictions was set.
        HomeScreen.waitUntil("predictions", () -> HomeFragment.predictions != null && home.searchText.getAdapter().getCount() == 2);
        ListAdapter dropdown = home.searchText.getAdapter();
        assertEquals("München, Deutschland", dropdown.getItem(0));
        assertEquals("Marienplatz, München, Deutschland", dropdown.getItem(1));

        // onItemClick is called directly with position 1, the second dropdown row; the views
        // passed are null.
        home.onItemClick(null, null, 1, 1); // the dropdown's second row
        // Zoom 17 marks that the search's camera move has happened; the target's latitude and
        // longitude are checked after it to within 1e-6.
        HomeScreen.waitUntil("camera at the place", () -> home.googleMap.getCameraPosition().zoom == 17.0F);

        CameraPosition camera = home.googleMap.getCameraPosition();
        assertEquals(48.137154, camera.target.latitude, 1e-6);
        assertEquals(11.576124, camera.target.longitude, 1e-6);
        // Scans every point on the map for one of type -15, the type the test counts as the search
        // marker.
        boolean searchMarker = false;
        for (Point<?> point : home.points.values()) {
            searchMarker |= point.getType() == -15;
        }
        assertTrue(searchMarker);

        // Tapping the camera target, where the marker was placed, is expected to open the position
        // popup with the searched-place title.
        HomeScreen.tap(home, camera.target);
        HomeScreen.waitUntil("searched-place popup", () ->
                home.getActivity().getSupportFragmentManager().findFragmentByTag("dialog_my_position") != null);
        MapOverlayDialogMyPosition popup = (MapOverlayDialogMyPosition)
                home.getActivity().getSupportFragmentManager().findFragmentByTag("dialog_my_position");
        assertEquals("Gesuchter Standort", popup.mTitleView.getText().toString());
    }

    @Test
    public void searchWithoutAPlaceGivesTheNoResultToastAndClearsTheField() {
        HomeFragment home = start();

        home.searchText.requestFocus();
        home.searchText.setText("Atlantis");
        HomeScreen.waitUntil("predictions", () -> HomeFragment.predictions != null);
        // For text with no matching place the search action shows the no-result toast and empties
        // the field; the toast is checked only after the field is empty.
        home.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeScreen.waitUntil("field cleared", () -> home.searchText.getText().length() == 0);

        assertEquals(app.getString(R.string.search_toast_no_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAfterPlacesWereUnreachableGivesTheNoResultToast() throws Exception {
        HomeFragment home = start();
        home.searchText.requestFocus();
        home.searchText.setText("mün");
        HomeScreen.waitUntil("predictions", () -> home.searchText.getAdapter().getCount() == 2);

        // With Places stopped the next prediction request fails; the finally restarts the server
        // even if the wait times out, so stopPlaces and later tests find one running.
        places.stop();
        try {
            home.searchText.setText("Marienplatz");
            // An empty adapter shows the failure reached the dropdown, replacing the two earlier
            // rows.
            HomeScreen.waitUntil("failed request published", () -> home.searchText.getAdapter().getCount() == 0);
        } finally {
            places = new PlacesServer().startForApp();
        }
        home.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The failed request left no predictions, so the earlier text's place is not opened.
        HomeScreen.waitUntil("no-result toast", () ->
                app.getString(R.string.search_toast_no_result).equals(ShadowToast.getTextOfLatestToast()));
    }
}
