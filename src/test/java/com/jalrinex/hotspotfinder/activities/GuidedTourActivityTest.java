/*
 * Drives GuidedTourActivity with Robolectric along its two entry paths. The "splash" extra is the
 * first start: the test walks the five-page pager to the last page, and the close button there
 * must start Home as a fresh task and finish the tour. The "close" extra is the drawer's entry:
 * Back must simply finish without starting a new Home.
 */
package com.jalrinex.hotspotfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.GuidedTourFragment;
import com.jalrinex.hotspotfinder.fragments.TourFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SettingsStore;

/** The guided tour: five pages with their dots, the close button on the last page, seen once. */
@RunWith(RobolectricTestRunner.class)
public class GuidedTourActivityTest {

    @Test
    public void fivePagesCloseOnTheLastOpensHomeInANewTask() {
        // The "splash" extra marks the first-start path, the one whose close opens Home.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GuidedTourActivity.class).putExtra("splash", true);
        GuidedTourActivity tour = Robolectric.buildActivity(GuidedTourActivity.class, start).setup().get();
        // The tour is expected to count as seen by SettingsStore as soon as setup has run, not
        // only after it is closed.
        assertTrue(SettingsStore.isTour(tour));

        GuidedTourFragment fragment = (GuidedTourFragment) tour.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(5, fragment.mPager.getAdapter().getCount());
        // The close button stays hidden on every page before the last.
        assertEquals(View.GONE, fragment.mBtnClose.getVisibility());

        // Index 4 is the fifth and last page. Passing false skips the smooth scroll so the page
        // changes at once, and the idle lets the page-change callback show the button.
        fragment.mPager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, fragment.mBtnClose.getVisibility());
        // instantiateItem returns the fragment the adapter already holds for position 4, so its
        // image can be checked.
        TourFragment last = (TourFragment) fragment.mPager.getAdapter().instantiateItem(fragment.mPager, 4);
        assertEquals(R.drawable.guidedtour5, shadowOf(last.mImage.getDrawable()).getCreatedFromResId());

        fragment.mBtnClose.performClick();
        Intent home = shadowOf(tour).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Exact equality: Home must carry these two flags and no others, so the back stack holds
        // only the new Home.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(tour.isFinishing());
    }

    @Test
    public void backFromTheDrawersTourReturnsWithoutANewHome() {
        // The "close" extra marks the drawer's path. Back must finish the tour without starting
        // anything, since a Home already lies beneath it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GuidedTourActivity.class).putExtra("close", true);
        GuidedTourActivity tour = Robolectric.buildActivity(GuidedTourActivity.class, start).setup().get();
        tour.onBackPressed();
        assertTrue(tour.isFinishing());
        assertNull(shadowOf(tour).getNextStartedActivity());
    }
}
