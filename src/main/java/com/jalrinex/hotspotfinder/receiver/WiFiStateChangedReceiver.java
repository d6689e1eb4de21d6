/*
 * Reacts to broadcasts that carry a NetworkInfo extra. When the network is connected, it reads the
 * current SSID from WifiManager and compares it, ignoring case, with each entry of the ssids
 * string array resource. On a match, and only while HotspotFinder.homeActive is false, it sets
 * HotspotFinder.pendingConnect and starts SplashActivity in a new task; otherwise it only logs.
 */
package com.jalrinex.hotspotfinder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.jalrinex.hotspotfinder.HotspotFinder;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.SplashActivity;

/**
 * Broadcast Receiver that handles the state of the connected WiFi network
 */
public final class WiFiStateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null) {
            Log.v("WiFiStateChangedReceive", "NetworkInfo " + info);
            if (info != null && info.isConnected()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Android returns the SSID in double quotes when it decodes as UTF-8, and the
                // comparison below strips nothing, so array entries must match the returned form
                // exactly.
                String ssid = wifiManager.getConnectionInfo().getSSID();
                Log.i("WiFiStateChangedReceive", "Network is conntected to " + ssid);

                String[] kdHotspotSsids = context.getResources().getStringArray(R.array.ssids);

                boolean isKdSsid = false;
                for (String hotspotSsid : kdHotspotSsids) {
                    if (ssid.toLowerCase().equalsIgnoreCase(hotspotSsid.toLowerCase())) {
                        isKdSsid = true;
                        break;
                    }
                }

                // While the home screen is alive, a reconnect does not launch the app again.
                if (isKdSsid && !HotspotFinder.homeActive) {
                    final Intent splashIntent = new Intent(context, SplashActivity.class);
                    // Needed because a receiver's context is not an Activity, and starting an
                    // activity from it without this flag fails.
                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Set before the launch, so it is already true when SplashActivity starts.
                    HotspotFinder.pendingConnect = true;
                    context.startActivity(splashIntent);
                } else {
                    Log.v("WiFiStateChangedReceive", "Not a KD Hotspot");
                }
            }
        }
    }
}
