package com.jalrinex.hotspotfinder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Broadcast Receiver that gets notified about the state of the connected WiFi network
 *
 */
public class ConnectionStateBroadcast extends BroadcastReceiver {

    /**
     * The tag is derived from the class name, so renaming the class changes the log tag.
     */
    public final static String TAG = ConnectionStateBroadcast.class.getSimpleName();
    public static NetworkInfo.DetailedState detailedState = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(TAG, "onReceive ConnectionStateBroadcast called");
    }
}
