package com.jalrinex.hotspotfinder.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import com.google.android.gms.maps.model.CameraPosition;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.Point;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.OperatorServer;
import standin.PlacesServer;
import unnamed.ConnectionGate;
import unnamed.MarkerHelper;

/** Place search in map mode against the Places stand-in: predictions while typing, then the camera goes there. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    private static PlacesServer places;
    private final Application app = RuntimeEnvironment.getApplication();
    private OperatorServer server;

    @BeforeClass
    public static void startPlaces() throws Exception {
        places = new PlacesServer().startForApp();
    }

    @AfterClass
    public static void stopPlaces() {
        places.stop();
    }

    @Before
    public void setUp() throws Exception {
        server = new OperatorServer().startForApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeFragment.predictions = null;
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        HomeFragment.zoomInProgress = false;
        HomeFragment.markersEnabled = true;
        HomeFragment.predictions = null;
        MarkerHelper.userMarker = null;
        // the session check's statics outlive this class
        ConnectionGate.activeSession = null;
        ConnectionGate.hotspotConnected = false;
        ConnectionGate.online = false;
    }

    private static HomeFragment start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        waitUntil(() -> activity.homeFragment != null && activity.homeFragment.googleMap != null);
        return activity.homeFragment;
    }

    private static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void typedTextShowsPlacesAndPickingOneMovesTheMapThere() {
        HomeFragment home = start();

        home.searchText.requestFocus();
        home.searchText.setText("mün");
        waitUntil(() -> HomeFragment.predictions != null && home.searchText.getAdapter().getCount() == 2);
        ListAdapter dropdown = home.searchText.getAdapter();
        assertEquals("München, Deutschland", dropdown.getItem(0));
        assertEquals("Marienplatz, München, Deutschland", dropdown.getItem(1));

        home.onItemClick(null, null, 1, 1); // the dropdown's second row
        waitUntil(() -> home.googleMap.getCameraPosition().zoom == 17.0F);

        CameraPosition camera = home.googleMap.getCameraPosition();
        assertEquals(48.137154, camera.target.latitude, 1e-6);
        assertEquals(11.576124, camera.target.longitude, 1e-6);
        boolean searchMarker = false;
        for (Point<?> point : home.points.values()) {
            searchMarker |= point.getType() == -15;
        }
        assertTrue(searchMarker);
    }

    @Test
    public void searchWithoutAPlaceGivesTheNoResultToastAndClearsTheField() {
        HomeFragment home = start();

        home.searchText.requestFocus();
        home.searchText.setText("Atlantis");
        waitUntil(() -> HomeFragment.predictions != null);
        home.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> home.searchText.getText().length() == 0);

        assertEquals(app.getString(R.string.search_toast_no_result), ShadowToast.getTextOfLatestToast());
    }
}
