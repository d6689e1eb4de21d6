/*
 * Hosts ConnectionStateFragment alone in a FragmentActivity with an OperatorServer running. It
 * checks which root the fragment shows (not connected, connected or logged in) for the Wi-Fi and
 * login state the test sets up beforehand. show adds the fragment and blocks until the requested
 * root is visible and the progress view is gone. That is why each test sets device state before
 * calling show: the root it waits for depends on that state. Tests then read texts, click buttons
 * and check started intents, the logout dialog and the fragment's UI timer task.
 */
package com.jalrinex.hotspotfinder.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.HotspotTestDevice.click;
import static unnamed.HotspotTestDevice.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.jalrinex.hotspotfinder.HomeScreen;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.LoginActivity;
import com.jalrinex.hotspotfinder.activities.TutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiManager;

import standin.OperatorServer;
import unnamed.LogoutDialog;
import unnamed.ConnectionGate;
import unnamed.HotspotTestDevice;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStateFragmentTest {

    private OperatorServer server;
    /**
     * Stays null if a test fails before show, which tearDown checks.
     */
    private ActivityController<FragmentActivity> controller;
    private ConnectionStateFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = new OperatorServer().startForApp();
        // Clears any login left by an earlier test, so each one starts logged out.
        HotspotTestDevice.forgetSession();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Settles and tears the activity down while the server still runs; the finally block stops
        // the server even if teardown throws.
        try {
            if (controller != null) {
                HotspotTestDevice.settle();
                controller.pause().stop().destroy();
            }
        } finally {
            server.stop();
        }
    }

    private View show(int rootId) throws InterruptedException {
        controller = Robolectric.buildActivity(FragmentActivity.class);
        // Set before setup because the AppCompat AlertDialog used for logout needs an AppCompat
        // theme on its activity.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        fragment = new ConnectionStateFragment();
        // commitNow makes getView non-null on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        // Both conditions must hold: the right root visible and the loading spinner hidden.
        waitFor(() -> root.findViewById(rootId).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.progress).getVisibility() == View.GONE);
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutNetworkShowsNotConnected() throws Exception {
        // No connection leads to the not-connected root.
        HomeScreen.setConnected(false);
        View root = show(R.id.not_connected_root);
        assertEquals("Kein Hotspot gefunden", text(root, R.id.connected_with));
        assertEquals("keine Verbindung", text(root, R.id.connection_quality));
    }

    @Test
    public void onOperatorHotspotShowsItsNameAndLoginOpensTheLogin() throws Exception {
        // Joins a Wi-Fi named "Hotspot" at -60 dBm. With the operator server answering, the
        // fragment shows the hotspot's name and id from the server's data.
        HotspotTestDevice.joinWifi("Hotspot", -60);
        View root = show(R.id.connected_root);
        assertEquals("Café am Markt", text(root, R.id.connected_with));
        assertEquals("HS-1001", text(root, R.id.hotspot_id));
        assertEquals("nicht eingeloggt", text(root, R.id.login));
        click(root.findViewById(R.id.button_login));
        // The login button starts LoginActivity.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void loggedInShowsMinutesAndSignalQuality() throws Exception {
        HotspotTestDevice.joinWifi("Hotspot", -60);
        // A successful login makes the fragment show the logged-in root, with the remaining
        // minutes the server reports.
        HotspotTestDevice.logIn("anna", "sommer");
        View root = show(R.id.logged_in_root);
        assertEquals("eingeloggt", text(root, R.id.login));
        assertEquals("26", text(root, R.id.remaining_minutes));
        // At a 50 % signal, the RSSI_CHANGED broadcast makes the fragment recompute signalLevel.
        // Level 2 shows as "gut".
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        controller.get().sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        waitFor(() -> fragment.signalLevel == 2);
        assertEquals("gut", text(root, R.id.connection_quality));
    }

    @Test
    public void plainWifiWithoutOperatorServerIsNotLoggedIn() throws Exception {
        // Stopping the server first means the Wi-Fi has no operator behind it. A new server is
        // started at the end, so tearDown has a running one to stop.
        server.stop();
        HotspotTestDevice.joinWifi("Cafe", -60);
        View root = show(R.id.not_connected_root);
        assertEquals("nicht eingeloggt", text(root, R.id.login));
        // The not-logged-in text is drawn in the red colour resource.
        assertEquals(fragment.getResources().getColor(R.color.red), ((TextView) root.findViewById(R.id.login)).getCurrentTextColor());
        server = new OperatorServer().startForApp();
    }

    @Test
    public void logoutAsksThenEndsTheSession() throws Exception {
        HotspotTestDevice.joinWifi("Hotspot", -60);
        HotspotTestDevice.logIn("anna", "sommer");
        View root = show(R.id.logged_in_root);
        click(root.findViewById(R.id.button_logout));
        // The logout button shows LogoutDialog on the parent fragment manager under
        // "dialog_logout". Its Dialog object exists only after onCreateDialog has run, hence the
        // second wait.
        waitFor(() -> fragment.getParentFragmentManager().findFragmentByTag("dialog_logout") != null);
        LogoutDialog dialog = (LogoutDialog) fragment.getParentFragmentManager().findFragmentByTag("dialog_logout");
        waitFor(() -> dialog.getDialog() != null);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming ends the session. The fragment falls back to the connected root, and the
        // active session has no login profile left.
        waitFor(() -> root.findViewById(R.id.connected_root).getVisibility() == View.VISIBLE);
        assertNull(ConnectionGate.activeSession.getCurrentLoginProfile());
    }

    @Test
    public void iconAnimationRunsAgainAfterPauseAndResume() throws Exception {
        HomeScreen.setConnected(false);
        show(R.id.not_connected_root);
        // uiTask is the TimerTask behind the icon animation. A cancelled TimerTask cannot be
        // scheduled again, so a resume that restarts the animation must create a new one.
        java.util.TimerTask first = fragment.uiTask;
        controller.pause().resume();
        assertNotSame(first, fragment.uiTask);
    }

    @Test
    public void tutorialButtonOpensTheTutorial() throws Exception {
        HomeScreen.setConnected(false);
        View root = show(R.id.not_connected_root);
        // The tutorial button starts TutorialActivity.
        click(root.findViewById(R.id.button_tutorial));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());
    }
}
