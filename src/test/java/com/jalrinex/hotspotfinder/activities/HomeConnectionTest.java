/*
 * Checks HomeActivity's connection behaviour under Robolectric against an OperatorServer. Before
 * each test, the device is on Wi-Fi "Hotspot" at -60 with location permissions granted. Tests send
 * Wi-Fi state broadcasts, idle the main looper and poll with waitFor until the asynchronous
 * outcome shows up: views, started intents, toasts or the server's request log. Static flags on
 * HotspotFinder and ConnectionStateBroadcast, and the stored session, are reset in setUp because
 * they outlive a single test. tearDown winds the activity down before stopping the server.
 */
package com.jalrinex.hotspotfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.HotspotTestDevice.click;
import static unnamed.HotspotTestDevice.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalrinex.hotspotfinder.HotspotFinder;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.ConnectionStateFragment;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.receiver.ConnectionStateBroadcast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.OperatorServer;
import unnamed.LogoutDialog;
import unnamed.ConnectionGate;
import unnamed.HotspotApiClient;
import unnamed.HotspotTestDevice;

/** The connection jobs on the home screen: start on joining a hotspot, the state screen, the session overlay. */
@RunWith(RobolectricTestRunner.class)
public class HomeConnectionTest {

    /**
     * One Application instance shared by the broadcasts, permission grants and string lookups of a
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private OperatorServer server;
    /**
     * Set only by startHome, so it stays null in tests that never open Home and tearDown must
     * check for that.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so requests() and sessionChecks() only see this test's traffic.
        server = new OperatorServer().startForApp();
        // "Hotspot" is the network the tests treat as the operator's;
        // joiningAnotherWifiStartsNothing switches to "Cafe" to get the opposite case.
        HotspotTestDevice.joinWifi("Hotspot", -60);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // These are static fields that keep their values between tests, so each one is put back to
        // its starting value here.
        HotspotFinder.homeActive = false;
        HotspotFinder.pendingConnect = false;
        HotspotTestDevice.forgetSession();
        ConnectionStateBroadcast.detailedState = null;
    }

    @After
    public void tearDown() throws InterruptedException {
        try {
            if (controller != null) {
                // Lets pending work finish before the lifecycle is driven to destroy.
                HotspotTestDevice.settle();
                controller.pause().stop().destroy(); // stops the screens' timers
            }
        } finally {
            // In finally so the server stops even when settling or destroying the activity throws.
            server.stop();
        }
    }

    private HomeActivity startHome() throws Exception {
        // setup() drives create, start and resume; the fragment's list is filled later, so callers
        // would see nulls without the wait below.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        waitFor(() -> activity.homeFragment != null && activity.homeFragment.mList != null);
        return activity;
    }

    private int sessionChecks() {
        // Collections.frequency counts entries equal to the exact string, so a session request
        // with a different query would not be counted.
        return java.util.Collections.frequency(server.requests(), "GET /api/v4/session?");
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void joiningAnOperatorHotspotStartsTheAppWhichOpensTheLogin() throws Exception {
        // A CONNECTED broadcast on the operator SSID starts SplashActivity and sets
        // pendingConnect; Home later consumes that flag.
        app.sendBroadcast(HotspotTestDevice.wifiState(NetworkInfo.DetailedState.CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(HotspotFinder.pendingConnect);

        HomeActivity home = startHome();
        // getNextStartedActivity removes each intent it returns, so the loop skips any other
        // started activity until LoginActivity appears.
        waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // Opening the login clears the flag, so the connect is handled once.
        assertFalse(HotspotFinder.pendingConnect);
    }

    @Test
    public void joiningAnotherWifiStartsNothing() {
        // Overrides setUp's SSID; the same CONNECTED broadcast then starts no activity and leaves
        // pendingConnect false.
        HotspotTestDevice.joinWifi("Cafe", -60);
        app.sendBroadcast(HotspotTestDevice.wifiState(NetworkInfo.DetailedState.CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(HotspotFinder.pendingConnect);
    }

    @Test
    public void stateScreenFromTheDrawerRefreshesAndTellsOfALostWifi() throws Exception {
        HomeActivity home = startHome();
        // Drawer item 1 puts a ConnectionStateFragment into R.id.container, as the cast below
        // expects.
        home.onNavigationDrawerItemSelected(1);
        shadowOf(Looper.getMainLooper()).idle();
        ConnectionStateFragment state = (ConnectionStateFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        View root = state.getView();
        // Before any login, the state screen shows its connected view; after logIn and a refresh
        // it switches to logged_in_root with anna's 26 minutes.
        waitFor(() -> root.findViewById(R.id.connected_root).getVisibility() == View.VISIBLE);

        HotspotTestDevice.logIn("anna", "sommer");
        click(home.findViewById(R.id.refresh_toolbar_icon));
        waitFor(() -> root.findViewById(R.id.logged_in_root).getVisibility() == View.VISIBLE);
        assertEquals("26", text(root, R.id.remaining_minutes));

        // Taken before the broadcast, so the wait below only passes on a session request made
        // after it.
        int checks = sessionChecks();
        app.sendBroadcast(HotspotTestDevice.wifiState(NetworkInfo.DetailedState.CONNECTED));
        waitFor(() -> sessionChecks() > checks); // Home's Wi-Fi receiver checks again on connect
        // A DISCONNECTED broadcast is answered with the "Wi-Fi disabled" toast.
        app.sendBroadcast(HotspotTestDevice.wifiState(NetworkInfo.DetailedState.DISCONNECTED));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.wifi_connection_disabled_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlayShowsHotspotAndMinutesOffersExtendTimeAndCollapses() throws Exception {
        HotspotTestDevice.logIn("emil", "regen");
        HomeFragment home = startHome().homeFragment;
        View root = home.getView();
        // For emil the overlay shows "5min", the hotspot name, id HS-1001 and the extend button.
        waitFor(() -> home.mOverlay.getVisibility() == View.VISIBLE && text(root, R.id.minutes).equals("5min"));
        assertEquals("Café am Markt", text(root, R.id.hotspot_name));
        assertEquals("HS-1001", text(root, R.id.name));
        assertEquals(View.VISIBLE, root.findViewById(R.id.extend_time).getVisibility());

        // Tapping the overlay hides it and shows mExpandOverlay; tapping that brings the overlay
        // back.
        click(home.mOverlay);
        assertEquals(View.GONE, home.mOverlay.getVisibility());
        assertEquals(View.VISIBLE, home.mExpandOverlay.getVisibility());
        click(home.mExpandOverlay);
        assertEquals(View.VISIBLE, home.mOverlay.getVisibility());

        // The extend button opens a WebViewActivity.
        click(root.findViewById(R.id.extend_time));
        assertEquals(WebViewActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overlayInfoIconFetchesTheSessionAgain() throws Exception {
        HotspotTestDevice.logIn("emil", "regen");
        HomeFragment home = startHome().homeFragment;
        View root = home.getView();
        waitFor(() -> text(root, R.id.minutes).equals("5min"));

        // The session changes to anna's behind the screen; only the info icon's refetch brings her
        // 26 minutes into view, and her session hides extend_time as INVISIBLE.
        HotspotTestDevice.logIn("anna", "sommer");
        click(root.findViewById(R.id.info_icon));
        waitFor(() -> text(root, R.id.minutes).equals("26min"));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.extend_time).getVisibility());
    }

    @Test
    public void overlayLogoutAsksThenHidesTheOverlay() throws Exception {
        HotspotTestDevice.logIn("anna", "sommer");
        HomeFragment home = startHome().homeFragment;
        waitFor(() -> home.mOverlay.getVisibility() == View.VISIBLE);

        click(home.getView().findViewById(R.id.logout_button));
        // The logout button shows a LogoutDialog tagged "dialog_logout"; its Dialog is created
        // after the fragment is added, hence the second wait before the cast.
        waitFor(() -> home.getParentFragmentManager().findFragmentByTag("dialog_logout") != null);
        LogoutDialog dialog = (LogoutDialog) home.getParentFragmentManager().findFragmentByTag("dialog_logout");
        waitFor(() -> dialog.getDialog() != null);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming hides the overlay and logs out, and a fresh session fetch then has no current
        // login profile.
        waitFor(() -> home.mOverlay.getVisibility() != View.VISIBLE && !ConnectionGate.isLoggedIn());
        assertNull(HotspotApiClient.fetchSession(app).getCurrentLoginProfile());
    }
}
