package com.jalrinex.hotspotfinder.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.MapMode;
import com.jalrinex.hotspotfinder.models.Point;
import com.jalrinex.hotspotfinder.models.PointSingle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.OperatorServer;
import unnamed.ConnectionGate;
import unnamed.MarkerHelper;

/** Home in map mode: a hotspot marker's popup, and the map-type button's choice. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private OperatorServer server;

    @Before
    public void setUp() throws Exception {
        // the app's statics outlive the test classes before this one
        MarkerHelper.dialogShowing = false;
        MarkerHelper.dialogPending = false;
        HomeFragment.markersEnabled = true;
        server = new OperatorServer().startForApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        HomeFragment.zoomInProgress = false;
        MarkerHelper.userMarker = null;
        // the session check's statics outlive this class
        ConnectionGate.activeSession = null;
        ConnectionGate.hotspotConnected = false;
        ConnectionGate.online = false;
    }

    private static HomeActivity start() throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        waitUntil(() -> activity.homeFragment != null && activity.homeFragment.googleMap != null);
        return activity;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // the map area comes from the stand-in server on a background thread: real time must pass too
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static PointSingle drawnHotspot(HomeFragment home) {
        for (Point<?> point : home.points.values()) {
            if (point.getValue() instanceof PointSingle && ((PointSingle) point.getValue()).getType() != 4) {
                return (PointSingle) point.getValue();
            }
        }
        return null;
    }

    @Test
    public void hotspotMarkerOpensItsPopupWhoseNavigateStartsNavigation() throws InterruptedException {
        HomeActivity activity = start();
        HomeFragment home = activity.homeFragment;
        home.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.40), 12));
        waitUntil(() -> drawnHotspot(home) != null);
        PointSingle spot = drawnHotspot(home);

        android.graphics.Point at = home.googleMap.getProjection().toScreenLocation(spot.getPosition());
        long now = SystemClock.uptimeMillis();
        home.mapFragment.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 4, 0));
        home.mapFragment.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 4, 0));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_spot") != null);
        MapOverlayDialogPointSingle popup =
                (MapOverlayDialogPointSingle) activity.getSupportFragmentManager().findFragmentByTag("dialog_spot");
        assertEquals(spot.name(), popup.mName.getText().toString());
        assertFalse(home.cameraUpdatesEnabled);

        popup.mDistance.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_VIEW.equals(started.getAction()));
        assertEquals("google.navigation:q=" + spot.latitude + "," + spot.longitude, started.getDataString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_spot"));
        assertTrue(home.cameraUpdatesEnabled);
    }

    @Test
    public void satelliteChoiceSetsTheMapTypeAndStaysOnClose() throws InterruptedException {
        HomeFragment home = start().homeFragment;
        HomeActivity activity = (HomeActivity) home.getActivity();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, home.googleMap.getMapType());

        home.mMapType.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MapModeDialog dialog = (MapModeDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_spot_selection");
        dialog.mSatteliteIcon.performClick();

        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, home.googleMap.getMapType());
        assertEquals(R.drawable.icon_satellite_highlighted, shadowOf(home.mMapType.getDrawable()).getCreatedFromResId());
        long now = SystemClock.uptimeMillis();
        dialog.mBackground.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        assertEquals(MapMode.SATELLITE, home.mapMode);
        assertEquals(R.drawable.icon_satellite_greytransparent, shadowOf(home.mMapType.getDrawable()).getCreatedFromResId());
    }
}
