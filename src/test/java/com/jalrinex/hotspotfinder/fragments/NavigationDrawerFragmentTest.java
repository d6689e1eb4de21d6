package com.jalrinex.hotspotfinder.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrinex.hotspotfinder.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SettingsStore;

/** The drawer on its own (Home's part of the wiring is left out): entries, version, hint, codes. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerFragmentTest {

    /** Stands in for Home as the drawer's host, recording the positions chosen. */
    public static class Host extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {
        final List<Integer> chosen = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_with_container);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, new NavigationDrawerFragment(), "drawer").commitNow();
            }
        }

        @Override
        public void onNavigationDrawerItemSelected(int position) {
            chosen.add(position);
        }
    }

    private static void layout(Host host) {
        layout(host, 1600);
    }

    private static void layout(Host host, int height) {
        ShadowLooper.idleMainLooper();
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
    }

    @Test
    public void listsGroupsVersionAndHintThenExpandsIntroAndAbout() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        layout(host);
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) host.getSupportFragmentManager().findFragmentByTag("drawer");
        ExpandableListView list = drawer.drawerList;
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Version 5.4", ((TextView) drawer.rootView.findViewById(R.id.version)).getText().toString());
        // On start the drawer selected Home (0) for its host.
        assertEquals(0, (int) host.chosen.get(0));

        // Intro (5) and About (6) only expand; their children report group digit + child digit.
        list.performItemClick(null, 6, 0);
        layout(host);
        list.performItemClick(null, 5, 0);
        layout(host);
        assertTrue(list.isGroupExpanded(5));
        assertTrue(list.isGroupExpanded(6));
        // The About header, moved down by Intro's rows, shows as a header (no icon).
        assertEquals("Über uns", ((TextView) list.getChildAt(8).findViewById(R.id.title)).getText().toString());
        assertEquals(0, list.getChildAt(8).findViewById(R.id.icon).getLayoutParams().width);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(5));
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(6));
        // rows: 0-4 main, 5 Intro, 6 Tour, 7 Info HUDs, 8 About, 9 Impressum ... 12 Datenschutz
        list.performItemClick(null, 6, 0);
        list.performItemClick(null, 12, 0);
        assertEquals(3, host.chosen.size());
        assertEquals(50, (int) host.chosen.get(1));
        assertEquals(63, (int) host.chosen.get(2));

        // The connection hint shows until touched; the touch is remembered.
        assertEquals(View.VISIBLE, drawer.mHudConnectionStateImg.getVisibility());
        long now = SystemClock.uptimeMillis();
        drawer.mHudConnectionStateImg.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, drawer.mHudConnectionState.getVisibility());
        assertTrue(SettingsStore.isHudDrawerOpen(host));
    }

    @Test
    public void scrollingDownShowsIntroAndAboutAsHeaders() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        layout(host, 300); // room for the first main entries only
        ExpandableListView list = ((NavigationDrawerFragment) host.getSupportFragmentManager().findFragmentByTag("drawer")).drawerList;

        for (int step = 0; step < 20; step++) {
            list.scrollListBy(10); // a finger's drag: the rows scrolled out are reused for the rows scrolled in
        }
        layout(host, 300);

        int last = list.getChildCount() - 1;
        assertEquals(6, list.getLastVisiblePosition());
        assertEquals("Über uns", ((TextView) list.getChildAt(last).findViewById(R.id.title)).getText().toString());
        assertEquals(0, list.getChildAt(last).findViewById(R.id.icon).getLayoutParams().width);
        assertEquals(0, list.getChildAt(last - 1).findViewById(R.id.icon).getLayoutParams().width);
    }
}
