package com.jalrinex.hotspotfinder.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.MapMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import standin.OperatorServer;
import unnamed.ConnectionGate;
import unnamed.MarkerHelper;

/** The map-type button of Home in map mode: the choice sets the map type and the button's icon. */
@RunWith(RobolectricTestRunner.class)
public class MapModeDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private OperatorServer server;

    @Before
    public void setUp() throws Exception {
        server = new OperatorServer().startForApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        HomeFragment.zoomInProgress = false;
        MarkerHelper.userMarker = null;
        // the session check's statics outlive this class
        ConnectionGate.activeSession = null;
        ConnectionGate.hotspotConnected = false;
        ConnectionGate.online = false;
    }

    @Test
    public void satelliteChoiceSetsTheMapTypeAndStaysOnClose() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        for (int i = 0; i < 100 && (activity.homeFragment == null || activity.homeFragment.googleMap == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        HomeFragment home = activity.homeFragment;
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, home.googleMap.getMapType());

        home.mMapType.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MapModeDialog dialog = (MapModeDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_spot_selection");
        dialog.mSatteliteIcon.performClick();

        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, home.googleMap.getMapType());
        assertEquals(R.drawable.icon_satellite_highlighted, shadowOf(home.mMapType.getDrawable()).getCreatedFromResId());
        long now = SystemClock.uptimeMillis();
        dialog.mBackground.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        assertEquals(MapMode.SATELLITE, home.mapMode);
        assertEquals(R.drawable.icon_satellite_greytransparent, shadowOf(home.mMapType.getDrawable()).getCreatedFromResId());
    }
}
