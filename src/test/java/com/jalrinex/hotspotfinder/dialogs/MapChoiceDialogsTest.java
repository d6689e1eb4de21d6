package com.jalrinex.hotspotfinder.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.MapMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapChoiceDialogsTest {

    private FragmentActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(R.id.map);
        activity.setContentView(content);
        home = new HomeFragment();
        SupportMapFragment map = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(home, "home").add(R.id.map, map).commitNow();
        map.getMapAsync(googleMap -> home.googleMap = googleMap);
        home.mMapType = new ImageView(activity);
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void mapTypeChoiceSetsTheMapTypeAndIsKeptOnClose() {
        MapModeDialog dialog = new MapModeDialog();
        dialog.listener = home;
        dialog.mapMode = MapMode.MAP;
        dialog.show(activity.getSupportFragmentManager(), "dialog_spot_selection");
        ShadowLooper.idleMainLooper();

        dialog.mSatteliteIcon.performClick();
        assertEquals(2, home.googleMap.getMapType());
        assertEquals(R.drawable.icon_satellite_highlighted, shadowOf(home.mMapType.getDrawable()).getCreatedFromResId());

        touch(dialog.mBackground);
        ShadowLooper.idleMainLooper();
        assertEquals(MapMode.SATELLITE, home.mapMode);
        assertEquals(R.drawable.icon_satellite_greytransparent, shadowOf(home.mMapType.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void filterKeepsTheLastTypeAndHomeOnlyInMapMode() {
        home.filterFlagOne = false;
        home.filterFlagTwo = false;
        home.filterFlagThree = true;
        FilterDialog dialog = new FilterDialog();
        dialog.listener = home;
        dialog.homeAvailable = false;
        dialog.homeSelected = home.filterFlagOne;
        dialog.outdoorSelected = home.filterFlagTwo;
        dialog.indoorSelected = home.filterFlagThree;
        dialog.show(activity.getSupportFragmentManager(), "dialog_spot_selection");
        ShadowLooper.idleMainLooper();
        View view = dialog.getView();

        click(view.findViewById(R.id.indoor_root));
        click(view.findViewById(R.id.home_root));
        assertEquals(activity.getString(R.string.toast_function_only_in_map_mode), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(home.filterFlagOne, home.filterFlagTwo, home.filterFlagThree));
        click(view.findViewById(R.id.outdoor_root));
        click(view.findViewById(R.id.indoor_root));
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(home.filterFlagOne, home.filterFlagTwo, home.filterFlagThree));

        touch(dialog.mBackground);
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_spot_selection"));
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
