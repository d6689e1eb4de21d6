/*
 * Wraps a BroadcastReceiver for Wi-Fi state broadcasts and turns each one into at most one
 * listener call. Every broadcast is first re-sent unchanged through the app's
 * LocalBroadcastManager, and then the NetworkInfo extra decides the call. A connected network
 * calls onConnected, and a DISCONNECTED state calls onStateReset. The receiver field is only built
 * here, not registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Watches the Wi-Fi link ("android.net.wifi.STATE_CHANGE"): tells the listener of a connect or a
 * disconnect, and passes the broadcast on to the app's local receivers.
 */
public class WifiStateReceiver {

    public final Context context;
    public final StateListener listener;
    public final BroadcastReceiver receiver;

    public WifiStateReceiver(Context context, StateListener listener) {
        this.context = context;
        this.listener = listener;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The forward happens before the null check, so local receivers get every
                // broadcast, even one without network info. It uses the outer context rather than
                // the one passed in.
                LocalBroadcastManager.getInstance(WifiStateReceiver.this.context).sendBroadcast(intent);
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info == null) {
                    return;
                }
                if (info.isConnected()) {
                    WifiStateReceiver.this.listener.onConnected();
                } else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                    WifiStateReceiver.this.listener.onStateReset();
                }
            }
        };
    }

    public interface StateListener {
        void onStateReset();

        void onConnected();
    }
}
