/*
 * Runs the full HomeActivity in map mode against a local OperatorServer, with the network marked
 * connected and location permissions granted. Each test starts home, waits for the first map area,
 * moves the camera, waits for markers, then taps at a marker's position with HomeScreen.tap. It
 * checks the popup found by its fragment tag, the started intents, the marker icons and
 * HomeFragment's cameraUpdatesEnabled flag. HomeScreen statics are reset before and after each
 * test, and the session is forgotten afterwards, because they live on between tests in one
 * process.
 */
package com.jalrinex.hotspotfinder.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.jalrinex.hotspotfinder.HomeScreen.fix;
import static com.jalrinex.hotspotfinder.HomeScreen.tap;
import static com.jalrinex.hotspotfinder.HomeScreen.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.jalrinex.hotspotfinder.HomeScreen;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.OperatorServer;
import unnamed.HotspotTestDevice;
import unnamed.MarkerHelper;

/** Home in map mode: a hotspot marker's popup, and the map-type button's choice. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh server for each test, stopped in tearDown.
     */
    private OperatorServer server;

    @Before
    public void setUp() throws Exception {
        HomeScreen.resetStatics(); // left by the test classes before this one
        server = new OperatorServer().startForApp();
        HomeScreen.setConnected(true);
        // Granted up front, so the location paths behind the own-position marker run without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Drains main-looper work the test left behind before the server stops and the statics are
        // reset.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        HomeScreen.resetStatics();
        HotspotTestDevice.forgetSession();
    }

    private static HomeActivity start() {
        HomeActivity activity = HomeScreen.start();
        // Waiting for the first area means markers exist before a test moves the camera.
        HomeScreen.waitForFirstArea(activity);
        return activity;
    }

    /** A hotspot (not a home spot) drawn inside the map view. */
    private static PointSingle drawnHotspot(HomeFragment home) {
        // Skips cluster points and home spots and returns the first plain hotspot whose screen
        // position lies inside the map view. There is a 20-pixel margin left and right and 60
        // pixels at the top, so a tap there lands on the map itself. Returns null if none
        // qualifies.
        View map = home.mapFragment.getView();
        for (Point<?> point : home.points.values()) {
            if (point.getValue() instanceof PointSingle && ((PointSingle) point.getValue()).getType() != 4) {
                android.graphics.Point at = home.googleMap.getProjection().toScreenLocation(((PointSingle) point.getValue()).getPosition());
                if (at.x > 20 && at.y > 60 && at.x < map.getWidth() - 20 && at.y < map.getHeight()) {
                    return (PointSingle) point.getValue();
                }
            }
        }
        return null;
    }

    /** The popup of a Berlin hotspot whose marker the user tapped. */
    private static MapOverlayDialogPointSingle openBerlinHotspot(HomeActivity activity) {
        HomeFragment home = activity.homeFragment;
        home.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.40), 12));
        // The condition holds only when the first drawn hotspot found is in Berlin, not just any
        // drawn hotspot.
        waitUntil("Berlin hotspot drawn", () -> drawnHotspot(home) != null && "Berlin".equals(drawnHotspot(home).city));

        tap(home, drawnHotspot(home).getPosition());
        // Tapping the marker shows the popup under the tag "dialog_spot" once the main looper
        // runs.
        waitUntil("spot popup", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog_spot") != null);
        return (MapOverlayDialogPointSingle) activity.getSupportFragmentManager().findFragmentByTag("dialog_spot");
    }

    @Test
    public void hotspotMarkerOpensItsPopupWhoseNavigateStartsNavigation() {
        HomeActivity activity = start();
        HomeFragment home = activity.homeFragment;
        MapOverlayDialogPointSingle popup = openBerlinHotspot(activity);
        // The popup's title shows the point's name.
        assertEquals(popup.point.name(), popup.mName.getText().toString());
        assertEquals("Berlin", popup.point.city);
        // Camera updates stay off while a hotspot popup is open.
        assertFalse(home.cameraUpdatesEnabled);

        // mDistance is the popup's navigate button.
        popup.mDistance.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started;
        // Skips any other started activities until an ACTION_VIEW intent turns up. If none was
        // started, started ends null and getDataString throws, failing the test.
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_VIEW.equals(started.getAction()));
        // The URI is built from the point's own coordinates, joined by a comma.
        assertEquals("google.navigation:q=" + popup.point.latitude + "," + popup.point.longitude, started.getDataString());
        // Navigating closes the popup and turns camera updates back on.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_spot"));
        assertTrue(home.cameraUpdatesEnabled);
    }

    @Test
    public void hotspotPopupClosedOfflineGivesTheMarkerItsSmallIcon() {
        HomeActivity activity = start();
        HomeFragment home = activity.homeFragment;
        MapOverlayDialogPointSingle popup = openBerlinHotspot(activity);
        // markerIcons index 1 holds the small icon for type 1 and index 2 the one for every other
        // type. While the popup is open, the tapped marker shows neither.
        assertNotSame(home.markerIcons[popup.point.getType() == 1 ? 1 : 2], home.clickedMarker.getIcon());

        // The network goes offline before the cancel, so the close runs on the offline path, which
        // restores the small icon.
        HomeScreen.setConnected(false);
        popup.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(home.markerIcons[popup.point.getType() == 1 ? 1 : 2], home.clickedMarker.getIcon());
        assertTrue(home.cameraUpdatesEnabled);
    }

    /** The device's geocoder, knowing one address. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.GERMANY);
            address.setAddressLine(0, "Alexanderplatz 1, 10178 Berlin");
            return latitude == 52.5219 && longitude == 13.4132 ? Collections.singletonList(address) : null;
        }
    }

    @Test
    @Config(shadows = GeocoderShadow.class)
    public void ownPositionMarkerOpensItsPopupWithTheAddressAfterLaterFixes() throws InterruptedException {
        HomeActivity activity = start();
        HomeFragment home = activity.homeFragment;
        fix(52.52, 13.40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // updates come at most once a second
        // The second fix lands on the one position the geocoder shadow knows.
        fix(52.5219, 13.4132);
        // Compares latitude exactly, so the marker must carry the fix's value unchanged.
        waitUntil("own marker moved", () -> MarkerHelper.userMarker != null && MarkerHelper.userMarker.getPosition().latitude == 52.5219);
        // close enough that no hotspot's marker covers the own one
        home.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MarkerHelper.userMarker.getPosition(), 14));
        // Lets the camera move and any pending work settle before the tap.
        HotspotTestDevice.settle();

        tap(home, MarkerHelper.userMarker.getPosition());
        waitUntil("position popup", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog_my_position") != null);
        MapOverlayDialogMyPosition popup =
                (MapOverlayDialogMyPosition) activity.getSupportFragmentManager().findFragmentByTag("dialog_my_position");
        // The address view only becomes visible once the lookup result arrives, so its text is
        // read after that.
        waitUntil("address", () -> popup.mTextView.getVisibility() == View.VISIBLE);

        assertEquals("Aktueller Standort", popup.mTitleView.getText().toString());
        assertEquals("Alexanderplatz 1, 10178 Berlin", popup.mTextView.getText().toString());
    }

    @Test
    public void satelliteChoiceSetsTheMapTypeAndStaysOnClose() {
        HomeFragment home = start().homeFragment;
        HomeActivity activity = (HomeActivity) home.getActivity();
        // A fresh home starts on the normal map type.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, home.googleMap.getMapType());

        // The map-type button opens MapModeDialog under the tag "dialog_spot_selection", the same
        // tag the list filter dialog uses.
        home.mMapType.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MapModeDialog dialog = (MapModeDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_spot_selection");
        dialog.mSatteliteIcon.performClick();

        // Choosing satellite applies at once, while the dialog is still open, and highlights the
        // button's icon.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, home.googleMap.getMapType());
        assertEquals(R.drawable.icon_satellite_highlighted, shadowOf(home.mMapType.getDrawable()).getCreatedFromResId());
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN at pixel (1, 1) of the dialog's background closes it. The check after the
        // idle accepts either a removal in progress or one already done.
        dialog.mBackground.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        // After closing, the satellite mode is kept, and the button switches to its
        // grey-transparent satellite icon.
        assertEquals(MapMode.SATELLITE, home.mapMode);
        assertEquals(R.drawable.icon_satellite_greytransparent, shadowOf(home.mMapType.getDrawable()).getCreatedFromResId());
    }
}
