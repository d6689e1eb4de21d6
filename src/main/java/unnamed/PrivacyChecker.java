package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Privacy rules of the hotspot list, and the connection check before a server request.
 */
public final class PrivacyChecker {

    public static final PrivacyChecker instance = new PrivacyChecker();

    /**
     * Homespot privacy: while on, the list ignores a text query and names the privacy rule as the
     * reason of an empty list. Nothing in the app switches it on; home spots are never stored in
     * the local list.
     */
    public boolean isPrivacyActive(Context context) {
        return false;
    }

    /**
     * True when the app may use the device's location (the location permissions are granted).
     */
    public boolean isLocationAllowed(Context context) {
        return PermissionChecker.hasPermissions(context, LocationPermissions.PERMISSIONS);
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
