/*
 * Tests LoginActivity against an OperatorServer while on the "Hotspot" Wi-Fi. Each test opens the
 * login, waits for the session's profiles, picks "Homespot-Community", fills in user and password
 * and clicks login. The result is read from the latest toast, from whether the activity finishes
 * and from the server's request log. The accounts behave differently: anna succeeds, ben first
 * needs the terms accepted, carl and dora get their own error toasts, and a wrong or empty
 * password fails.
 */
package com.jalrinex.hotspotfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.HotspotTestDevice.waitFor;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.OperatorServer;
import unnamed.AcceptTermsDialog;
import unnamed.HotspotApiClient;
import unnamed.HotspotTestDevice;
import unnamed.LoginTask;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private OperatorServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new OperatorServer().startForApp();
        HotspotTestDevice.joinWifi("Hotspot", -60);
        HotspotTestDevice.forgetSession();
        // A static flag, reset so a value left by another test cannot change the terms flow.
        LoginTask.acceptTerms = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the login, waits for the session's profiles and picks the community profile. */
    private LoginFragment chooseCommunityProfile() throws InterruptedException {
        // Kept in a field so tests can check isFinishing after sending.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final ViewGroup profiles = activity.findViewById(R.id.login_profiles);
        waitFor(() -> profiles.getChildCount() > 0);
        // The session lists more profiles, but only two are shown as rows.
        assertEquals("the hidden ticket profile is not offered", 2, profiles.getChildCount());
        for (int i = 0; i < profiles.getChildCount(); i++) {
            View item = profiles.getChildAt(i);
            // Clicks the row whose name matches; if none matches, nothing is clicked and the wait
            // below does not pass.
            if (((TextView) item.findViewById(R.id.profile_name)).getText().toString().equals("Homespot-Community")) {
                item.performClick();
            }
        }
        // The click swaps the container's content for a LoginFragment asynchronously, hence the
        // wait.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void send(LoginFragment login, String user, String password) {
        login.mUserName.setText(user);
        login.mPassword.setText(password);
        // Clears earlier toasts, so a following wait for a non-null toast only sees this attempt's
        // result.
        ShadowToast.reset();
        login.mButtonLogin.performClick();
    }

    @Test
    public void loginWithCommunityAccountLogsInAndCloses() throws Exception {
        send(chooseCommunityProfile(), "anna", "sommer");
        waitFor(() -> activity.isFinishing());
        // On success the activity finishes, shows the logged-in toast and has sent the login POST.
        assertEquals("Sie sind eingeloggt", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("POST /api/v4/login?"));
        // the shared client of the later requests keeps its time limits
        assertEquals(20000, HotspotApiClient.client.connectTimeoutMillis());
        assertEquals(20000, HotspotApiClient.client.readTimeoutMillis());
    }

    @Test
    public void profileWithoutAccessTypeFailsWithoutRequest() throws Exception {
        LoginFragment login = chooseCommunityProfile();
        // With no access type the login fails before any request is sent.
        login.selectedLoginProfile.setAccessType(null);
        send(login, "anna", "sommer");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login fehlgeschlagen", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("POST /api/v4/login?"));
    }

    @Test
    public void notCommunityUserAndBoundAccountShowTheirToasts() throws Exception {
        LoginFragment login = chooseCommunityProfile();
        send(login, "carl", "herbst");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Kein Benutzer der Homespot-Community", ShadowToast.getTextOfLatestToast());
        send(login, "dora", "fruehling");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The activity stays open after both failures.
        assertEquals("Benutzerkonto ist an ein anderes Gerät gebunden (MAC-Adresse)", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void termsNotAcceptedAsksAndAcceptRetriesTheLogin() throws Exception {
        LoginFragment login = chooseCommunityProfile();
        send(login, "ben", "winter");
        // ben has not accepted the terms, so an AcceptTermsDialog tagged "accept_terms" appears;
        // its Dialog exists only after the fragment is added.
        waitFor(() -> login.getParentFragmentManager().findFragmentByTag("accept_terms") != null);
        AcceptTermsDialog dialog = (AcceptTermsDialog) login.getParentFragmentManager().findFragmentByTag("accept_terms");
        waitFor(() -> dialog.getDialog() != null);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("Sie sind eingeloggt", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldAndWrongPasswordFail() throws Exception {
        LoginFragment login = chooseCommunityProfile();
        send(login, "anna", "");
        // Checked without waiting: an empty password fails before any request, so the toast is
        // already there.
        assertEquals("Login fehlgeschlagen", ShadowToast.getTextOfLatestToast());
        send(login, "anna", "falsch");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login fehlgeschlagen", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
