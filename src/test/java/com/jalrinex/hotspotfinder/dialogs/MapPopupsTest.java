/*
 * Drives the map's single-hotspot and cluster popups in a bare Robolectric FragmentActivity, with
 * no map behind them. Each test builds PointSingle values by hand and opens a popup, either
 * through AppServices or by showing a MapOverlayDialogPointCluster directly. It then clicks the
 * popup's views and checks the started Intent, the latest toast and the fragment manager. setUp
 * gives every test a fresh activity and a HomeFragment that is never added to it and only serves
 * as the popups' listener.
 */
package com.jalrinex.hotspotfinder.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.HotspotDetailsActivity;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.PointCluster;
import com.jalrinex.hotspotfinder.models.PointSingle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.AppServices;

/** The map's popups: a hotspot's details and home-spot rule, a cluster's rows acting as the hotspot popup. */
@RunWith(RobolectricTestRunner.class)
public class MapPopupsTest {

    private FragmentActivity activity;
    private FragmentManager fragments;
    private HomeFragment home;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragments = activity.getSupportFragmentManager();
        // Not attached to the activity; it only receives popup callbacks, and its
        // cameraUpdatesEnabled flag is read back after a cluster popup closes.
        home = new HomeFragment();
    }

    /**
     * Every point gets the same fixed address, so only name, type and position differ between
     * points. Type 4 is the home-spot type as these tests use it; 0 and 1 are ordinary hotspots.
     */
    private static PointSingle spot(String name, int type, double lat, double lng) {
        PointSingle point = new PointSingle();
        point.setName(name);
        point.setType(type);
        point.setLatitude(lat);
        point.setLongitude(lng);
        point.setStreet("Torstraße 1");
        point.setPostcode("10119");
        point.setCity("Berlin");
        return point;
    }

    private MapOverlayDialogPointSingle showSpot(PointSingle point) {
        AppServices.instance.showSpotDialog(point, activity, fragments, home);
        // The show is a fragment transaction that is not yet committed, so without idling,
        // findFragmentByTag would still return null.
        ShadowLooper.idleMainLooper();
        return (MapOverlayDialogPointSingle) fragments.findFragmentByTag("dialog_spot");
    }

    /**
     * Centres the cluster on the first point, with count equal to the number of points given. An
     * empty call fails at points[0], so at least one point is required.
     */
    private MapOverlayDialogPointCluster showCluster(PointSingle... points) {
        PointCluster cluster = new PointCluster();
        cluster.latitude = points[0].latitude;
        cluster.longitude = points[0].longitude;
        cluster.count = points.length;
        cluster.points = Arrays.asList(points);
        MapOverlayDialogPointCluster popup = new MapOverlayDialogPointCluster();
        popup.cluster = cluster;
        // Row clicks report to home, which is how the test later sees camera updates re-enabled.
        popup.listener = home;
        popup.show(fragments, "dialog_cluster");
        // Idles so the dialog's view is created and mList exists before rows are built from its
        // adapter.
        ShadowLooper.idleMainLooper();
        return popup;
    }

    @Test
    public void spotPopupCardOpensTheDetails() {
        MapOverlayDialogPointSingle popup = showSpot(spot("Café Mitte", 1, 52.53, 13.40));

        // R.id.root is the whole card, so a click anywhere on it opens the details.
        popup.getView().findViewById(R.id.root).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotspotDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The details activity gets the point as Gson JSON under "key_point"; decoding it back and
        // comparing the name checks the round trip.
        assertEquals("Café Mitte", new Gson().fromJson(started.getStringExtra("key_point"), PointSingle.class).name());
    }

    @Test
    public void homeSpotHasNoAddressAndNoNavigation() {
        MapOverlayDialogPointSingle popup = showSpot(spot("Homespot", 4, 52.50, 13.30));
        // A type-4 point hides its address line.
        assertEquals(View.GONE, popup.mAdress.getVisibility());

        // The distance view doubles as the navigate button; for a home spot it only shows a toast
        // and leaves the popup open.
        popup.getView().findViewById(R.id.map_overlay_distance).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toast_hotspot_home_no_navigation), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.getDialog().isShowing());
    }

    @Test
    public void clusterRowNavigates() {
        MapOverlayDialogPointCluster popup = showCluster(spot("Alexanderplatz", 0, 52.5219, 13.4132));

        // The row is inflated straight from the adapter with a null convertView, not taken from
        // the laid-out list.
        popup.mList.getAdapter().getView(0, null, popup.mList).findViewById(R.id.map_overlay_distance).performClick();

        // The navigation URI is built from latitude and longitude: 52.5219 and 13.4132 give
        // "google.navigation:q=52.5219,13.4132".
        assertEquals("google.navigation:q=52.5219,13.4132", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void clusterHomeRowOnlyOpensTheDetails() {
        MapOverlayDialogPointCluster popup = showCluster(spot("Alexanderplatz", 0, 52.5219, 13.4132),
                spot("Homespot", 4, 52.5201, 13.4050));
        // Both rows are inflated independently, so each starts from a fresh layout.
        View first = popup.mList.getAdapter().getView(0, null, popup.mList);
        View second = popup.mList.getAdapter().getView(1, null, popup.mList);
        assertEquals("Alexanderplatz", ((TextView) first.findViewById(R.id.map_overlay_hotspot_name)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.adress).getVisibility());
        // A home row reused for an ordinary spot offers navigation again.
        TextView navigate = popup.mList.getAdapter().getView(0, popup.mList.getAdapter().getView(1, null, popup.mList), popup.mList)
                .findViewById(R.id.map_overlay_distance);
        // Index 1 of getCompoundDrawables is the top drawable. Its resource id shows that the
        // recycled home row had its navigate icon set again.
        assertEquals(R.drawable.icon_navigate, shadowOf(navigate.getCompoundDrawables()[1]).getCreatedFromResId());

        // Like the single popup, a home row's navigate only toasts and starts nothing.
        second.findViewById(R.id.map_overlay_distance).performClick();
        assertEquals(activity.getString(R.string.toast_hotspot_home_no_navigation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The card click opens the details for the home spot. The idle that follows lets the
        // cluster popup's dismissal commit, after which camera updates are back on.
        second.findViewById(R.id.root).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotspotDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Homespot", new Gson().fromJson(details.getStringExtra("key_point"), PointSingle.class).name());
        ShadowLooper.idleMainLooper();
        assertNull(fragments.findFragmentByTag("dialog_cluster"));
        assertTrue(home.cameraUpdatesEnabled);
    }
}
