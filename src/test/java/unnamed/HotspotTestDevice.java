package unnamed;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalrinex.hotspotfinder.HomeScreen;
import com.jalrinex.hotspotfinder.models.Session;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Test helper: sets the device's network and Wi-Fi as a device would report them, and waits for
 * the app's background tasks.
 */
public final class HotspotTestDevice {

    public static final String BSSID = "02:00:00:11:22:33";

    /** The session check's statics as at the app's start (they outlive a test class): no session, no operator hotspot. */
    public static void forgetSession() {
        ConnectionGate.activeSession = null;
        ConnectionGate.hotspotConnected = false;
        ConnectionGate.loggedIn = false;
    }

    /** Connected to the Wi-Fi with this SSID (unquoted), at this RSSI, with a scan result for it. */
    public static void joinWifi(String ssid, int rssi) {
        HomeScreen.setConnected(true);
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(BSSID);
        shadowOf(info).setRssi(rssi);
        shadowOf(wm).setConnectionInfo(info);
        ScanResult result = ShadowScanResult.newInstance(ssid, BSSID, "[ESS]", rssi, 2412);
        shadowOf(wm).setScanResults(Collections.singletonList(result));
    }

    /** The Wi-Fi's state change as the system broadcasts it. */
    public static Intent wifiState(NetworkInfo.DetailedState state) {
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0,
                true, state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        return intent;
    }

    /** Logs the device in at the operator's hotspot with the community profile, as the login page does. */
    public static void logIn(String user, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Session session = HotspotApiClient.fetchSession(context);
        if (!HotspotApiClient.login(context, session.getSession(), "20", "csc", user, password, false, "csc", null, false,
                null).success()) {
            throw new AssertionError("login of " + user + " failed");
        }
    }

    /**
     * Clicks a view as a user would: ButterKnife's debounced listeners take one click until the main
     * looper runs again, and a click of an earlier test may have left that gate shut.
     */
    public static void click(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the main looper until no background task of the app is running or about to post back,
     * so that no answer reaches a screen after its test has ended.
     */
    public static void settle() throws InterruptedException {
        waitFor(() -> shadowOf(getMainLooper()).isIdle() && Thread.getAllStackTraces().entrySet().stream()
                .noneMatch(e -> e.getKey() != Thread.currentThread() && e.getKey().isAlive()
                        && (e.getValue().length == 0 ? e.getKey().getName().startsWith("Thread-")
                        : Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith("unnamed.")
                        || f.getClassName().startsWith("com.jalrinex.") || f.getClassName().startsWith("android.os.AsyncTask")))));
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000L;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
