package com.jalrinex.hotspotfinder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.LocationProvider;
import unnamed.MarkerHelper;

/** Home as the tests drive it: started and laid out on a 480x800 screen, waited on, given fixes and taps. */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** Home's, the markers' and the location's statics as the app starts with them: they outlive a test class. */
    public static void resetStatics() {
        HomeFragment.nearestHotspotSearched = false;
        HomeFragment.ownPositionShown = true;
        MarkerHelper.userMarker = null;
        MarkerHelper.dialogShown = false;
        MarkerHelper.dialogOpen = false;
        LocationProvider.lastLocation = null;
        LocationProvider.context = null;
    }

    /** HomeActivity started and laid out; its tasks may still be running. */
    public static HomeActivity start() {
        return launch().get();
    }

    /** As start, with the controller that ends the screen. */
    public static ActivityController<HomeActivity> launch() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        idle();
        return controller;
    }

    /** Waits for Home's map and its first area: the first load positions the camera and draws that area's hotspots. */
    public static void waitForFirstArea(HomeActivity activity) {
        waitUntil("map ready", () -> activity.homeFragment != null && activity.homeFragment.googleMap != null);
        waitUntil("first area drawn",
                () -> activity.homeFragment.points.values().stream().anyMatch(point -> point.getType() != -25));
    }

    /** The device on a connected Wi-Fi network, or on none. */
    public static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (its clock 100 ms a step) until the condition holds, for up to 20 s; the
     * server's worker threads run in real time.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** A fix as the device's GPS gives it. */
    public static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    /** A finger touching the view and lifted. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A finger tap on the map view just above the position, where a marker's icon lies. */
    public static void tap(HomeFragment home, LatLng position) {
        tap(home.googleMap, home.mapFragment.getView(), position);
    }

    /** As tap on Home's map, on any map and its view. */
    public static void tap(GoogleMap googleMap, View map, LatLng position) {
        android.graphics.Point at = googleMap.getProjection().toScreenLocation(position);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 4, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 4, 0));
        idle();
    }
}
