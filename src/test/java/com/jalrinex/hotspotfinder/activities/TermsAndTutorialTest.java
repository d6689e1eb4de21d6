/*
 * Covers two plain screens: TermsActivity loads the terms text from an OperatorServer and hides
 * its progress view when done, and TutorialActivity hosts a TutorialFragment under the tutorial
 * title.
 */
package com.jalrinex.hotspotfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.HotspotTestDevice.waitFor;

import android.view.View;
import android.widget.TextView;

import com.jalrinex.hotspotfinder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.OperatorServer;
import unnamed.HotspotTestDevice;
import unnamed.TutorialFragment;

@RunWith(RobolectricTestRunner.class)
public class TermsAndTutorialTest {

    @Test
    public void termsPageShowsTheServersTerms() throws Exception {
        // Only this test needs a server, so it is started here and stopped in finally even when an
        // assertion fails.
        OperatorServer server = new OperatorServer().startForApp();
        try {
            HotspotTestDevice.joinWifi("Hotspot", -60);
            TermsActivity activity = Robolectric.buildActivity(TermsActivity.class).setup().get();
            TextView text = activity.findViewById(R.id.text);
            // The progress view goes GONE once loading ends, so the text is checked only after
            // that.
            waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
            assertTrue(text.getText().toString().contains("Nutzungsbedingungen"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void tutorialShowsItsPage() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The tutorial appears synchronously with setup, so no wait is needed.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TutorialFragment);
        assertEquals(activity.getString(R.string.fragment_tutorial_title),
                ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
    }
}
