/*
 * Robolectric tests of HomeActivity as a whole. Each test builds the activity through setup, then
 * runs the main looper so posted work and fragment transactions finish before checking. The tests
 * cover the toolbar title and icons as drawer entries swap pages, Back, recreation, and the
 * entries that start other apps or show a toast when offline. They also cover the launch-counted
 * rate dialog and the location permission request. Drawer entries are picked by index, for example
 * 4 for FAQ, 62 for feedback mail and 63 for data protection.
 */
package com.jalrinex.hotspotfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.DataProtectionFragment;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.fragments.NavigationDrawerFragment;
import com.jalrinex.hotspotfinder.fragments.WebViewFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.HotspotTestDevice;
import unnamed.SettingsStore;

/** Home's frame: toolbar, drawer and its pages, the rate dialog and the location permission. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Not behind an operator hotspot: the device's own connection decides what is online. */
    @Before
    public void notBehindAHotspot() {
        HotspotTestDevice.forgetSession();
    }

    private static HomeActivity home() {
        // setup runs create, start, resume and visible. The idle then runs the work they posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Lets the drawer's slide run: it moves on each frame drawn. */
    private static void settle(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 50 steps of 20 ms give the drawer one second of looper time. A frame is drawn at each
        // step because the slide advances only as frames are drawn.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.actionbar_title)).getText().toString();
    }

    private static int visibility(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    private static Fragment page(HomeActivity home) {
        // Runs pending work first so a just-requested fragment transaction has committed before
        // the container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void toolbarFollowsThePageAndBackReturnsHome() {
        HomeActivity home = home();
        assertTrue(page(home) instanceof HomeFragment);
        assertEquals("Hotspots", title(home));
        assertEquals(View.VISIBLE, visibility(home, R.id.search_toolbar_icon));
        // The drawer opens by itself until the user has opened it once; Back closes it.
        assertTrue(home.mNavigationDrawerFragment.isDrawerOpen());
        // With the drawer open, Back closes it instead of leaving Home.
        home.onBackPressed();
        settle(home);
        assertFalse(home.mNavigationDrawerFragment.isDrawerOpen());

        home.mNavigationDrawerFragment.selectItem(4);
        assertTrue(page(home) instanceof WebViewFragment);
        assertEquals("FAQ", title(home));
        assertEquals(View.GONE, visibility(home, R.id.search_toolbar_icon));
        assertEquals(View.GONE, visibility(home, R.id.refresh_toolbar_icon));

        // Back from a drawer page returns to HomeFragment and restores Home's title and search
        // icon instead of finishing.
        home.onBackPressed();
        assertTrue(page(home) instanceof HomeFragment);
        assertEquals("Hotspots", title(home));
        assertEquals(View.VISIBLE, visibility(home, R.id.search_toolbar_icon));

        // Once the user has opened it, it no longer opens by itself.
        home.mNavigationDrawerFragment.drawerLayout.openDrawer(GravityCompat.START);
        settle(home);
        // A second, new HomeActivity: the earlier opening by the user is remembered across
        // activities, so this one starts with the drawer closed.
        assertFalse(home().mNavigationDrawerFragment.isDrawerOpen());
    }

    @Test
    public void recreatedHomeKeepsItsShownHomePage() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // recreate destroys the activity and builds a new one from its saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = controller.get();
        assertTrue(home.homeFragment.isAdded());
        // Identity check: the field must point to the fragment restored in the container, not to a
        // second copy.
        assertTrue(page(home) == home.homeFragment);
    }

    @Test
    public void drawerEntriesOpenTheirPagesOrOtherApps() {
        HomeActivity home = home();
        NavigationDrawerFragment drawer = home.mNavigationDrawerFragment;
        // Entry 2 hands off to another app with a VIEW intent, and entry 62 starts a mail app with
        // an rfc822 SEND. Entry 50 starts the tour with the "close" extra, the path
        // GuidedTourActivityTest checks for Back.
        drawer.selectItem(2);
        Intent logins = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, logins.getAction());
        drawer.selectItem(62);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        drawer.selectItem(50);
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("close", false));

        drawer.selectItem(63);
        assertTrue(page(home) instanceof DataProtectionFragment);
        assertEquals("Datenschutz", title(home));

        // Info HUDs: the map hint shows again
        SettingsStore.setHudMap(home, true);
        // The flag is set to true first, so the false that follows can only come from entry 51.
        drawer.selectItem(51);
        assertFalse(SettingsStore.isHudMapOn(home));

        // offline, the web pages show the toast instead
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device count as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer.selectItem(60);
        assertEquals(home.getString(R.string.navigation_drawer_item_not_available_when_offline_toast), ShadowToast.getTextOfLatestToast());
        // The page is not replaced: the previously shown data protection page stays.
        assertTrue(page(home) instanceof DataProtectionFragment);
    }

    @Test
    public void feedbackWithoutAMailAppKeepsHomeOpen() {
        HomeActivity home = home();
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the intent.
        shadowOf(home.getApplication()).checkActivities(true); // no app on the device takes the mail
        home.mNavigationDrawerFragment.selectItem(62);
        assertTrue(page(home) instanceof HomeFragment);
    }

    @Test
    public void rateDialogAsksFromTheThirdLaunch() {
        // commit writes synchronously before the activity reads it. With a preset count of 1, the
        // first home() here is the second launch and shows no dialog, and the next is the third,
        // which asks.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 1).commit();
        home();
        assertEquals(null, ShadowDialog.getLatestDialog());
        HomeActivity third = home();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.rate_now).performClick();
        Intent store = shadowOf(third).getNextStartedActivity();
        // The market URI is the one started: Robolectric by default does not throw for it, so the
        // web fallback is never reached.
        assertEquals("market://details?id=com.jalrinex.hotspotfinder", store.getDataString());
        assertFalse(rate.isShowing());
        // Clears the recorded dialog so the null check below reflects only the next launch, which
        // must not ask again after Rate now.
        ShadowDialog.reset();
        home();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void asksForLocationAndStartsItWhenGranted() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled so the only thing holding back location updates is the missing
        // permission.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity home = home();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // No location updates are requested before the user answers the permission request.
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(home.getApplication()).grantPermissions(asked);
        // Request code 1 with two granted results: the grant starts the GPS updates checked next.
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
