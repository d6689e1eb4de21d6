package com.jalrinex.hotspotfinder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;

import org.robolectric.RuntimeEnvironment;

import com.jalrinex.hotspotfinder.activities.GuidedTourActivity;
import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.jalrinex.hotspotfinder.fragments.GuidedTourFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.OperatorServer;
import standin.PlacesServer;
import unnamed.HotspotTestDevice;

/**
 * The README's start command: `mvn -B test -Dtest=AppStart` (not part of the plain `mvn test` run, whose
 * test classes end in "Test"). It starts the stand-in servers (operator API, Places web API), sets a
 * device's location fix and Wi-Fi as the device reports them, starts the app as the launcher does and
 * follows the screens it opens: the splash, the guided tour (closed on its last page, as a user does on
 * the first start) and Home, then Home's map as the user then sees it. Each screen reached is drawn to
 * target/app-start/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File out = new File("target/app-start");
    private final List<String> screens = new ArrayList<>();

    @Test
    public void startsLikeALauncher() throws Exception {
        OperatorServer operator = new OperatorServer().startForApp();
        PlacesServer places = new PlacesServer().startForApp();
        try {
            Application app = RuntimeEnvironment.getApplication();
            setUpDevice(app);

            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            while (next != null) {
                screen = open(next);
                next = waitForNextScreen(screen);
                if (next == null && screen instanceof GuidedTourActivity) {
                    next = closeTour((GuidedTourActivity) screen);
                }
            }
            if (screen instanceof HomeActivity) {
                showMap((HomeActivity) screen);
            }
            assertTrue(screens.toString(), screens.size() >= 3);
        } finally {
            places.stop();
            operator.stop();
        }
    }

    /** A location fix, the permission granted, and a connected Wi-Fi network, as a device reports them. */
    private static void setUpDevice(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5200);
        fix.setLongitude(13.4050);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        HotspotTestDevice.joinWifi("Hotspot", -55);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(500);
        draw(activity);
        return activity;
    }

    /** Lets the screen's tasks and timers run (up to 5 s of the app's clock) until it starts the next one. */
    private static Intent waitForNextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            settle(100);
        }
        return null;
    }

    /** As a user on the first start: swipe to the last page, tap its button. */
    private Intent closeTour(GuidedTourActivity tour) throws Exception {
        GuidedTourFragment pages = (GuidedTourFragment) tour.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        pages.mPager.setCurrentItem(pages.mPager.getAdapter().getCount() - 1, false);
        settle(300);
        draw(tour);
        pages.mBtnClose.performClick();
        return shadowOf(tour).getNextStartedActivity();
    }

    /** As a user then: the drawer closed and the map's hint tapped away, Home drawn again once its map shows the first area's hotspots. */
    private void showMap(HomeActivity home) throws Exception {
        home.mNavigationDrawerFragment.drawerLayout.closeDrawer(GravityCompat.START, false);
        HomeScreen.touch(home.homeFragment.mHudMapView);
        HomeScreen.waitForFirstArea(home);
        settle(500);
        draw(home);
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    private void draw(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.mkdirs();
        String name = String.format("%02d-%s", screens.size() + 1, activity.getClass().getSimpleName());
        try (OutputStream stream = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        screens.add(name);
        System.out.println("AppStart: " + new File(out, name + ".png"));
    }
}
