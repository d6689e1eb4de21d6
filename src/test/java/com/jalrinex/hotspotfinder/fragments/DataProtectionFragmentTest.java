/*
 * Hosts DataProtectionFragment in a minimal activity and checks both of its controls in one test.
 * Turning the analytics switch off is read back from SettingsStore and Analytics after a pause.
 * The privacy link shows a toast while no network is active; otherwise it replaces the container's
 * fragment with a WebViewFragment.
 */
package com.jalrinex.hotspotfinder.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrinex.hotspotfinder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.Analytics;
import unnamed.HotspotTestDevice;
import unnamed.SettingsStore;

/** Data protection: the switch sets the analytics opt-out, the link opens the privacy page or tells it is offline. */
@RunWith(RobolectricTestRunner.class)
public class DataProtectionFragmentTest {

    /** Home's page container, as the drawer's data protection entry fills it. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container takes R.id.container, the id the privacy link later replaces into,
            // which the last assertion reads back.
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            setContentView(container);
            // commitNow makes the fragment findable right after setup.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new DataProtectionFragment()).commitNow();
        }
    }

    @Test
    public void switchSetsTheOptOutAndTheLinkOpensThePrivacyPage() {
        // A fresh session leaves the switch at its checked starting state.
        HotspotTestDevice.forgetSession();
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        DataProtectionFragment page = (DataProtectionFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page.analyticsSwitch.isChecked());
        page.analyticsSwitch.performClick();
        // The stored opt-out is read only after a pause, by which point the switch's value is
        // expected to be saved.
        controller.pause();
        assertFalse(SettingsStore.isGoogleAnalytics(host));
        assertTrue(Analytics.optOut);
        controller.resume();

        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network counts as offline, so the link only toasts.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.mTerms.performClick();
        assertEquals(host.getString(R.string.navigation_drawer_item_not_available_when_offline_toast), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        page.mTerms.performClick();
        // Idles so the replace transaction commits before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WebViewFragment);
    }
}
